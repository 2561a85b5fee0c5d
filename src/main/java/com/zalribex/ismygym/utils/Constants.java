/*
 * Holds one shared string constant, the app's debug tag.
 */
package com.zalribex.ismygym.utils;

public final class Constants {

    public static final String TAG_DEBUG = "IsMyGym";
}
