/*
 * Holds public string constants, each computed once during class initialization by passing a byte
 * array and a string to StringDecoder.decode. Since the values come from a method call they are
 * not compile-time constants, so other classes read them from this class at run time rather than
 * inlining them.
 */
package app.protocol;

import codec.StringDecoder;

public class ApiConstants {
    
    /**
     * Static fields initialize in textual order, so decoding runs top to bottom when the class is
     * first used; an exception from any decode call aborts initialization, and later accesses then
     * fail with NoClassDefFoundError.
     */
    public static final String CONN_HANDLER_TEST = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String CONN_HANDLER_LOGIN = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_GOODS_LIST = StringDecoder.decode(new byte[]{ },
	""
    );

    public static final String USER_EXCHANGE_ORDER = StringDecoder.decode(new byte[]{ },
	""
    );

    public static final String USER_EXCHANGE_LIST = StringDecoder.decode(new byte[]{ },
	""
    );
 
    public static final String USER_IAP_ORDER = StringDecoder.decode(new byte[]{ },
	""
    );
 
    public static final String USER_IAP_CALLBACK = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_IAP_NOTIFY_ACK = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_SUBSCRIBE_ORDER = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_SUBSCRIBE_CALLBACK = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_OFFERWALL_OFFERS = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_UPDATE_INFO = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String USER_FEEDBACK = StringDecoder.decode(new byte[]{ },
	""
    );
    
    public static final String USER_FAQ_URL = StringDecoder.decode(new byte[]{ },
	""
    );
    /**
     * Each field is public, static and final, so callers can read these values but never reassign
     * them after initialization.
     */
    public static final String NOTIFY_PREFIX = StringDecoder.decode(new byte[]{ },
	""
    );
    public static final String RESPONSE_PREFIX = StringDecoder.decode(new byte[]{ },
	""
    );
    
    public static final String UPDATE_USER_INFO_NOTIFY = StringDecoder.decode(new byte[]{ },
	""
    );
    
    public static final String UPDATE_USER_EXCHANGE_NOTIFY = StringDecoder.decode(new byte[]{ },
	""
    );
    
    public static final String UPDATE_USER_IAP_NOTIFY = StringDecoder.decode(new byte[]{ },
	""
    );
    
    public static final String UPDATE_USER_SUBSCRIBE_NOTIFY = StringDecoder.decode(new byte[]{ },
	""
    );

    public static final String UPDATE_USER_FAQ_UNREADCOUNT_NOTIFY = StringDecoder.decode(new byte[]{ },
	""
    );

}
