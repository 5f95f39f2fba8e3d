/*
 * Runs the start screen. It starts the WAMS ad library, shows a loading overlay, and offers
 * buttons to the predefined wallpapers, the customisation screen and PromoWall. The overlay and
 * the start interstitial are coordinated through a loading timer and the flags showAppStart,
 * inFocus and resumeCounter. If the start ad loads while the screen is visible and still loading,
 * it is shown at once and the timer is cancelled. If the ad loads later, its ProviderManager is
 * kept for a one-second second timer that runs after returning from a pause. A native ad received
 * from WAMS is rebuilt into a small card on every resume. Back shows an exit interstitial, and the
 * activity and WAMS are finished when it closes or when none is shown.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.gallerio.lwpandengine.tupetemplate.helper.CountDownTimer;
import com.gallerio.lwpandengine.tupetemplate.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MainScreen extends WAMSActivity implements View.OnClickListener {


    RelativeLayout mRelativeLayout, BannerHolder,nativeAdClick;
    ProviderManager mProviderManager;
    NativeAd nativeAd = null;
    RelativeLayout loadingHolder;
    AVLoadingIndicatorView avi;
    Button imgCustomize, imgPredefined, imgMoreApps;
    /**
     * Both timers start out null; the main one runs for loading_time_ms once initLoading has run,
     * while the second is only created there and started later from onResume.
     */
    CountDownTimer mCountDownTimer, mCountDownTimerSecond = null;
    /**
     * True while the loading phase may still end in a start interstitial; set false once the ad is
     * shown or either timer finishes.
     */
    boolean showAppStart = true;
    /**
     * Set in onPause, so onResume only touches the timers after at least one pause has happened.
     */
    boolean resumeCounter = false;
    ImageLoader imageLoader;
    Typeface tf;
    /**
     * Cleared in onPause and set in onResume, so a start ad arriving while the screen is hidden is
     * stored rather than shown.
     */
    boolean inFocus = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);

        // Views and the typeface are set up before the ad library starts, so the banner and native
        // holders exist when its callbacks fill them.
        Init();

        // The loader must be configured before createNativeAd calls displayImage, which first
        // happens in onResume after onCreate.
        initImageLoader();

        AdSettings.addTestDevice("fff0e0c3ffdaaec36401065158c0274d");
        AdSettings.addTestDevice("ad82f7cd8376776814e9b51ca3948947");
        AdSettings.addTestDevice("8ec1e16cc7e7f542aafe1bd72376a06b");

        // WAMS receives this activity as context and as listener; the ready and loaded callbacks
        // below come from this call.
        WAMS.getInstance().init(this, this, this);
        WAMS.getInstance().setShowLog(true);
        initLoading();
    }

    private void initLoading() {
        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);
        avi.show();
        loadingHolder = (RelativeLayout) findViewById(R.id.loading_holder);
        // The main timer ticks every second but acts only in onFinish, where it fades the overlay
        // out over 500 ms and then sets it to GONE so it stops taking touches.
        mCountDownTimer = new CountDownTimer(Integer.parseInt(getString(R.string.loading_time_ms)), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                showAppStart = false;
                avi.hide();

                loadingHolder.animate()
                        .alpha(0)
                        .setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        loadingHolder.setVisibility(View.GONE);
                    }
                });


                Log.e("TICK", "FINISH");
            }
        }.start();
        // The second timer waits one second, then shows the start interstitial if a
        // ProviderManager was saved by onAppStartLoaded, or just hides the overlay if none was
        // saved.
        mCountDownTimerSecond = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                avi.hide();
                if (mProviderManager != null) {
                    WAMS.getInstance().showInterstitialAtStart(MainScreen.this, MainScreen.this,
                            mProviderManager);
                } else {
                    loadingHolder.setVisibility(View.GONE);
                }
                showAppStart = false;
            }
        };
    }

    private void initImageLoader() {

        // Images are cached on disk, stretched exactly to the target view and decoded as RGB_565,
        // which uses two bytes per pixel instead of four.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(defaultOptions).memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void Init() {

        tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));

        BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

        mRelativeLayout = (RelativeLayout) findViewById(R.id.relativeNativeSmall);

        imgPredefined = (Button) findViewById(R.id.btnPredefined);
        imgPredefined.setOnClickListener(this);
        imgPredefined.setTypeface(tf);

        imgCustomize = (Button) findViewById(R.id.btnCustomise);
        imgCustomize.setOnClickListener(this);
        imgCustomize.setTypeface(tf);

        imgMoreApps = (Button) findViewById(R.id.btnMoreApps);
        imgMoreApps.setOnClickListener(this);
        imgMoreApps.setTypeface(tf);

    }

    @Override
    public void onWAMSReady(boolean isReady) {
    }

    @Override
    public void onAppStartReady(boolean isReady) {
        if (isReady) {
            // Loading the start interstitial begins only when WAMS reports ready; its result
            // arrives in onAppStartLoaded.
            WAMS.getInstance().loadInterstitialAtStart(this, this);
        }
    }


    @Override
    public void onWAMSBannerReady(String actionId) {
        View banner = WAMS.getInstance().addBanner(MainScreen.this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onWAMSNativeReady(String actionId) {
        Log.e("TAG", "Native");
        nativeAd = WAMS.getInstance().getNativeAd(this, getString(R.string.Native));
        createNativeAd(nativeAd);
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Closing the start ad uncovers the main menu, while closing the exit ad ends both the
        // library and the activity.
        if (actionId.equalsIgnoreCase(getString(R.string.Start))) {
            loadingHolder.setVisibility(View.GONE);
        } else if (actionId.equalsIgnoreCase(getString(R.string.Exit))) {
            WAMS.getInstance().finish();
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    @Override
    public void onAppStartLoaded(int id, ProviderManager providerManager) {
        // Showing the ad here cancels the main timer, so its fade-out never runs; the overlay is
        // then hidden through onInterstitialClose with the Start id.
        if (showAppStart && inFocus) {
            avi.hide();
            WAMS.getInstance().showInterstitialAtStart(this, this, providerManager);
            mCountDownTimer.cancel();
            showAppStart = false;
        } else {
            // Kept for mCountDownTimerSecond, which shows this ad after the screen resumes if
            // loading has not ended by then.
            mProviderManager = providerManager;
        }
    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnPredefined:
                Intent in = new Intent(MainScreen.this, PredefinedWallpapers.class);
                startActivity(in);
                break;

            case R.id.btnCustomise:
                Intent in2 = new Intent(MainScreen.this, CustomiseWallpaper.class);
                startActivity(in2);
                break;

            case R.id.btnMoreApps:
                Intent in3 = new Intent(MainScreen.this, PromoWall.class);
                startActivity(in3);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the card from the last native ad received, so returning to the screen shows it
        // again; with none stored, the holder is hidden.
        createNativeAd(nativeAd);
        Log.e("TAG", "On Resume");
        Log.e("TAG", "resumeCounter: " + resumeCounter);
        Log.e("TAG", "showAppStart: " + showAppStart);
        inFocus = true;
        // After a pause, while the loading phase is still live, the main timer is cancelled and
        // the one-second timer takes over. Otherwise the main timer's resume is called, but only
        // once a pause has happened.
        if (showAppStart && resumeCounter) {
            Log.e("TAG", "Second Counter Started");
            mCountDownTimer.cancel();
            mCountDownTimerSecond.start();
        } else {
            if (mCountDownTimer != null && resumeCounter) {
                mCountDownTimer.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inFocus = false;
        Log.e("TAG", "On Pause");
        if (mCountDownTimer != null) {
            // Setting resumeCounter only when the timer exists keeps onResume from calling timer
            // methods on a null reference.
            mCountDownTimer.pause();
            resumeCounter = true;
        }
    }

    @Override
    public void onBackPressed() {

        System.gc();
        if (!WAMS.getInstance().showInterstitial(MainScreen.this, getString(R.string.Exit), MainScreen.this)) {
            WAMS.getInstance().finish();
            System.gc();
            finish();
        }

    }


    private void createNativeAd(NativeAd nativeAd) {
        // The parameter shadows the field; callers pass the field, which is null until
        // onWAMSNativeReady has run.
        if (nativeAd != null && mRelativeLayout != null) {
            LayoutInflater inflater = (LayoutInflater)
                    getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            RelativeLayout nativeContainer = (RelativeLayout) inflater.inflate(R.layout.native_add_small, null);

            ImageView nativeIcon = (ImageView) nativeContainer.findViewById(R.id.main_native_icon);

            try {
                imageLoader.displayImage(nativeAd.getAdIcon().getUrl(), nativeIcon);
            } catch (Exception e) {
                Log.e("NATIVE_TEST", "Can not load ad icon for error: " + e.toString());
            }

            TextView nativeText = (TextView) nativeContainer.findViewById(R.id.main_native_title);
            String titleText = nativeAd.getAdTitle();
            // Long texts are cut to exactly 30 characters including the ellipsis: a 40-character
            // title keeps 27 characters and then adds "...".
            if (titleText.length() > 30) {titleText = titleText.substring(0, 27) + "...";}
            nativeText.setText(titleText);

            TextView nativeButton = (TextView) nativeContainer.findViewById(R.id.main_native_cta_text);
            String buttonText = nativeAd.getAdCallToAction();
            // The call-to-action text is capped the same way at 25 characters: 22 kept plus "...".
            if (buttonText.length() > 25) {buttonText = buttonText.substring(0, 22) + "...";}
            nativeButton.setText(buttonText);

            RelativeLayout nativeAdCallToAction = (RelativeLayout) nativeContainer.findViewById(R.id.main_native_cta_holder);

            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeIcon);
            clickableViews.add(nativeAdCallToAction);
            RelativeLayout nativeAdClick = (RelativeLayout) nativeContainer.findViewById(R.id.main_native_click);
            // Only the icon and the call-to-action holder are registered as clickable inside the
            // main_native_click container; the title text is not in the list.
            nativeAd.registerViewForInteraction(nativeAdClick, clickableViews);

            // Add the AdChoices icon
            View nativeChoiseView = new AdChoicesView(this, nativeAd, true);
            RelativeLayout chView = (RelativeLayout) nativeContainer.findViewById(R.id.choise_holder);
            if (nativeChoiseView != null) {
                chView.removeAllViews();
                chView.addView(nativeChoiseView);
            }
            // Old content is removed first, so repeated resumes never stack several cards in the
            // holder.
            mRelativeLayout.removeAllViews();
            mRelativeLayout.setVisibility(View.VISIBLE);
            mRelativeLayout.addView(nativeContainer);

        } else {
            if (mRelativeLayout != null)
                mRelativeLayout.setVisibility(View.GONE);
            Log.v("NATIVE_TEST", "object NOT received");
        }
    }

}
