package app.adjust;

import android.app.Application;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import codec.StringDecoder;

public class AdjustConfig2 {
  private static Map<String,String> attributionMap = new HashMap<>();
  private static Set<String> attributionKeys = new HashSet<>();
  private static Application application;
  public static Set<String> getAttributionKeys() {return attributionKeys;}
  public static Application getApplication() {return application;}
  public static String stripPrefix(String eventToken){
    return eventToken.replace(StringDecoder.decode(new byte[]{},""),"");
  }
  public static void setApplication(Application application) {
    AdjustConfig2.application = application;
  }
  public static void setAttribution(Map<String, String> attributionMap) {
    if(attributionMap !=null){
      AdjustConfig2.attributionMap = attributionMap;

      if(attributionMap.size()>0) {
        SessionCounter.getInstance().increment();
      }

      JSONObject jsonObject = new JSONObject(attributionMap);
      PrefsHelper.putString2(getApplication(), ConfigKeys.key, jsonObject.toString());
    }
  }
  public static Map<String,String> getAttribution(){
    if(attributionMap.isEmpty()){


      String storedAttributionMap = PrefsHelper.getString2(getApplication(), ConfigKeys.key, "");
      if(!TextUtils.isEmpty(storedAttributionMap)){
        attributionMap = PrefsHelper.parseMap(storedAttributionMap);

        if(attributionMap == null){
          attributionMap = new HashMap<>();
        }
      }

    }
    return attributionMap;
  }
}
