/*
 * Sends in-app revenue and purchase events to the events logger from AppContext, and keeps running
 * revenue totals in storage reached through AppUtils. Callers get the shared instance from
 * getInstance and may call initDebugMode first. They then report revenue through trackRevenueJson
 * and store purchases through trackPurchase, while logEventParams forwards any event described by
 * JSON. Revenue takes one of two routes, chosen by EnvironmentChecks.isStateT: a single scaled
 * event, or a value event plus totals for the first one, two and three days after the first
 * recorded revenue, each total sent once after its window closes. Preference keys and event names
 * come from StringDecoder.decode, either in a static block or at each use.
 */
package app.analytics;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import app.billing.BillingApi;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.AppUtils;

import app.config.AppContext;
import app.config.EnvironmentChecks;


import codec.StringDecoder;

public class EventTracker {
    private static EventTracker instance = null;
    /**
     * Preference keys for booleans marking that each windowed total has already been sent, so each
     * is logged at most once.
     */
    private static String flagKeyA = "";
    private static String flagKeyB = "";
    private static String flagKeyC = "";
    /**
     * Key of the stored millisecond timestamp that hoursSinceStamp measures from; a stored 0 means
     * it is not yet set.
     */
    private static String lastStampKey = "";
    /**
     * Keys of running revenue totals: sumKeyA covers hours 0 to 23 after the stamp, sumKeyB hours
     * 0 to 47, and sumKeyC hours 0 to 71.
     */
    private static String sumKeyA = "";
    private static String sumKeyB = "";
    private static String sumKeyC = "";
    /**
     * Key of a running total with no time window, added to only while a stored counter stays at or
     * below 8; unlike the other keys it is public.
     */
    public static String sumKeyD = "";

    static {
        flagKeyA = StringDecoder.decode(new byte[]{}, "");
        flagKeyB = StringDecoder.decode(new byte[]{}, "");
        flagKeyC = StringDecoder.decode(new byte[]{}, "");
        lastStampKey = StringDecoder.decode(new byte[]{}, "");
        sumKeyA = StringDecoder.decode(new byte[]{}, "");
        sumKeyB = StringDecoder.decode(new byte[]{}, "");
        sumKeyC = StringDecoder.decode(new byte[]{}, "");
        sumKeyD = StringDecoder.decode(new byte[]{}, "");
    }

    private final String tag = StringDecoder.decode(
            new byte[]{},
            ""
    );

    /**
     * Set by initDebugMode from the app's debuggable flag; it stays false until that call.
     */
    private boolean debugMode = false;

    // Hours elapsed since the first stored timestamp; stores the current time on first call.
    private int hoursSinceStamp() {
        Application app = AppContext.getApplication();
        String key = lastStampKey;
        long last = AppUtils.getLong(app, key, 0);
        long now = System.currentTimeMillis();
        // A stored 0 counts as unset, so the first call writes the current time and returns 0;
        // later calls measure from that same stamp.
        if (last == 0) {
            String status = StringDecoder.decode(
                    new byte[]{},
                    ""
            );
            AppUtils.saveLong(AppContext.getApplication(), key, now);
            last = now;
        }
        // Integer division truncates to whole hours, so 90,000,000 ms elapsed gives 25, and
        // anything under 3,600,000 ms gives 0.
        return (int)((now - last) / (60 * 60 * 1000));
    }

    private EventTracker() {}

    /**
     * Creates the single instance on the first call; later calls return the same object.
     */
    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * Translates a raw revenue source by exact, case-sensitive match against three known values
     * and returns the paired value; any other input, including null, yields null.
     */
    private String mapSource(String raw) {
        if (StringDecoder.decode(
                new byte[]{},
                ""
        ).equals(raw)) {
            return StringDecoder.decode(
                    new byte[]{},
                    ""
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                ""
        ).equals(raw)) {
            return StringDecoder.decode(
                    new byte[]{},
                    ""
            );
        } else if (StringDecoder.decode(
                new byte[]{},
                ""
        ).equals(raw)) {
            return StringDecoder.decode(
                    new byte[]{},
                    ""
            );
        }
        return null;
    }

