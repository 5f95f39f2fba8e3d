/*
 * Stand-in for the WAMS ad mediation library (not served by any registry here): the activity
 * that receives the ad service's callbacks.
 */
package com.wamslib;

import android.app.Activity;

import com.wamslib.interfaces.WAMSNativeListener;
import com.wamslib.manager.ProviderManager;

public abstract class WAMSActivity extends Activity implements WAMSNativeListener {

    public abstract void onAppStartReady(boolean isReady);

    public abstract void onWAMSBannerReady(String actionId);

    public abstract void onInterstitialClose(String actionId);

    public abstract void onAppStartLoaded(int id, ProviderManager providerManager);

    public abstract void onAppStartAllFailed();

    public void onWAMSReady(boolean isReady) {
    }

    @Override
    public void onWAMSNativeReady(String actionId) {
    }
}
