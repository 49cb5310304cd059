/*
 * Static facade that wraps caller arguments in payload objects and passes them, with a channel
 * name and an attribution flag, to a primary upload callback. initWithToken must run first. It
 * stores the context and token, registers a session listener whose callbacks send duration events
 * and retry and dispatch signals back into this class, and creates a secondary retrying tracker
 * and then the primary. Until the primary exists, most track methods log an error and return. JSON
 * object events reach the primary only once the attribution-ready flag is set; before that, only
 * one specific event name is queued on the secondary.
 */
package analytics2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.payload.EventPayload;
import app.payload.JsonObjectPayload;
import app.payload.KeyValuePayload;
import app.payload.LabelCountPayload;
import app.payload.MapPayload;
import app.payload.NamePairPayload;
import app.payload.NullPayload;
import app.payload.JsonPayload;
import app.payload.TokenPairPayload;
import app.payload.ValuePairPayload;
import app.AppState;
import app.adjust.AttributionTracker;
import app.session.SessionListener;
import app.session.SessionTimer;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.EventTimer;
import codec.StringDecoder;
import storage.LocalStore;

/**
 * Central analytics manager that initializes and dispatches events.
 */
public class EventTracker {
    /**
     * Assigned only in initWithToken, and only while null. Nearly every track method checks it,
     * and sendEvent passes every payload to it.
     */
    private static UploadCallback primaryTracker;
    /**
     * Created on demand by initSecondaryTracker as a RetryingTracker. It receives every lifecycle
     * notification, plus the JSON object events that sendJsonObject lets through while attribution
     * is not ready.
     */
    private static UploadCallback secondaryTracker;
    // Tracks app/session lifecycle within this library.
    private static SessionTimer lifecycleMonitor;
    /**
     * Tag used for every Log.e and DebugLog warning in this class.
     */
    private static String logTag = StringDecoder.decode(new byte[]{}, "");

    /**
     * The float is widened to double and the four optional fields are passed as null, so this
     * matches trackDetailedEvent except for rounding: 0.1f arrives as 0.10000000149011612.
     */
    public static void trackDetailedEventFloat(final String side, final String action, final String category,
                                               final String item, final String state, final float value) {
        logEventFull(side, action, category, item, state, value, null, null, null, null);
    }