    /**
     * Only reached with revenue above 0, because trackRevenueJson filters out everything else
     * first.
     */
    private void trackRevenue(float revenue, String revenueType) {
        if (debugMode) {
            String purchaseEventName = StringDecoder.decode(
                    new byte[]{},
                    ""
            );
            String log = purchaseEventName +
                    revenue + StringDecoder.decode(
                            new byte[]{},
                            ""
                    ) +
                    EnvironmentChecks.isStateT() + StringDecoder.decode(
                            new byte[]{},
                            ""
                    ) + revenueType + StringDecoder.decode(
                            new byte[]{},
                            ""
                    ) + revenue;
        }

        // In this state only one scaled event is sent, and no stored totals or timestamps change.
        if (EnvironmentChecks.isStateT()) {
            Bundle params = new Bundle();
            params.putString(
                StringDecoder.decode(
                        new byte[]{},
                        ""
                ),
                StringDecoder.decode(
                        new byte[]{},
                        ""
                )
            );
            params.putInt(
                StringDecoder.decode(
                        new byte[]{},
                        ""
                ), 1
            );
            if (!TextUtils.isEmpty(revenueType)) {
                    params.putString(
                    StringDecoder.decode(
                            new byte[]{},
                            ""
                    ),
                    revenueType
                );
            }
            // Uses the same 7.85 factor that logValueEvent applies, so revenue of 2.0 is logged as
            // 15.7.
            float scaledRevenue = revenue * 7.85f;
            AppContext.getEventsLogger().logEvent(StringDecoder.decode(
                    new byte[]{},
                    ""
            ), scaledRevenue, params);
        } else {
            logValueEvent(StringDecoder.decode(new byte[]{}, ""), revenue);
            // This class reads the counter but never changes it; sumKeyD grows only while the
            // stored value is 8 or less, which includes the default of 0 when the key is absent.
            int bigSumCount = AppUtils.getInt(AppContext.getApplication(),
                    StringDecoder.decode(new byte[]{}, ""), 0);
            if (bigSumCount <= 8) {
                float total = AppUtils.getFloat(AppContext.getApplication(), sumKeyD, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyD, total);
            }

            // Each flag calls hoursSinceStamp again, and at most one of the three is true; at hour
            // 30, for example, the first is false, the second true, and the third is
            // short-circuited to false.
            boolean withinFirstDay = hoursSinceStamp() < 24;
            boolean withinSecondDay = !withinFirstDay && hoursSinceStamp() < 48;
            boolean withinThirdDay = !withinFirstDay && !withinSecondDay && hoursSinceStamp() < 72;

            // Revenue in the first day feeds all three windowed totals, since every window starts
            // at the stamp.
            if (withinFirstDay) {
                float netA = AppUtils.getFloat(AppContext.getApplication(), sumKeyA, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyA, netA);
                float netB = AppUtils.getFloat(AppContext.getApplication(), sumKeyB, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyB, netB);
                float netC = AppUtils.getFloat(AppContext.getApplication(), sumKeyC, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyC, netC);
            } else if (withinSecondDay) {
                // Example: at hour 30 with revenue 0.5, sumKeyB and sumKeyC each grow by 0.5, and
                // the sumKeyA total is logged if it has not been sent yet.
                float netB = AppUtils.getFloat(AppContext.getApplication(), sumKeyB, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyB, netB);
                float netC = AppUtils.getFloat(AppContext.getApplication(), sumKeyC, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyC, netC);

                // Once the first day is over the 24-hour total is final, so it is sent once; the
                // flag is saved before logging, so later calls never resend it.
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyA, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyA, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyA, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
            } else if (withinThirdDay) {
                float netC = AppUtils.getFloat(AppContext.getApplication(), sumKeyC, 0f) + revenue;
                AppUtils.saveFloat(AppContext.getApplication(), sumKeyC, netC);

                // Between hours 48 and 71 only the 72-hour total still grows; the 24-hour and
                // 48-hour totals are sent here if they have not been sent yet.
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyA, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyA, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyA, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyB, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyB, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyB, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
            } else {
                // From hour 72 on no windowed total grows and the revenue only reaches
                // logValueEvent above; each of the three totals is sent once if it has not been
                // already.
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyA, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyA, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyA, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyB, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyB, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyB, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
                if (!AppUtils.getBoolean(AppContext.getApplication(), flagKeyC, false)) {
                    float cached = AppUtils.getFloat(AppContext.getApplication(), sumKeyC, 0f);
                    AppUtils.saveBoolean(AppContext.getApplication(), flagKeyC, true);
                    logValueEvent(StringDecoder.decode(new byte[]{}, ""), cached);
                }
            }
        }
    }

