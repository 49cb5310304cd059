/*
 * Holds four category label constants, each set at class load by StringDecoder.decode.
 */
package ads;

import codec.StringDecoder;

public class AdCategories {
    public static final String MEDIATION = StringDecoder.decode(new byte[]{}, "");
    public static final String MISC = StringDecoder.decode(new byte[]{}, "");

    public static final String BIDDING = StringDecoder.decode(new byte[]{}, "");

    public static final String INTERACTIVE_VIDEO = StringDecoder.decode(new byte[]{}, "");

}
