/*
 * Resolves the current center's server address: the stored selected center when it is non-empty,
 * otherwise the build-time default.
 */
package com.zalribex.ismygym.utils;

import android.text.TextUtils;

import com.zalribex.ismygym.BuildConfig;

public final class AppUtils {

    public static String getCurrentCenterUrl() {
        String selectedCenter = PreferenceUtils.getSelectedCenter();
        return TextUtils.isEmpty(selectedCenter) ? BuildConfig.CENTER_URL : selectedCenter;
    }
}
