/*
 * Keeps event tokens in a static map backed by preferences. setEventTokens replaces the map and
 * saves it as JSON; getEventTokens reloads it lazily while the in-memory map is empty.
 * setApplication must run first, because both paths reach preferences through the stored
 * Application.
 */
package app.adjust;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import codec.StringDecoder;

public class AdjustSettings {
  private static Map<String,String> eventTokens = new HashMap<>();
  private static Set<String> attributionKeys = new HashSet<>();
  private static Application application;
  public static Set<String> getAttributionKeys() {return attributionKeys;}
  public static Application getApplication() {return application;}
  public static String stripPrefix(String eventToken){
    return eventToken.replace(StringDecoder.decode(new byte[]{},""),"");
  }
  public static void setApplication(Application application) {
    AdjustSettings.application = application;
  }
  /**
   * A null map is ignored. Any other map, even an empty one, replaces the current one and is
   * written out, but only a non-empty map increments SessionCounter.
   */
  public static void setEventTokens(Map<String, String> eventTokens) {
    if(eventTokens !=null){
      AdjustSettings.eventTokens = eventTokens;

      if(eventTokens.size()>0) {
        SessionCounter.getInstance().increment();
      }

      JSONObject jsonObject = new JSONObject(eventTokens);
      PrefsHelper.putString(getApplication(), ConfigKeys.eventTokensKey, jsonObject.toString());
    }
  }
  public static Map<String,String> getEventTokens(){
    // While the map is empty, every call re-reads preferences. An empty stored string keeps the
    // current map, and a null parse result becomes a new empty map.
    if(eventTokens.isEmpty()){


      String storedEventTokens = PrefsHelper.getString(getApplication(), ConfigKeys.eventTokensKey, "");
      if(!TextUtils.isEmpty(storedEventTokens)){
        eventTokens = PrefsHelper.parseMap(storedEventTokens);

        if(eventTokens == null){
          eventTokens = new HashMap<>();
        }
      }

    }
    return eventTokens;
  }
}
