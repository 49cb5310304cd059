/*
 * Holds eleven public string constants, each computed once by StringDecoder.decode while the class
 * is initialized and fixed from then on because the fields are static and final.
 */
package ads.revenue;

import codec.StringDecoder;

public class EventNames {
    public static final String requestType = StringDecoder.decode(new byte[]{}, "");
    public static final String impressionType = StringDecoder.decode(new byte[]{}, "");
    public static final String clickType = StringDecoder.decode(new byte[]{}, "");
    public static final String closeType = StringDecoder.decode(new byte[]{}, "");
    public static final String revenueType = StringDecoder.decode(new byte[]{}, "");

    /**
     * A second block of six constants, kept apart from the five above but built the same way.
     */
    public static final String interstitialType = StringDecoder.decode(new byte[]{}, "");
    public static final String rewardedType = StringDecoder.decode(new byte[]{}, "");
    public static final String bannerType = StringDecoder.decode(new byte[]{}, "");
    public static final String appOpenType = StringDecoder.decode(new byte[]{}, "");
    public static final String nativeType = StringDecoder.decode(new byte[]{}, "");
    public static final String videoType = StringDecoder.decode(new byte[]{}, "");
}
