/*
 * Answers the build's environment questions with constants, so every caller always gets the same
 * answer. Only isPackageMatch looks at the running app, by asking BillingConstants about the given
 * context.
 */
package app.config;

import android.content.Context;

import app.billing.BillingConstants;

/**
 * The build's environment: a release build (not debug) in full mode, on every channel and the
 * top ad tier, with the analytics SDKs present and the net-opt SDK linked.
 */
public final class EnvironmentChecks {
    private EnvironmentChecks() {
    }

    /**
     * Each of these checks returns a constant, so a caller's branch on the opposite answer is
     * never taken.
     */
    public static boolean isCompatible() {
        return true;
    }

    public static boolean isDebug() {
        return false;
    }

    public static boolean isFullMode() {
        return true;
    }

    public static boolean isLegacySdk() {
        return true;
    }

    public static boolean isStateT() {
        return true;
    }

    public static boolean isChannelAll() {
        return true;
    }

    public static boolean isReleaseChannel() {
        return true;
    }

    public static boolean isTierMax() {
        return true;
    }

    /** The event-name prefix of this environment (none). */
    public static String getDefaultKey() {
        return "";
    }

    /** Whether the app runs under one of the test packages. */
    public static boolean isPackageMatch(Context context) {
        return BillingConstants.isTestPackage(context);
    }
}
