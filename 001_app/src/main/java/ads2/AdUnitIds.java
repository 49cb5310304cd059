/*
 * Holds twelve public key strings, each produced once by StringDecoder.decode when the class
 * initializes. They cover four ad formats (banner, interstitial, app open and reward), each in a
 * plain, a MEDIATION and a NET_OPT set.
 */
package ads2;

import codec.StringDecoder;

public class AdUnitIds {
    /**
     * These values come from a method call at class load, so they are not compile-time constants
     * and cannot be used as switch case labels.
     */
    public static final String BANNER_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String INTERSTITIAL_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String APP_OPEN_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String REWARD_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_INTERSTITIAL_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_BANNER_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_REWARD_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String MEDIATION_APP_OPEN_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_BANNER_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_REWARD_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_APP_OPEN_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
    public static final String NET_OPT_INTERSTITIAL_UNIT_ID_KEY = StringDecoder.decode(new byte[]{}, "");
}
