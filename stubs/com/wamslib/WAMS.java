/*
 * Stand-in for the WAMS ad mediation library (not served by any registry here). It is a plain
 * ad service that answers "no ad" to every request: start-up ads all fail, no banner or native ad
 * is ever returned, and no interstitial is ever shown, so every screen goes on at once.
 */
package com.wamslib;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.wamslib.interfaces.WAMSNativeListener;
import com.wamslib.manager.ProviderManager;

public class WAMS {

    private static final String TAG = "WAMS";
    private static WAMS instance;
    private boolean showLog;

    public static synchronized WAMS getInstance() {
        if (instance == null) {
            instance = new WAMS();
        }
        return instance;
    }

    /** Starts the service; it is ready at once for app-start requests. */
    public void init(Activity activity, WAMSActivity listener, WAMSNativeListener nativeListener) {
        log("init");
        listener.onAppStartReady(true);
    }

    public void setShowLog(boolean showLog) {
        this.showLog = showLog;
    }

    /** No provider has a start-up ad. */
    public void loadInterstitialAtStart(Activity activity, WAMSActivity listener) {
        log("no app-start ad");
        listener.onAppStartAllFailed();
    }

    /** Nothing to show: a provider manager is only ever handed out with a loaded ad. */
    public void showInterstitialAtStart(Activity activity, WAMSActivity listener, ProviderManager providerManager) {
        log("no app-start ad to show");
    }

    /** Returns whether an interstitial is shown; it never is. */
    public boolean showInterstitial(Activity activity, String actionId, WAMSActivity listener) {
        log("no interstitial for " + actionId);
        return false;
    }

    /** Returns the banner view for the action id, or null when there is none. */
    public View addBanner(Activity activity, String actionId) {
        return null;
    }

    /** Returns the loaded native ad for the action id, or null when there is none. */
    public NativeAd getNativeAd(Context context, String actionId) {
        return null;
    }

    /** Native loading is over at once, with nothing loaded. */
    public void loadNative(WAMSNativeListener listener) {
        listener.onWAMSNativeReady(null);
    }

    /** Ends the session; there is nothing to release. */
    public void finish() {
        log("finish");
    }

    private void log(String message) {
        if (showLog) {
            Log.d(TAG, message);
        }
    }
}
