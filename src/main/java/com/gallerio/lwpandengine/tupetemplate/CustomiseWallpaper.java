/*
 * Shows the customisation menu as a row of buttons, each starting another screen, plus a preview
 * of the live wallpaper. The Preview button writes "type" = "0" to the "activity" preferences
 * before opening the system wallpaper picker. On API 16 and later the picker is pointed straight
 * at MyWallpaperService; on older versions the general live-wallpaper chooser opens instead. A
 * banner is placed when the WAMS library reports one ready. Back goes through an interstitial with
 * the Back action id, and the screen finishes either directly or when that interstitial closes.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class CustomiseWallpaper extends WAMSActivity implements View.OnClickListener{
    Button btnChooseBG,btnSettings,btnAddFilters,btnAddBlur,btnPreview;
    ImageView imgBack;
    /**
     * Container that receives the banner view; it is emptied before each insert so only one banner
     * is ever inside.
     */
    RelativeLayout BannerHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customise_wallpaper);

        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        TextView tittle = (TextView) findViewById(R.id.txtTittle);
        tittle.setTypeface(tf);

        BannerHolder = (RelativeLayout)findViewById(R.id.BannerHolder);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        btnChooseBG = (Button) findViewById(R.id.btnChooseBackground);
        btnChooseBG.setOnClickListener(this);
        btnChooseBG.setTypeface(tf);

        btnSettings = (Button) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        btnSettings.setTypeface(tf);

        btnAddFilters = (Button) findViewById(R.id.btnAddFilters);
        btnAddFilters.setOnClickListener(this);
        btnAddFilters.setTypeface(tf);

        btnAddBlur = (Button) findViewById(R.id.btnAddBlur);
        btnAddBlur.setOnClickListener(this);
        btnAddBlur.setTypeface(tf);

        btnPreview = (Button) findViewById(R.id.btnPreviewWallpaper);
        btnPreview.setOnClickListener(this);
        btnPreview.setTypeface(tf);


    }

    @Override
    public void onAppStartReady(boolean isReady) {
    }

    @Override
    public void onWAMSBannerReady(String actionId) {
        // addBanner may return null, in which case whatever the holder already shows is left in
        // place.
        View banner = WAMS.getInstance().addBanner(CustomiseWallpaper.this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Only the Back action id closes this screen; an interstitial closing under any other id
        // leaves it open.
        if (actionId.equalsIgnoreCase(getString(R.string.Back))) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();

        }
    }

    @Override
    public void onAppStartLoaded(int id, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnChooseBackground:
                startActivity(new Intent(this,ChooseBackground.class));
                break;
            case R.id.btnSettings:
                startActivity(new Intent(this, Settings.class));
                break;
            case R.id.btnAddFilters:
                startActivity(new Intent(this, SetFilters.class));
                break;
            case R.id.btnAddBlur:
                startActivity(new Intent(this, SetBlur.class));
                break;
            // Both branches store the same preference value first, so the wallpaper side sees
            // "type" = "0" whichever picker is opened.
            case R.id.btnPreviewWallpaper:
                // ACTION_CHANGE_LIVE_WALLPAPER with a component extra exists from API 16
                // (JELLY_BEAN); below that only the general chooser can be opened, and the user
                // has to pick the wallpaper manually.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
                    startActivity(intent);
                } else {
                    getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "0").apply();
                    Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    startActivity(intent);

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A false result means no interstitial was shown, so the screen finishes here; otherwise
        // onInterstitialClose finishes it when the Back interstitial closes.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Back), this)) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }
}
