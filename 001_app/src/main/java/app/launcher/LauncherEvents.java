/*
 * Supplies string constants for app-start, activity, socket, login and engine milestones, plus
 * connection-quality and connection-state labels. They are meant to be shared across the launcher.
 * None of the values appears in source. Each field is set once by its own StringDecoder.decode
 * call inside the static initializer, so the values come into being together when the class is
 * first initialized.
 */
package app.launcher;

import codec.StringDecoder;

public class LauncherEvents {
    /**
     * These fields are final but not compile-time constants, so other classes read them at run
     * time rather than inlining them. They also cannot be used as switch case labels.
     */
    public static final String EVENT_APP_START;
    public static final String EVENT_ACTIVITY_CREATE;
    public static final String EVENT_ACTIVITY_CREATE_END;
    public static final String EVENT_ACTIVITY_RESUME;
    public static final String EVENT_FRAME_SOCKET_START;
    public static final String EVENT_FRAME_LOGIN_START;
    public static final String EVENT_FRAME_SOCKET_CONNECTED;
    public static final String EVENT_FRAME_LOGIN_SUCCEED;
    public static final String EVENT_ENGINE_INITIALIZED;

    /**
     * EMPTY_EVENT is decoded like every other field, so its value depends on the decoder's output
     * and not on this declaration.
     */
    public static final String EMPTY_EVENT;

    public static final String EVENT_STEP;
    public static final String WSS_CONNECT_QUALITY;

    public static final String CONNECT;
    public static final String OPEN;
    public static final String HANDSHAKE;
    public static final String HANDSHAKE_SUCCESS;
    public static final String LOGIN;
    public static final String LOGIN_SUCCESS;
    public static final String LOGIN_FAILED;
    public static final String CLOSED;
    public static final String FAILURE;

    static {
        // The assignments run in this order on first use of the class. If any decode call throws,
        // class initialization fails: the first access raises ExceptionInInitializerError and
        // later accesses raise NoClassDefFoundError.
        EVENT_APP_START = StringDecoder.decode(new byte[]{}, "");
        EVENT_ACTIVITY_CREATE = StringDecoder.decode(new byte[]{}, "");
        EVENT_ACTIVITY_CREATE_END = StringDecoder.decode(new byte[]{}, "");
        EVENT_ACTIVITY_RESUME = StringDecoder.decode(new byte[]{}, "");
        EVENT_FRAME_SOCKET_START = StringDecoder.decode(new byte[]{}, "");
        EVENT_FRAME_LOGIN_START = StringDecoder.decode(new byte[]{}, "");
        EVENT_FRAME_SOCKET_CONNECTED = StringDecoder.decode(new byte[]{}, "");
        EVENT_FRAME_LOGIN_SUCCEED = StringDecoder.decode(new byte[]{}, "");
        EVENT_ENGINE_INITIALIZED = StringDecoder.decode(new byte[]{}, "");
        EMPTY_EVENT = StringDecoder.decode(new byte[]{}, "");
        EVENT_STEP = StringDecoder.decode(new byte[]{}, "");
        WSS_CONNECT_QUALITY = StringDecoder.decode(new byte[]{}, "");
        CONNECT = StringDecoder.decode(new byte[]{}, "");
        OPEN = StringDecoder.decode(new byte[]{}, "");
        HANDSHAKE = StringDecoder.decode(new byte[]{}, "");
        HANDSHAKE_SUCCESS = StringDecoder.decode(new byte[]{}, "");
        LOGIN = StringDecoder.decode(new byte[]{}, "");
        LOGIN_SUCCESS = StringDecoder.decode(new byte[]{}, "");
        LOGIN_FAILED = StringDecoder.decode(new byte[]{}, "");
        CLOSED = StringDecoder.decode(new byte[]{}, "");
        FAILURE = StringDecoder.decode(new byte[]{}, "");
    }
}