    /**
     * The primary check comes before the name check, so a missing primary logs an error while a
     * null or empty name is dropped silently.
     */
    public static void trackTokenPairEvent(final String eventName, final String stringPayload, boolean toAttribution) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new TokenPairPayload(eventName, stringPayload), toAttribution);
    }

    /**
     * Attribution off, validation flag on.
     */
    public static void trackMap(String eventName, Map<String, Object> mapPayload) {
        trackMapWithAttribution(eventName, mapPayload, false);
    }

    public static void trackMapWithAttribution(String eventName, Map<String, Object> mapPayload, boolean reportAttribution) {
        trackMapFull(eventName, mapPayload, reportAttribution, true);
    }

    /**
     * startSession passes a null mapPayload here, and it goes to MapPayload as given. The event is
     * still dropped if the primary does not exist yet.
     */
    public static void trackMapFull(String eventName, Map<String, Object> mapPayload, boolean reportAttribution, boolean validate) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new MapPayload(eventName, mapPayload), reportAttribution);
    }

    /**
     * Attribution off.
     */
    public static void trackJson(final String eventName, final JSONObject jsonPayload) {
        trackJsonWithAttribution(eventName, jsonPayload, false);
    }

    /**
     * Builds an envelope with the event name under one key and the payload under a second key,
     * then routes it through sendJsonObject, so the attribution-ready gate applies. Exceptions
     * from put or from anything downstream are printed and swallowed.
     */
    public static void trackJsonWithAttribution(final String eventName, final JSONObject jsonPayload, boolean toAttribution) {
        try {
            JSONObject mainObject = new JSONObject();
            // org.json's put with a null value removes the key, so a null eventName leaves the
            // envelope without a name.
            mainObject.put(StringDecoder.decode(new byte[]{}, ""), eventName);
            if (jsonPayload != null) {
                mainObject.put(StringDecoder.decode(new byte[]{}, ""), jsonPayload);
            }
            sendJsonObject(StringDecoder.decode(new byte[]{}, ""), mainObject, toAttribution);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards connectivity state to both callbacks. Each static field is copied to a local first,
     * so the null check and the call use the same reference.
     */
    public static void notifyNetworkChanged(boolean isAvailable) {
        String networkMessage = StringDecoder.decode(new byte[]{}, "") + isAvailable;
        UploadCallback primary = primaryTracker;
        if (primary != null) {
            primary.onNetworkChanged(isAvailable);
        }
        UploadCallback secondary = secondaryTracker;
        if (secondary != null) {
            secondary.onNetworkChanged(isAvailable);
        }
    }

    /**
     * Same copy-then-check pattern as notifyNetworkChanged, signalling success to both callbacks.
     */
    public static void notifySuccess() {
        UploadCallback primary = primaryTracker;
        if (primary != null) {
            primary.onSuccess();
        }
        UploadCallback secondary = secondaryTracker;
        if (secondary != null) {
            secondary.onSuccess();
        }
    }

    /**
     * Repeated calls keep the existing instance.
     */
    public static void initSecondaryTracker(Application application) {
        if (secondaryTracker == null) {
            secondaryTracker = new RetryingTracker();
        }
    }

    /**
     * Any exception from the attribution tracker is printed and swallowed, so callers such as
     * trackCountEvent return normally.
     */
    public static void trackMappedEvent(String eventName) {
        try {
            AttributionTracker.trackKeyedEvent(eventName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attribution off.
     */
    public static void trackTokenPair(String eventName, String stringPayload) {
        trackTokenPairEvent(eventName, stringPayload, false);
    }

    /**
     * Checks the primary before parsing, so before initialization nothing reaches even the
     * secondary queue. Malformed jsonText makes the JSONObject constructor throw; the exception is
     * printed and the event is dropped.
     */
    public static void sendJsonString(String eventName, String jsonText, boolean toAttribution) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        try {
            sendJsonObject(eventName, new JSONObject(jsonText), toAttribution);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logJsonObject(String eventName, JSONObject jsonPayload) {
        sendJsonObject(eventName, jsonPayload, false);
    }

    /**
     * Routing has two branches. When ready is set, the event goes to the primary through
     * sendEvent, or nowhere if the primary is null. When ready is not set, only an event whose
     * name equals one fixed constant is enqueued on the secondary. Every other case drops the
     * event without logging.
     */
    public static void sendJsonObject(String eventName, JSONObject jsonPayload, boolean toAttribution) {
        StringDecoder.decode(new byte[]{}, "");
        // This flag is toggled only through setAttributionReady among the shown methods.
        if (AttributionValidator.ready) {
            if (primaryTracker != null) {
                sendEvent(StringDecoder.decode(new byte[]{}, ""), new JsonObjectPayload(eventName, jsonPayload), toAttribution);
            }
        } else if (secondaryTracker != null && TextUtils.equals(StringDecoder.decode(new byte[]{}, ""), eventName)) {
            secondaryTracker.onEnqueued(StringDecoder.decode(new byte[]{}, ""), new JsonObjectPayload(eventName, jsonPayload), toAttribution);
        }
    }

    /**
     * Always sent with attribution on. A null or empty key is dropped after the primary check.
     */
    public static void trackKeyValue(final String key, final String value) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String keyLogMessage = StringDecoder.decode(new byte[]{}, "") + key;
        if (TextUtils.isEmpty(key)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new KeyValuePayload(key, value), true);
    }

    /**
     * Pure delegation to StoredValues.
     */
    public static String storedText() {
        return StoredValues.getAdvertisingId();
    }

    /**
     * token and endpoint must both be non-empty; otherwise an error is logged. The writes are
     * posted to the main handler, so this method returns before any preference changes.
     */
    public static void updateEndpoint(final String token, final String endpoint) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(endpoint)) {
            StringDecoder.decode(new byte[]{}, "");
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logWarning(logTag,
                            StringDecoder.decode(new byte[]{}, "") + token
                            + StringDecoder.decode(new byte[]{}, "") + endpoint);
                    // Drop a single trailing slash.
                    String trimmedEndpoint = endpoint.charAt(endpoint.length() - 1) == '/'
                            ? endpoint.substring(0, endpoint.length() - 1) : endpoint;
                    // endpoint is non-empty here, so charAt(length - 1) stays in range. Only one
                    // slash is removed: "x/api/" becomes "x/api", and "x//" becomes "x/". This
                    // trimmed value goes to the preference, while LocalStore below receives the
                    // untrimmed endpoint.
                    AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), trimmedEndpoint);
                    DebugLog.logWarning(logTag, StringDecoder.decode(new byte[]{}, "") + endpoint);
                    AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), token);
                    // Runs after both preference writes are issued, so the primary is told of the
                    // change only after the new endpoint and token are handed to storage.
                    primaryTracker.onFailure();
                    try {
                        // A LocalStore failure is only printed; the preferences written above are
                        // kept.
                        LocalStore.putString(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), endpoint);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * Sends onStart to each callback that exists. It is reached through runDispatch, which the
     * session listener calls when a session pauses.
     */
    private static void dispatchEvents() {
        StringDecoder.decode(new byte[]{}, "");
        UploadCallback primary = primaryTracker;
        if (primary != null) {
            primary.onStart();
        }
        UploadCallback secondary = secondaryTracker;
        if (secondary != null) {
            secondary.onStart();
        }
    }

    /**
     * Sends a NullPayload with attribution on; there is no name to validate.
     */
    public static void trackEmptyEvent() {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        StringDecoder.decode(new byte[]{}, "");
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new NullPayload(), true);
    }

    /**
     * Package-private entry point used by onSessionPaused in the listener registered during
     * initialization.
     */
    static void runDispatch() {
        dispatchEvents();
    }

    public static void logJsonString(String eventName, String jsonText) {
        sendJsonString(eventName, jsonText, false);
    }

    /**
     * After sending, a name that ends with a fixed suffix is also forwarded to trackMappedEvent.
     */
    public static void trackValuePairEvent(final String name, final String description, boolean toAttribution) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logLabel = StringDecoder.decode(new byte[]{}, "") + name;
        if (TextUtils.isEmpty(name)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new ValuePairPayload(name, description), toAttribution);
        // Runs only after the send. name cannot be null here because empty names returned earlier.
        if (name.endsWith(StringDecoder.decode(new byte[]{}, ""))) {
            trackMappedEvent(name);
        }
    }

    /**
     * Affects only later sendJsonObject calls; events dropped while the flag was false are not
     * replayed here.
     */
    public static void setAttributionReady(boolean enable) {
        AttributionValidator.ready = enable;
    }

    /**
     * Sends onStop to each callback that exists, using the same local-copy pattern.
     */
    private static void stopTrackers() {
        StringDecoder.decode(new byte[]{}, "");
        UploadCallback primary = primaryTracker;
        if (primary != null) {
            primary.onStop();
        }
        UploadCallback secondary = secondaryTracker;
        if (secondary != null) {
            secondary.onStop();
        }
    }

    /**
     * Returns the stored preference, or the empty default if nothing was saved.
     */
    public static String getCode() {
        return AppUtils.getStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "");
    }

    public static void trackValuePair(final String name, final String description) {
        trackValuePairEvent(name, description, false);
    }

    /**
     * This result decides which primary implementation initWithToken creates.
     */
    public static boolean usesDefaultToken() {
        return ReportConfig.isDefaultToken();
    }

    /**
     * id must be positive and url and customParams non-empty. id and url are written immediately
     * on the caller's thread. The rewritten endpoint and id, this time as a long, are written
     * later on the main handler, followed by onFailure.
     */
    public static void updateServer(final long id, final String url, final String customParams) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        if (id > 0L && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(customParams)) {
            StringDecoder.decode(new byte[]{}, "");
            AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), "" + id);
            AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), url);
            AppState.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    DebugLog.logWarning(logTag,
                            StringDecoder.decode(new byte[]{}, "") + id
                            + StringDecoder.decode(new byte[]{}, "") + url
                            + StringDecoder.decode(new byte[]{}, "") + customParams);
                    // Drop a single trailing slash before rewriting.
                    String newEndpoint = (customParams.charAt(customParams.length() - 1) == '/'
                            ? customParams.substring(0, customParams.length() - 1) : customParams)
                            .replace(StringDecoder.decode(new byte[]{}, ""), "")
                            .replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    // newEndpoint has one trailing slash removed and then two string replacements
                    // applied in order; for example "a/b/" becomes "a/b" before the replacements.
                    DebugLog.logWarning(logTag, StringDecoder.decode(new byte[]{}, "") + newEndpoint);
                    AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), newEndpoint);
                    AppUtils.putLongPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), id);
                    // Same ordering as in updateEndpoint: the primary is notified after the new
                    // preference values are handed to storage.
                    primaryTracker.onFailure();
                }
            });
            return;
        }
        Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
    }

    /**
     * A null or empty configured token falls back to a built-in default.
     */
    public static void init(Application application) {
        String token = ReportConfig.getToken();
        initWithToken(application, TextUtils.isEmpty(token) ? StringDecoder.decode(new byte[]{}, "") : token);
    }

    /**
     * Initializes analytics with the given Application and token.
     */
    public static void initWithToken(Application application, String token) {
        // The context is set on every call, while the rest runs only while no primary exists.
        AppState.setContext(application);
        // The primary is assigned last, so a call that ends with it still null runs this whole
        // block again next time, including creating a new SessionTimer.
        if (primaryTracker == null) {
            ReportConfig.setToken(token);
            String initMsg = StringDecoder.decode(new byte[]{}, "") + token;
            // Record the initialization time.
            AppUtils.putLongPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis());
            try {
                lifecycleMonitor = new SessionTimer();
                // The listener methods call back into this class: a pause dispatches, a start
                // retries, and end and duration callbacks record timing events.
                lifecycleMonitor.initialize(application, new SessionListener() {
                    @Override
                    public void onSessionPaused() {
                        runDispatch();
                    }

                    @Override
                    public void onActivityDuration(String sessionId, long sessionBase, String activityName, long startTime, long duration) {
                        try {
                            // The cast truncates long to int, so durations above 2,147,483,647 ms
                            // (about 24.8 days) wrap; 3,000,000,000 ms becomes -1,294,967,296.
                            EventTimer.trackDuration(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), (int) duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSessionEnd(String sessionId, long sessionBase, long totalTime) {
                        // Record total session duration.
                        try {
                            EventTimer.trackDuration(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), new HashMap<>(), (int) totalTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A removal failure is ignored silently so the session-end JSON event
                            // is still built.
                            LocalStore.remove(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
                        } catch (Exception ignored) {
                        }
                        try {
                            JSONObject metadata = new JSONObject();
                            metadata.put(StringDecoder.decode(new byte[]{}, ""), sessionId);
                            metadata.put(StringDecoder.decode(new byte[]{}, ""), sessionBase);
                            String secondsKey = StringDecoder.decode(new byte[]{}, "");
                            // Milliseconds become fractional seconds: 90,500 ms gives 90.5.
                            double totalSeconds = totalTime / 1000.0;
                            metadata.put(secondsKey, totalSeconds);
                            // Attribution is on, but the event still passes through
                            // sendJsonObject's ready gate.
                            trackJsonWithAttribution(StringDecoder.decode(new byte[]{}, ""), metadata, true);
                            String durationMessage = StringDecoder.decode(new byte[]{}, "") + totalSeconds;
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onSessionStart() {
                        // A new session sends onRetry to each callback that exists.
                        if (primaryTracker != null) {
                            primaryTracker.onRetry();
                        }
                        if (secondaryTracker != null) {
                            secondaryTracker.onRetry();
                        }
                    }

                    @Override
                    public void onIntervalElapsed(String sessionId, long sessionBase, long lastActivityTime, long interval) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }
                });
            } catch (Exception ignored) {
            }
            // The secondary is created before the primary, so it already exists when the primary
            // is constructed.
            initSecondaryTracker(application);
            try {
                // A default token selects DebugLogTracker; any other token selects ReportManager.
                // A constructor exception is swallowed and leaves the primary null.
                if (usesDefaultToken()) {
                    primaryTracker = new DebugLogTracker();
                    String trackerInitMsg = StringDecoder.decode(new byte[]{}, "") + token;
                } else {
                    primaryTracker = new ReportManager();
                    String trackerInitMsg = StringDecoder.decode(new byte[]{}, "") + token;
                }
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Does nothing when no session monitor exists. Otherwise it starts tracking and then sends two
     * map events, both still gated on the primary.
     */
    public static void startSession(Context context) {
        SessionTimer monitor = lifecycleMonitor;
        if (monitor != null) {
            monitor.startTracking(context);
            try {
                // Double-brace initialization creates an anonymous HashMap subclass holding two
                // entries.
                Map<String, Object> eventData = new HashMap<String, Object>() {{
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }};
                // Attribution off, validation flag off.
                trackMapFull(StringDecoder.decode(new byte[]{}, ""), eventData, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null map with attribution on.
            trackMapFull(StringDecoder.decode(new byte[]{}, ""), null, true, false);
            try {
                // A failure is printed, and the session start still stands.
                LocalStore.remove(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes through the context stored by initWithToken.
     */
    public static void saveCode(String code) {
        AppUtils.putStringPref(AppState.getContext(), StringDecoder.decode(new byte[]{}, ""), code);
    }

    /**
     * Attribution off.
     */
    public static void trackCount(final String tag, final int count) {
        trackCountEvent(tag, count, false);
    }

    /**
     * Unlike trackValuePairEvent, every non-empty tag is also forwarded to trackMappedEvent, with
     * no suffix filter.
     */
    public static void trackCountEvent(final String tag, final int count, boolean toAttribution) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String countLog = StringDecoder.decode(new byte[]{}, "") + tag;
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new LabelCountPayload(tag, count), toAttribution);
        trackMappedEvent(tag);
    }

    /**
     * Fixes the attribution flag to true.
     */
    private static void sendEventToAttribution(String channel, JsonPayload payload) {
        sendEvent(channel, payload, true);
    }

    /**
     * Last step of every send path. It reads the primary once and logs an error instead of queuing
     * when none exists.
     */
    static void sendEvent(String channel, JsonPayload payload, boolean toAttribution) {
        UploadCallback primary = primaryTracker;
        if (primary != null) {
            primary.onEnqueued(channel, payload, toAttribution);
        } else {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Sent with attribution on in a NamePairPayload. A null or empty message is dropped.
     */
    public static void trackMessage(final String message, final String metaData) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String messageLogDetail = StringDecoder.decode(new byte[]{}, "") + message;
        if (TextUtils.isEmpty(message)) {
            return;
        }
        sendEvent(StringDecoder.decode(new byte[]{}, ""), new NamePairPayload(message, metaData), true);
    }

    /**
     * Nests all arguments under a properties object and adds a fixed marker field, then sends the
     * result through logJsonObject with attribution off, so it is ready-gated. Null strings leave
     * their keys out. A NaN or infinite valueE makes put throw; the exception is printed and only
     * this details event is lost.
     */
    private static void logEventDetails(final String action, final String state, final double valueE,
                                        final String scope, final String valueType, final String source, final String currency,
                                        final String userScope, final String environment) {
        try {
            JSONObject data = new JSONObject();
            JSONObject properties = new JSONObject();
            properties.put(StringDecoder.decode(new byte[]{}, ""), state);
            properties.put(StringDecoder.decode(new byte[]{}, ""), action);
            properties.put(StringDecoder.decode(new byte[]{}, ""), scope);
            properties.put(StringDecoder.decode(new byte[]{}, ""), valueType);
            properties.put(StringDecoder.decode(new byte[]{}, ""), source);
            properties.put(StringDecoder.decode(new byte[]{}, ""), currency);
            properties.put(StringDecoder.decode(new byte[]{}, ""), valueE);
            properties.put(StringDecoder.decode(new byte[]{}, ""), userScope);
            properties.put(StringDecoder.decode(new byte[]{}, ""), environment);
            data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
            data.put(StringDecoder.decode(new byte[]{}, ""), properties);
            logJsonObject(StringDecoder.decode(new byte[]{}, ""), data);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Double version; the four optional fields are null.
     */
    public static void trackDetailedEvent(final String side, final String action, final String category,
                                          final String item, final String state, final double valueE) {
        logEventFull(side, action, category, item, state, valueE, null, null, null, null);
    }

    /**
     * Makes two sends: the details JSON, which is ready-gated, and an EventPayload sent straight
     * to the primary with attribution on, which bypasses the ready gate.
     */
    public static void logEventFull(final String side, final String action, final String category,
                                    final String item, final String state, final double valueE,
                                    final String scope, final String valueType, final String source, final String currency) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logMessage = StringDecoder.decode(new byte[]{}, "") + side + StringDecoder.decode(new byte[]{}, "") + action
                + StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + valueE;
        // userScope and environment are null here, so their keys are left out of the details
        // object.
        logEventDetails(action, state, valueE, scope, valueType, source, currency, null, null);
        sendEventToAttribution(StringDecoder.decode(new byte[]{}, ""),
                new EventPayload(side, action, category, item, state, valueE, scope, valueType, source, currency));
    }

    /**
     * Same flow as logEventFull, but userScope and environment go into both the details JSON and
     * the EventPayload.
     */
    public static void logEventFullExtended(final String side, final String action, final String category,
                                            final String item, final String state, final double valueE,
                                            final String scope, final String valueType, final String source, final String currency,
                                            final String userScope, final String environment) {
        if (primaryTracker == null) {
            Log.e(logTag, StringDecoder.decode(new byte[]{}, ""));
            return;
        }
        String logMessage = StringDecoder.decode(new byte[]{}, "") + side + StringDecoder.decode(new byte[]{}, "") + action
                + StringDecoder.decode(new byte[]{}, "") + state
                + StringDecoder.decode(new byte[]{}, "") + valueE
                + StringDecoder.decode(new byte[]{}, "") + scope
                + StringDecoder.decode(new byte[]{}, "") + userScope;
        logEventDetails(action, state, valueE, scope, valueType, source, currency, userScope, environment);
        // Uses the 12-argument EventPayload constructor, which carries the two extra fields.
        sendEventToAttribution(StringDecoder.decode(new byte[]{}, ""),
                new EventPayload(side, action, category, item, state, valueE, scope, valueType, source, currency, userScope, environment));
    }

    // Intentionally does nothing.
    public static void setEnabled(boolean enable) {}

    // Intentionally does nothing.
    public static void shutdown() {}
}
