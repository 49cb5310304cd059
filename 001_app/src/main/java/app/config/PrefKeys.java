package app.config;

import codec.StringDecoder;

public class PrefKeys
{
    public static final String KEY_OLDPG_INVITE_CODE;
    public static final String KEY_URLS_WEIGHT;
    public static final String KEY_IDFA;
    public static final String KEY_FILE_CONF;
    public static final String KEY_FILE_MSG_IAP_VERIFY_TOKEN;
    public static final String KEY_FILE_MSG_IAP_VERIFY_TOKEN_MM2;
    public static final String KEY_USER_STUFF_TURN;
    public static final String KEY_EXTRA;
    public static final String KEY_IP_COUNTRY;
    public static final String MM2_KEY_FILE_CONF;
    public static final String KEY_FIRST_LAUNCHER;
    public static final String KEY_APP_LAUNCH_TIME;
    public static final String KEY_FILE_IAP_CONSUMED_ORDER_SET;
    public static final String KEY_FILE_GAME_SETTINGS;
    public static final String KEY_INSTALL_REFERRER;
    public static final String KEY_APP_SDK_CONFIG;
    public static final String KEY_SPLASH_AD_TOGGLE;
    public static final String KEY_SPLASH_AD_CUSTOM_TOGGLE;

    static
    {
        KEY_OLDPG_INVITE_CODE = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_URLS_WEIGHT = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_IDFA = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_FILE_CONF = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_FILE_MSG_IAP_VERIFY_TOKEN = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_FILE_MSG_IAP_VERIFY_TOKEN_MM2 = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_USER_STUFF_TURN = StringDecoder.decodeResStr(new byte[]{},
                "");
        KEY_EXTRA = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_IP_COUNTRY = StringDecoder.decodeResStr(new byte[]{}, "");
        MM2_KEY_FILE_CONF = StringDecoder.decodeResStr(new byte[]{},
                "");
        KEY_FIRST_LAUNCHER = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_APP_LAUNCH_TIME = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_FILE_IAP_CONSUMED_ORDER_SET = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_FILE_GAME_SETTINGS = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_INSTALL_REFERRER = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_APP_SDK_CONFIG = StringDecoder.decodeResStr(new byte[]{},
                "");
        KEY_SPLASH_AD_TOGGLE = StringDecoder.decodeResStr(new byte[]{}, "");
        KEY_SPLASH_AD_CUSTOM_TOGGLE = StringDecoder.decodeResStr(new byte[]{}, "");
    }
}
