/*
 * Shows the bundled wallpaper sets in a two-column grid. On a tap it saves the tapped index plus
 * one under "pw" and opens the system live wallpaper picker for MyWallpaperService. When the "ADP"
 * flag in the "native" preferences is 1, nativePosition is a cell that is not a wallpaper and
 * numOfWallpaperes+1 opens PromoWall, so tapped positions are mapped back to wallpaper indices.
 * Before opening the picker it writes type "1" to the "activity" preferences, which puts the
 * service in predefined mode.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallerio.lwpandengine.tupetemplate.adapter.AdapterPredefined;
import com.gallerio.lwpandengine.tupetemplate.interfaces.RecyclerClickListener;
import com.gallerio.lwpandengine.tupetemplate.promotion.PromoWall;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class PredefinedWallpapers extends WAMSActivity implements View.OnClickListener, RecyclerClickListener {
    ImageView imgBack;
    RecyclerView mRecyclerView;
    AdapterPredefined adapterPredefined;
    private int nativePosition;
    private int numOfWallpaperes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_predefined_wallpapers);
        // Sets ADP to 0 on each creation; while it stays 0, every tapped position is used directly
        // as a wallpaper index.
        getSharedPreferences("native", MODE_PRIVATE).edit().putString("ADP","0").apply();
        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        TextView tittle = (TextView) findViewById(R.id.txtTittle);
        tittle.setTypeface(tf);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        nativePosition = Integer.parseInt(getString(R.string.native_position_predefined));
        numOfWallpaperes= Integer.parseInt(getString(R.string.wallpapers_num));
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerPredefined);
        adapterPredefined = new AdapterPredefined(this, this, 0);
        // Two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapterPredefined);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            default:
                break;
        }
    }
    /**
     * Saves the one-based wallpaper number as a string (index 0 is stored as "1") and passes the
     * selected index to the adapter.
     */
    private void OnItemClick(int position)
    {
        Log.e("TAG1","ON ITEM CLICK");
        getSharedPreferences("predefinedWallpaper", MODE_PRIVATE).edit().putString("pw", String.valueOf(position + 1)).apply();
        adapterPredefined.Reset(position);
    }
    @Override
    public void OnItemClickListener(View v, int position) {
        // With ADP at 1, positions below nativePosition map directly and positions above it map to
        // position - 1. For example, with nativePosition 4, tapping 6 selects index 5 and stores
        // "6".
        if(Integer.parseInt(getSharedPreferences("native", MODE_PRIVATE).getString("ADP", "0"))==1) {
            Log.e("POSITION", String.valueOf(position));
            if (position != nativePosition) {
                if (position < nativePosition) {
                    OnItemClick(position);
                }
                else if(position ==numOfWallpaperes+1)
                {
                    Intent in= new Intent(this,PromoWall.class);
                    startActivity(in);
                }
                else {
                    OnItemClick(position - 1);
                }
            }
            // Only wallpaper cells lead on to the picker; the native cell and the promo cell do
            // not.
            if (position != numOfWallpaperes+1 && position != nativePosition) {
                // From JELLY_BEAN on, the picker opens preselected on MyWallpaperService; older
                // versions get the general chooser. Both branches write type 1 before starting the
                // activity.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                    intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
                    getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "1").apply();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                    getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "1").apply();
                    startActivity(intent);
                }
            }

        }
        else
        {
            // Without the shift, every position is used directly as a wallpaper index.
            OnItemClick(position);
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
                intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, MyWallpaperService.class));
                getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "1").apply();
                startActivity(intent);
            } else {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                getSharedPreferences("activity", MODE_PRIVATE).edit().putString("type", "1").apply();
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreates the adapter on every resume, so the grid is rebuilt each time the user
        // returns, for example from the picker.
        adapterPredefined = new AdapterPredefined(this, this, 0);
        mRecyclerView.setAdapter(adapterPredefined);
    }

    @Override
    public void onBackPressed() {
        // If showInterstitial returns false the activity finishes at once; otherwise
        // onInterstitialClose finishes it when the interstitial tagged with R.string.Back closes.
        if(!WAMS.getInstance().showInterstitial(PredefinedWallpapers.this, getString(R.string.Back), this)) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }


    @Override
    public void onInterstitialClose(String s) {
        // Only the close of the interstitial tagged with R.string.Back ends the activity; other
        // tags are ignored.
        if (s.equalsIgnoreCase(getString(R.string.Back))) {
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }

    }

    /**
     * This WAMS callback and the three after it are left empty; the screen does not react to them.
     */
    @Override
    public void onAppStartLoaded(int i, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onAppStartReady(boolean b) {

    }

    @Override
    public void onWAMSBannerReady(String s) {

    }
}
