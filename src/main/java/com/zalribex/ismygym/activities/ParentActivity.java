/*
 * Base activity for the app's screens. It wraps each new base context with ViewPump so that layout
 * inflation goes through it, and on every resume it records itself as the application's current
 * activity.
 */
package com.zalribex.ismygym.activities;

import android.app.Activity;
import android.content.Context;

import com.zalribex.zs.application.ZSApplication;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class ParentActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZSApplication.getZSInstance().setCurrentZSActivity(this);
    }
}
