/*
 * Each getter reads one string resource through the application from AppContext, so the values are
 * read afresh on every call.
 */
package app.setup;

import android.content.Context;

import com.android.chartboost.R;

import app.config.AppContext;

/**
 * The app's settings that ship with it (res/values/app_config.xml), read once the app context
 * is up.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();

    public static AppConfig getInstance() {
        return instance;
    }

    private String get(int id) {
        Context context = AppContext.getApplication();
        // Before the application context is set, every getter returns an empty string instead of
        // failing.
        return context == null ? "" : context.getString(id);
    }

    public String getAppId() {
        return get(R.string.app_config_app_id);
    }

    public String getServiceKey() {
        return get(R.string.app_config_service_key);
    }

    public String getAttributionToken() {
        return get(R.string.app_config_attribution_token);
    }

    public String getPublisherId() {
        return get(R.string.app_config_publisher_id);
    }
}
