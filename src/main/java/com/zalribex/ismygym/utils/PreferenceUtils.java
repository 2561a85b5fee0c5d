/*
 * Static helpers over the application's private SharedPreferences file, whose name comes from the
 * running ZSApplication. Each call looks the file up again, so ZSApplication.onCreate must have
 * run first. Writes use apply, which updates memory at once and saves to disk in the background.
 */
package com.zalribex.ismygym.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalribex.zs.application.ZSApplication;

public final class PreferenceUtils {

    private static SharedPreferences getPreferences() {
        ZSApplication application = ZSApplication.getZSInstance();
        return application.getSharedPreferences(application.getPreferencesFileName(), Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static String getSelectedCenter() {
        // The null default lets callers such as AppUtils tell "no center chosen" apart from a
        // stored value.
        return getString("prefSelectedCenter", null);
    }

    public static String getNotificationToken() {
        return getString("prefNotificationToken", null);
    }

    public static void setEncryptedPassword(String encryptedPassword) {
        putString("prefEncryptedPassword", encryptedPassword);
    }

    public static void saveDelegateUserToken(String delegateUserToken) {
        putString("prefDelegateUserToken", delegateUserToken);
    }

    public static void setRoutineHealthAlertShownOnce(boolean shownOnce) {
        // Stores false explicitly rather than removing the key, so a reader whose default is true
        // still sees false.
        getPreferences().edit().putBoolean("prefRoutineHealthAlertShownOnce", shownOnce).apply();
    }
}
