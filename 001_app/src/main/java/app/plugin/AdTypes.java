/*
 * Holds string constants that name ad formats and ad event kinds, such as banner, click and
 * revenue, for use as shared keys.
 */
package app.plugin;

public class AdTypes {
  public static final String BANNER = "banner";
  public static final String CLICK = "click";
  public static final String IMPRESSION = "impression";
  public static final String INTERSTITIAL = "interstitial";
  public static final String NATIVE = "native";
  public static final String REQUEST = "request";
  public static final String REVENUE = "revenue";
  public static final String VIDEO = "video";
}
