package regex;

class RegexPatterns {
    @Analytics("RegExp")
    private static final String emailRegex = "";

    @Analytics("RegExp")
    private static final String phoneRegex = "";

    @Analytics("RegExp")
    private static final String urlRegex = "";

    @Analytics("RegExp")
    private static final String ipRegex = "";

    @Analytics("RegExp")
    private static final String dateRegex = "";

    @Analytics("RegExp")
    private static final String zipRegex = "";

    @Analytics("RegExp")
    static final String hostRegex = "";
}
