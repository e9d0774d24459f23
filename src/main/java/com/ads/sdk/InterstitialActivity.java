/*
 * Hosts full-screen ad content in an empty RelativeLayout and hands every lifecycle callback,
 * either wrapped or as the activity itself, to static AdController methods. Back presses go to
 * AdController first and fall through to the default only when it returns false.
 */
package com.ads.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ads.sdk.core.ActivityHelper;
import com.ads.sdk.internal.AdSettings;
import com.ads.sdk.internal.DeviceInfo;

public final class InterstitialActivity extends Activity {
    @Override
    public void onBackPressed() {
        if (!AdController.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is turned on for the window only on devices where DeviceInfo
        // reports support for it.
        if (DeviceInfo.supportsHardwareAcceleration()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // Window features must be requested before setContentView, so the no-title request and the
        // fullscreen flag from the paramFullscreen extra come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getIntent().getBooleanExtra("paramFullscreen", false))
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setWindowAnimations(0);
        setContentView(new RelativeLayout(this));

        // The activity is attached before the created notification, and the settings are updated
        // only after both calls.
        AdController.attachActivity(this);
        AdController.onActivityCreated(this);
        AdSettings.update();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdController.onActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdController.onActivityPaused(ActivityHelper.wrap(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdController.onActivityResumed(ActivityHelper.wrap(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdController.onActivityStarting();
        AdController.onActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdController.onActivityStopped(ActivityHelper.wrap(this));
    }
}
