/*
 * Lists the predefined backgrounds in a two-column grid and hands each tap to the adapter's Reset
 * method. The position is first mapped past one extra grid entry when the "native" preference flag
 * "ADP" reads 1. onCreate always writes "0" to that flag, so until something else changes it,
 * every tap goes straight to Reset. Leaving the screen goes through an interstitial with the
 * Forward action id. The activity finishes either directly, when no interstitial is shown, or
 * later from onInterstitialClose.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallerio.lwpandengine.tupetemplate.adapter.AdapterPredefined;
import com.gallerio.lwpandengine.tupetemplate.interfaces.RecyclerClickListener;
import com.gallerio.lwpandengine.tupetemplate.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class ChooseBackground extends WAMSActivity implements View.OnClickListener, RecyclerClickListener {
    ImageView imgBack;
    RecyclerView mRecyclerView;
    AdapterPredefined mAdapterPredefined;

    /**
     * Grid index of the extra entry, read from a string resource; taps on this exact index are
     * ignored while the flag is 1.
     */
    private int nativePosition;
    /**
     * Wallpaper count from resources; index numOfWallpaperes + 1 is treated as the slot that opens
     * PromoWall.
     */
    private int numOfWallpaperes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_background);

        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        // Resets the flag to "0" on every open, so any shift from an earlier visit never carries
        // over.
        getSharedPreferences("native", MODE_PRIVATE).edit().putString("ADP", "0").apply();

        TextView tittle = (TextView) findViewById(R.id.txtTittle);
        tittle.setTypeface(tf);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        nativePosition = Integer.parseInt(getString(R.string.native_position_predefined));
        numOfWallpaperes = Integer.parseInt(getString(R.string.wallpapers_num));

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerBackground);
        // The adapter gets this activity both as its context and as its RecyclerClickListener, so
        // its taps come back to OnItemClickListener.
        mAdapterPredefined = new AdapterPredefined(this, this, 1);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapterPredefined);
    }

    @Override
    public void onAppStartReady(boolean isReady) {
    }

    @Override
    public void onWAMSBannerReady(String actionId) {

    }

    @Override
    public void onInterstitialClose(String actionId) {
        if (actionId.equalsIgnoreCase(getString(R.string.Forward))) {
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

        switch (v.getId()) {


            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }


    @Override
    public void OnItemClickListener(View v, int position) {

        // The stored flag is parsed as an int, so a non-numeric value would throw
        // NumberFormatException here. Example with nativePosition 4 and 10 wallpapers: position 2
        // gives Reset(2), 4 does nothing, 6 gives Reset(5), and 11 opens PromoWall.
        if (Integer.parseInt(this.getSharedPreferences("native", MODE_PRIVATE).getString("ADP", "0")) == 1) {
            if (position != nativePosition) {
                if (position < nativePosition) mAdapterPredefined.Reset(position);
                else  if (position != numOfWallpaperes+1) mAdapterPredefined.Reset(position - 1);
                else {
                    Intent in = new Intent(this, PromoWall.class);
                    startActivity(in);
                }
            }
        } else mAdapterPredefined.Reset(position);
    }

    @Override
    public void onBackPressed() {
        // showInterstitial returning false means nothing was shown, so the activity finishes at
        // once; otherwise finishing waits for onInterstitialClose with the Forward id.
        if (!WAMS.getInstance().showInterstitial(ChooseBackground.this, getString(R.string.Forward), ChooseBackground.this)) {

            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }
}