    /**
     * Builds a fixed set of parameters and logs evName with the amount scaled by 7.85, so 0.4 is
     * sent as about 3.14.
     */
    private void logValueEvent(String evName, float revenueAmount) {
        String eventLogMsg = StringDecoder.decode(
                new byte[]{},
                ""
        );

        String eventSpecificLog = eventLogMsg + evName +
                StringDecoder.decode(
                        new byte[]{},
                        ""
                ) + revenueAmount;

        Bundle eventParams = new Bundle();
        eventParams.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), StringDecoder.decode(
                new byte[]{},
                ""
        ));
        eventParams.putInt(
                StringDecoder.decode(
                new byte[]{},
                ""
        ), 1);
        eventParams.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), StringDecoder.decode(
                new byte[]{},
                ""
        ));
        eventParams.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), StringDecoder.decode(
                new byte[]{},
                ""
        ));

        // At most one extra int flag is added, when evName equals either of two names ignoring
        // case; names matching neither get only the four common parameters.
        if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(evName)) {
            eventParams.putInt(StringDecoder.decode(
                    new byte[]{},
                    ""
                    ), 1);
        } else if (StringDecoder.decode(new byte[]{}, "").equalsIgnoreCase(evName)) {
            eventParams.putInt(
                    StringDecoder.decode(
                            new byte[]{},
                            ""
                    ), 1);
        }

        AppContext.getEventsLogger().logEvent(evName, revenueAmount * 7.85f, eventParams);
    }

    /**
     * Logs one purchase-style event whose value is the amount unscaled, unlike the revenue paths;
     * itemType and jsonParams go in as string parameters beside a fixed int and a fixed string.
     */
    public void logPurchaseEvent(double amount, String itemType, String jsonParams) {
        String debugLog = StringDecoder.decode(
                new byte[]{},
                ""
        ) + amount + StringDecoder.decode(
                new byte[]{},
                ""
        ) + itemType + StringDecoder.decode(
                new byte[]{},
                ""
        ) + jsonParams;

        Bundle params = new Bundle();
        params.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), itemType);
        params.putInt(StringDecoder.decode(
                new byte[]{},
                ""
        ), 1);
        params.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), StringDecoder.decode(
                new byte[]{},
                ""
        ));
        params.putString(StringDecoder.decode(
                new byte[]{},
                ""
                ), jsonParams);
        AppContext.getEventsLogger().logEvent(StringDecoder.decode(
                new byte[]{},
                ""
        ), amount, params);

    }

    /**
     * Each guard returns silently, sending no event when the state check fails, the logger or
     * purchase is missing, skuPrice is empty, or the purchase lists no SKUs.
     */
    public void trackPurchase(Purchase purchaseInfo, String type, String skuPrice) {
        if (!EnvironmentChecks.isStateT()) return;
        if (AppContext.getEventsLogger() == null) return;
        if (purchaseInfo == null) return;
        if (TextUtils.isEmpty(skuPrice)) return;
        // For one purchase type, purchases that are already acknowledged are skipped.
        if (StringDecoder.decode(new byte[]{}, "").equals(type)) {
            if (purchaseInfo.isAcknowledged()) return;
        }

        if (purchaseInfo.getSkus().isEmpty()) return;

        // Prices are in micro-units, so 4,990,000 becomes 4.99; the currency read from the same
        // skuPrice is passed as logPurchaseEvent's itemType.
        double priceMicros = BillingApi.getPriceMicros(skuPrice);
        double totalValue = priceMicros / 1_000_000.0;
        String currency = BillingApi.getCurrency(skuPrice);

        String orderId = purchaseInfo.getOrderId();
        String jsonContentAds = "";
        // Builds a one-element array holding an object with the order id and a quantity of 1; if
        // building it fails, the event still goes out with an empty string.
        try {
            JSONArray arrayContentAds = new JSONArray();
            JSONObject objContentAds = new JSONObject();
            objContentAds.put(StringDecoder.decode(new byte[]{}, ""), orderId);
            objContentAds.put(StringDecoder.decode(new byte[]{}, ""), 1);
            arrayContentAds.put(objContentAds);
            jsonContentAds = arrayContentAds.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logPurchaseEvent(totalValue, currency, jsonContentAds);
    }

    /**
     * Copies each top-level JSON value of a supported primitive type into the Bundle under its
     * key; nested objects, arrays, nulls and empty keys are dropped.
     */
    public void logEventParams(String eventName, String dataJson) {
        if (AppContext.getEventsLogger() == null) return;
        Bundle params = new Bundle();
        try {
            JSONObject json = new JSONObject(dataJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key)) continue;
                if (json.has(key)) {
                    Object value = json.get(key);
                    if (value instanceof String) {
                        params.putString(key, (String) value);
                    } else if (value instanceof Double) {
                        params.putDouble(key, (double) value);
                    } else if (value instanceof Float) {
                        params.putFloat(key, (float) value);
                    } else if (value instanceof Integer) {
                        params.putInt(key, (int) value);
                    } else if (value instanceof Long) {
                        params.putLong(key, (long) value);
                    } else if (value instanceof Boolean) {
                        params.putBoolean(key, (boolean) value);
                    }
                }
            }
        } catch (Exception e) {
            // A parse error is only printed; any keys copied before it stay, and the event is
            // still logged below.
            e.printStackTrace();
        }
        // With no usable parameters, the event is sent by name alone.
        if (!params.isEmpty()) {
            AppContext.getEventsLogger().logEvent(eventName, params);
        } else {
            AppContext.getEventsLogger().logEvent(eventName);
        }
    }

    /**
     * Must run before revenue is tracked for debugMode to be true in trackRevenue; in a debuggable
     * build it also turns on the Facebook SDK's debug output for app events.
     */
    public void initDebugMode() {
        debugMode = (AppContext.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (debugMode) {
            String facebookLogId = StringDecoder.decode(new byte[]{}, "");
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }

    /**
     * Expects a JSON object with a numeric revenue field and a string source field; a missing
     * field, bad JSON or a null logger ends the call with nothing tracked.
     */
    public void trackRevenueJson(String paymentInfo) {
        try {
            if (AppContext.getEventsLogger() == null) {
                String failureLog = StringDecoder.decode(new byte[]{}, "");
                return;
            }
            JSONObject json = new JSONObject(paymentInfo);
            double revenue = json.getDouble(StringDecoder.decode(new byte[]{}, ""));
            String revenueType = json.getString(StringDecoder.decode(new byte[]{}, ""));
            // The source becomes null when mapSource finds no match, and trackRevenue then leaves
            // that parameter out of the single-event path.
            revenueType = mapSource(revenueType);
            String logMsg = StringDecoder.decode(new byte[]{}, "") + revenue;

            // Zero or negative revenue is ignored, so it never touches the stored totals or sets
            // the timestamp.
            if (revenue > 0.0) {
                trackRevenue((float)revenue, revenueType);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
