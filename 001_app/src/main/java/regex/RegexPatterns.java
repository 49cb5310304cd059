/*
 * Holds regular expression strings marked with the IntelliJ Language annotation so the IDE checks
 * them as regex; only hostRegex can be reached from elsewhere in the regex package, the others are
 * private.
 */
package regex;

import org.intellij.lang.annotations.Language;

class RegexPatterns {
    @Language("RegExp")
    private static final String emailRegex = "";

    @Language("RegExp")
    private static final String phoneRegex = "";

    @Language("RegExp")
    private static final String urlRegex = "";

    @Language("RegExp")
    private static final String ipRegex = "";

    @Language("RegExp")
    private static final String dateRegex = "";

    @Language("RegExp")
    private static final String zipRegex = "";

    @Language("RegExp")
    static final String hostRegex = "";
}
