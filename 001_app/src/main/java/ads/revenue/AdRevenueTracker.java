/*
 * Reports revenue from AppLovin MAX ads to several sinks. In the main path, logAdRevenue turns the
 * ad's network name into a normalized name with normalizeNetworkName. It passes the event to
 * EventTracker.logEventFull and then to reportAdEvent, which sends a key combining format and type
 * to AttributionTracker and DebugConfig. For one specific event type it also forwards a JSON
 * summary through AppLovinBootstrap.forwardEvent. trackAdRevenue is a separate path that sends the
 * raw revenue to Adjust, but only while AppLovinBootstrap.isUserIdChanged() returns true. All
 * members are static, and the only field is the log tag, set once when the class loads.
 */
package ads.revenue;

import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;

import analytics2.EventTracker;

import app.AppLovinBootstrap;
import app.AppState;
import app.adjust.AttributionTracker;

import codec.StringDecoder;

import app.debug.DebugConfig;

import org.json.JSONObject;

import java.util.Locale;

public class AdRevenueTracker {
    /**
     * Log tag, used only by the branch of normalizeNetworkName that finds no match. It starts
     * empty and the static block replaces it, and the JVM runs that block before any static method
     * here can run, so the tag is already set at its first use.
     */
    private static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Maps a network name, compared without regard to case, onto a fixed set of output names.
     * Several inputs can share one output: indices 1–3, 6–8, 26–27 and 31–32 each return the same
     * string. A name that matches nothing is logged and returned unchanged, not lowercased. A null
     * argument throws NullPointerException at toLowerCase, before any lookup.
     */
    public static String normalizeNetworkName(String originalName) {
        final String normalizedName;
        String lowerName = originalName.toLowerCase(Locale.ROOT);
        // The starting value 23 is kept on purpose: one hash case below matches without assigning
        // an index, so it depends on this value to reach case 23.
        int index = 23;
        // Looks up the lowercased name by hash first, then confirms it by value.
        matched: {
            // The hash only narrows the candidates, since different strings can share a hashCode.
            // Each case therefore also calls equals, and a hash hit whose equals fails just breaks
            // the switch and ends with index -1. For example, a name hashing to 3321844 that also
            // equals that case's string leaves the block with index 15 and returns the case-15
            // string.
            switch (lowerName.hashCode()) {
                case -2103662841:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 7;
                        break matched;
                    }
                    break;
                case -1989488427:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 26;
                        break matched;
                    }
                    break;
                case -1659232909:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 3;
                        break matched;
                    }
                    break;
                case -1548324836:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 32;
                        break matched;
                    }
                    break;
                case -1249910051:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 0;
                        break matched;
                    }
                    break;
                case -1202339906:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 11;
                        break matched;
                    }
                    break;
                case -1183962098:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 12;
                        break matched;
                    }
                    break;
                case -995541405:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 20;
                        break matched;
                    }
                    break;
                case -927389981:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 13;
                        break matched;
                    }
                    break;
                case -925140789:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 34;
                        break matched;
                    }
                    break;
                case -898964491:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 21;
                        break matched;
                    }
                    break;
                case -880962223:
                    // No index is set here, so a match leaves the initial 23 in place and the
                    // second switch returns the case-23 string.
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        break matched;
                    }
                    break;
                case -851629775:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 31;
                        break matched;
                    }
                    break;
                case -805296079:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 27;
                        break matched;
                    }
                    break;
                case -737882127:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 28;
                        break matched;
                    }
                    break;
                case -641432653:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 8;
                        break matched;
                    }
                    break;
                case -450782843:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 24;
                        break matched;
                    }
                    break;
                case -114365727:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 33;
                        break matched;
                    }
                    break;
                case 3321844:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 15;
                        break matched;
                    }
                    break;
                case 3343802:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 14;
                        break matched;
                    }
                    break;
                case 3377581:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 18;
                        break matched;
                    }
                    break;
                case 3534794:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 22;
                        break matched;
                    }
                    break;
                case 92662128:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 29;
                        break matched;
                    }
                    break;
                case 107475191:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 9;
                        break matched;
                    }
                    break;
                case 112097682:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 30;
                        break matched;
                    }
                    break;
                case 120622653:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 17;
                        break matched;
                    }
                    break;
                case 351326451:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 25;
                        break matched;
                    }
                    break;
                case 497130182:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 4;
                        break matched;
                    }
                    break;
                case 687417174:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 10;
                        break matched;
                    }
                    break;
                case 858351559:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 6;
                        break matched;
                    }
                    break;
                case 868451726:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 19;
                        break matched;
                    }
                    break;
                case 1126045977:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 16;
                        break matched;
                    }
                    break;
                case 1179703863:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 1;
                        break matched;
                    }
                    break;
                case 1439331115:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 2;
                        break matched;
                    }
                    break;
                case 1788315269:
                    if (lowerName.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 5;
                        break matched;
                    }
                    break;
                default:
                    break;
            }
            // Reached by the default branch and by any hash hit whose equals check failed, so an
            // unknown name always ends up in the default branch of the second switch.
            index = -1;
        }
        // Turns the index into the returned name. The gap between the two switches exists only so
        // that several input names can share one output branch.
        switch (index) {
            case 0:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            // Indices 1, 2 and 3 fall through to one branch, so three different inputs give the
            // same normalized name.
            case 1:
            case 2:
            case 3:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 4:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 5:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 6:
            case 7:
            case 8:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 9:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 10:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 11:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 12:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 13:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 14:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 15:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 16:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 17:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 18:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 19:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 20:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 21:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 22:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 23:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 24:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 25:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 26:
            case 27:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 28:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 29:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 30:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 31:
            case 32:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 33:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            case 34:
                normalizedName = StringDecoder.decode(new byte[]{}, "");
                return normalizedName;
            // Unmatched name: logs it under TAG and returns the caller's original string, keeping
            // its original case, so callers always get a non-null result for non-null input.
            default:
                Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + originalName);
                return originalName;
        }
    }

    /**
     * Sends one ad's revenue to Adjust. It does nothing unless AppLovinBootstrap.isUserIdChanged()
     * returns true at the time of the call. It uses the raw network name from the ad, not the
     * normalized one. A null maxAd is caught by the try below, so it never reaches the caller.
     */
    public static void trackAdRevenue(MaxAd maxAd) {
      if (AppLovinBootstrap.isUserIdChanged()) {
        try {
          // The constructor argument is the revenue source string given to Adjust. The currency
          // passed to setRevenue comes from the same decoder.
          AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(StringDecoder.decode(new byte[]{}, ""));
          adjustAdRevenue.setRevenue(maxAd.getRevenue(), StringDecoder.decode(new byte[]{}, ""));
          adjustAdRevenue.setAdRevenueNetwork(maxAd.getNetworkName());
          adjustAdRevenue.setAdRevenueUnit(maxAd.getAdUnitId());
          adjustAdRevenue.setAdRevenuePlacement(maxAd.getPlacement());
          // Runs only if every setter above succeeded. Any exception while building or sending is
          // printed and dropped, so this method never throws to its caller.
          Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    /**
     * Main reporting entry point. It runs three sinks in order: the full analytics event, the key
     * sent to attribution and debug, and, for one event type, the JSON forward. A null maxAd, or a
     * null network name, throws at the first line, before any sink has run.
     */
    public static void logAdRevenue(String eventType, String adFormat, MaxAd maxAd) {
      // The name is normalized once here and reused for the analytics event and reportAdEvent, so
      // both sinks see the same network name.
      String nw = normalizeNetworkName(maxAd.getNetworkName());
      // The ad unit id appears twice among the arguments and the revenue once. Argument order must
      // match EventTracker.logEventFull's parameter order, since most arguments are plain strings
      // and a swap would still compile.
      EventTracker.logEventFull(
            StringDecoder.decode(new byte[]{}, ""), 
            adFormat, 
            maxAd.getAdUnitId(), 
            StringDecoder.decode(new byte[]{}, ""), 
            eventType, 
            maxAd.getRevenue(), 
            StringDecoder.decode(new byte[]{}, ""), 
            maxAd.getAdUnitId(), 
            nw, 
            maxAd.getNetworkPlacement()
        );
        // Runs before the JSON step, so attribution and debug recording happen even if building
        // the JSON later fails.
        reportAdEvent(adFormat, eventType, nw);
        try {
          // TextUtils.equals handles a null eventType without throwing. It only returns true for
          // the one specific event type, so all other types skip the JSON forward.
          if (TextUtils.equals(eventType, StringDecoder.decode(new byte[]{}, ""))) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), adFormat);
            // Revenue is written under two separate keys, here and again further down, so the
            // forwarded JSON carries the same value twice.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), maxAd.getRevenue());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), maxAd.getNetworkName());
            // maxAd.getFormat() returning null would throw here. The catch below would then drop
            // the whole JSON forward without logging.
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), maxAd.getFormat().getDisplayName());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), maxAd.getAdUnitId());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), maxAd.getRevenue());
            jsonObject.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            // Forwards only the serialized string, so the receiver parses its own copy. Any
            // exception from put, toString or the forward is caught and discarded with no output.
            AppLovinBootstrap.forwardEvent(jsonObject.toString());
          }
        } catch (Exception e) {
        }
    }

    /**
     * Untyped overload for callers that hold the ad as Object. Anything that is not a MaxAd throws
     * ClassCastException. A null passes the cast and then throws NullPointerException inside
     * logAdRevenue.
     */
    public static void logAdRevenueObject(String eventType, String adFormat, Object obj) {
        logAdRevenue(eventType, adFormat, (MaxAd) obj);
    }

    /**
     * Sends the combined event key to attribution and to debug recording. The networkName
     * parameter is the already-normalized name from logAdRevenue.
     */
    private static void reportAdEvent(String adFormat, String eventType, String networkName) {
        skipLog(eventType, adFormat);
        // The key is the ad format, then a decoded separator, then the event type, so the same
        // event type gives a distinct key for each ad format.
        String eventFullName = adFormat + StringDecoder.decode(new byte[]{}, "") + eventType;
        // The two sinks sit in separate try blocks, so an attribution failure does not stop the
        // debug record and vice versa. Each failure is only printed.
        try {
            AttributionTracker.trackKeyedEvent(eventFullName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // AppState.getContext() supplies the context the debug recorder needs. If that call
            // throws, the catch below swallows the exception like any other.
            DebugConfig.recordEvent(AppState.getContext(), eventFullName, networkName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void skipLog(String eventType, String adFormat) {
    }

}
