/*
 * Lets the user preview each image of one wallpaper set, switch a blur on or off per image, and
 * write the changed images to storage on leaving. On creation it reads the active set and its
 * image count and snapshots each image's saved blur flag. A background task then loads every image
 * from assets, applying its saved colour filter and then, if flagged, a box blur. The arrow views
 * move a shared index k that picks the shown bitmap and button label, and the button flips the
 * blur flag for k and rebuilds only that bitmap. Going back, either directly or after an
 * interstitial closes, saves each image whose flag differs from the snapshot and finishes the
 * activity.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallerio.lwpandengine.tupetemplate.helper.ImageHelper;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

import static android.graphics.Bitmap.createScaledBitmap;
import static java.lang.Math.abs;

/**
 * Activity that handles clicks on its own back, arrow and blur views and receives the ad library's
 * banner and interstitial callbacks.
 */
public class SetBlur extends WAMSActivity implements View.OnClickListener {

    /**
     * Indexed by the filter number stored under WallpaperFilter plus wallNum: 0 is a pass-through
     * filter, 1 is grayscale and 2 to 7 are colour lookup filters, so a stored number outside 0..7
     * makes filters.get throw.
     */
    private ArrayList<GPUImageFilter> filters;
    /**
     * Reused while building the lookup filters; each instance is added to filters before the
     * variable is reassigned.
     */
    GPUImageLookupFilter amatorka;
    /**
     * num is the image count of set wallNum; both are fixed in onCreate before any task starts.
     */
    int num, wallNum;
    ImageView imgLeft, imgRight;
    /**
     * One rendered bitmap per image, slot i holding asset bg{wallNum}_{i+1}.png after filter and
     * blur; a slot stays null if its asset could not be decoded.
     */
    Bitmap[] mBitmaps;
    ImageView imgBack;
    RelativeLayout BannerHolder;
    ProgressDialog mProgressDialog;
    /**
     * Index of the image on screen, moved by the arrows and read by the blur task, the animation
     * and the init task's label.
     */
    int k = 0;
    Button btnSetBlur;
    ImageView imgBlur;
    /**
     * Blur flags (0 or 1) as they stood when the screen opened; the save task compares the current
     * flags against these.
     */
    int[] states;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_blur);
        Typeface tf = Typeface.createFromAsset(getAssets(),getString(R.string.font));

        TextView tittle=(TextView) findViewById(R.id.txtTittle);
        tittle.setTypeface(tf);
        BannerHolder=(RelativeLayout)findViewById(R.id.BannerHolder);
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgLeft.setOnClickListener(this);
        imgRight = (ImageView) findViewById(R.id.imgRight);
        imgRight.setOnClickListener(this);

        btnSetBlur = (Button) findViewById(R.id.btnSetBlur);
        btnSetBlur.setOnClickListener(this);
        btnSetBlur.setTypeface(tf);

        imgBlur = (ImageView) findViewById(R.id.imgBlur);

        initFilters();

        SharedPreferences prefs = getSharedPreferences("MY_PREF", MODE_PRIVATE);
        wallNum = prefs.getInt("wallC", 1);

        // Example: if wallC holds 2, the string resource named wallpaper2 is read and parsed, so a
        // value of "4" gives num = 4; getString throws if no such resource exists, and parseInt
        // throws if the text is not a whole number.
        num = Integer.parseInt(getString(getResources().getIdentifier("wallpaper" + wallNum, "string", getPackageName())));

        mBitmaps = new Bitmap[num];
        states = new int[num];

        for (int i = 0; i < num; i++) {
            // Each set has its own prefs file, with keys wall0, wall1 and so on holding 1 for
            // blurred and 0, the default, otherwise.
            SharedPreferences blurPrefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
            states[i] = blurPrefs.getInt("wall" + i, 0);
        }

        AsyncHelperInit asyncHelperInit = new AsyncHelperInit();
        // The three nulls fill the unused Void varargs; bitmap slots stay null until this task
        // finishes, while the non-cancelable progress dialog stays up.
        asyncHelperInit.execute(null, null, null);
    }

    /**
     * Each lookup filter is given its colour table decoded from drawables; the order of the adds
     * defines the numbers stored in the filter prefs.
     */
    private void initFilters() {
        filters = new ArrayList<GPUImageFilter>();

        filters.add(new GPUImageFilter());
        filters.add(new GPUImageGrayscaleFilter());

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_red));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_green));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_blue));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_cyan));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_magenta));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.amatorka_yellow));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.recycleBitmap();
        amatorka = null;
    }

    /**
     * Decodes a Bitmap from the app's assets; returns null if the asset cannot be opened.
     */
    public static Bitmap getBitmapFromAsset(Context context, String filePath) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(filePath);
            // decodeStream also returns null for data it cannot decode, so callers can get null
            // without any exception.
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    @Override
    public void onDestroy() {
        // Recycling frees each bitmap's pixel memory, and nulling the slot keeps later code from
        // touching a recycled bitmap.
        for (int i = 0; i < mBitmaps.length; i++) {
            if (mBitmaps[i] != null) {
                mBitmaps[i].recycle();
                mBitmaps[i] = null;
            }
        }
        // Dismissing here keeps the dialog from outliving the activity's window.
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.btnSetBlur:
                // Each press starts a new task; the dialog shown in its onPreExecute stays up
                // until the image and label are updated.
                AsyncHelperBlur asyncHelperBlur = new AsyncHelperBlur();
                asyncHelperBlur.execute(null, null, null);
                break;
            case R.id.imgLeft:
                // k stays in 0..num-1, so abs(k) is k. Example with num = 4: from k = 0, imgLeft
                // gives 1, 2, 3, 0 and imgRight gives 3, 2, 1, 0.
                k = (k + 1) % num;
                AnimateImageBlur();
                break;
            case R.id.imgRight:
                // Right steps back through the wallpapers, undoing left; adding num keeps k from
                // going below 0.
                k = (k - 1 + num) % num;
                AnimateImageBlur();
                break;
        }
    }

    private void AnimateImageBlur() {

        // Fades out over 500 ms, swaps bitmap and label while the view is invisible, then fades
        // back in over 500 ms.
        imgBlur.animate().alpha(0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                imgBlur.setImageBitmap(mBitmaps[abs(k)]);
                SharedPreferences prefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
                // The label names the action the button will take: a stored 1 means the image is
                // blurred, so it offers removal.
                int saved = prefs.getInt("wall" + abs(k), 0);
                if (saved == 1)
                    btnSetBlur.setText("Remove blur");
                else
                    btnSetBlur.setText("Add blur");

                // ViewPropertyAnimator keeps its listener for later animations, so this empty one
                // replaces the fade-out listener; without it, the end of the fade-in would run the
                // swap again and start another fade.
                imgBlur.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });

            }
        });

    }

    @Override
    public void onBackPressed() {

        // showInterstitial returns false when no ad is shown, so the save starts now; otherwise
        // onInterstitialClose starts it. super.onBackPressed is not called, because the save
        // task's finish closes the screen.
        if (!WAMS.getInstance().showInterstitial(this, getString(R.string.Forward), this)) {
            AsyncSaveBitmaps asyncSaveBitmaps = new AsyncSaveBitmaps();
            asyncSaveBitmaps.execute(null, null, null);
        }

    }

    @Override
    public void onWAMSBannerReady(String actionID) {
        // A null banner leaves the holder's current contents in place.
        View banner = WAMS.getInstance().addBanner(this, getString(R.string.Banner));
        if (banner != null) {
            BannerHolder.removeAllViews();
            BannerHolder.addView(banner);
        }
    }

    @Override
    public void onInterstitialClose(String actionId) {
        // Only an interstitial opened with the Forward action goes on to saving and closing.
        if (actionId.equalsIgnoreCase(getString(R.string.Forward))) {
            AsyncSaveBitmaps asyncSaveBitmaps = new AsyncSaveBitmaps();
            asyncSaveBitmaps.execute(null, null, null);
        }
    }

    @Override
    public void onAppStartReady(boolean isReady) {

    }

    @Override
    public void onAppStartLoaded(int i, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    /**
     * Writes changed images to app storage off the main thread, then records the path and closes
     * the activity.
     */
    class AsyncSaveBitmaps extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String path = "";
            for (int i = 0; i < mBitmaps.length; i++) {
                if (mBitmaps[i] != null) {
                    SharedPreferences prefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
                    int saved = prefs.getInt("wall" + i, 0);
                    // Only images whose blur flag differs from the snapshot are rewritten, so
                    // toggling one twice restores the match and skips it. Example with num = 3,
                    // states {0,0,1} and current flags {1,0,0}: slots 0 and 2 are saved as
                    // MyBitmap_{wallNum}_1.png and MyBitmap_{wallNum}_3.png, and path ends as the
                    // second one's.
                    if (states[i] != saved) {
                        // Each saved copy is scaled to 1024 by 1024 whatever its source size; path
                        // keeps what ImageHelper returns for the last image saved.
                        path = ImageHelper.saveBitmapAppFolder(createScaledBitmap(mBitmaps[i], 1024, 1024, true), SetBlur.this, "MyBitmap_" + wallNum + "_" + (i + 1) + ".png");

                    }
                }
            }
            return path;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result means nothing was saved, so the stored Path is left as it was.
            if (!result.equalsIgnoreCase(""))
                getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putString("Path", result).apply();

            mProgressDialog.dismiss();
            // Requests collection of the released bitmaps before the activity finishes.
            System.gc();
            Runtime.getRuntime().gc();
            finish();
        }
    }

    /**
     * Flips the blur flag of image k, rebuilds that bitmap and returns the new flag for the label.
     */
    private class AsyncHelperBlur extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            // Both branches reload the original asset rather than trying to undo a blur, so the
            // result matches what AsyncHelperInit builds for the same flags.
            SharedPreferences prefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
            int saved = prefs.getInt("wall" + abs(k), 0);
            if (saved == 1) {
                // apply updates the in-memory value at once and writes to disk later, so later
                // reads in this activity already see the new flag.
                getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE).edit().putInt("wall" + abs(k), 0).apply();
                mBitmaps[abs(k)] = SetBlur.getBitmapFromAsset(SetBlur.this, "gfx/" + "bg" + wallNum + "_" + (abs(k) + 1) + ".png");

                SharedPreferences filterPrefs = getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE);
                int savedFilter = filterPrefs.getInt("wall" + abs(k), 0);

                // Filter 0 is the pass-through filter, so running it would change nothing.
                if (savedFilter != 0) {
                    GPUImage mGPUImage = new GPUImage(SetBlur.this);
                    mGPUImage.setImage(mBitmaps[abs(k)]);
                    mGPUImage.setFilter(filters.get(savedFilter));
                    mBitmaps[abs(k)] = mGPUImage.getBitmapWithFilterApplied();
                }
                return 0;
            } else {
                getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE).edit().putInt("wall" + abs(k), 1).apply();
                mBitmaps[abs(k)] = SetBlur.getBitmapFromAsset(SetBlur.this, "gfx/" + "bg" + wallNum + "_" + (abs(k) + 1) + ".png");

                SharedPreferences filterPrefs = getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE);
                int savedFilter = filterPrefs.getInt("wall" + abs(k), 0);

                // The image is rebuilt from the original asset, as in the removal branch, so the
                // colour filter is applied once before the blur is added.
                if (savedFilter != 0) {
                    GPUImage mGPUImage = new GPUImage(SetBlur.this);
                    mGPUImage.setImage(mBitmaps[abs(k)]);
                    mGPUImage.setFilter(filters.get(savedFilter));
                    mBitmaps[abs(k)] = mGPUImage.getBitmapWithFilterApplied();
                }

                GPUImage mGPUImage = new GPUImage(SetBlur.this);
                mGPUImage.setImage(mBitmaps[abs(k)]);
                // The blur comes after the colour filter, in the same order and at the same 0.5
                // size as in AsyncHelperInit.
                mGPUImage.setFilter(new GPUImageBoxBlurFilter(0.5f));
                mBitmaps[abs(k)] = mGPUImage.getBitmapWithFilterApplied();
                return 1;
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Integer i) {
            super.onPostExecute(i);
            // 0 means the blur was just removed, so the button offers adding it back; 1 means it
            // was added.
            if (i == 0) {
                imgBlur.setImageBitmap(mBitmaps[abs(k)]);
                btnSetBlur.setText("Add blur");
            } else {
                imgBlur.setImageBitmap(mBitmaps[abs(k)]);
                btnSetBlur.setText("Remove blur");
            }
            mProgressDialog.dismiss();
        }
    }

    /**
     * Builds every bitmap from assets: slot j-1 comes from bg{wallNum}_{j}.png, with its colour
     * filter first and then the blur if its flag is 1.
     */
    private class AsyncHelperInit extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            for (int j = 1; j <= num; j++) {
                mBitmaps[j - 1] = SetBlur.getBitmapFromAsset(SetBlur.this, "gfx/" + "bg" + wallNum + "_" + j + ".png");

                SharedPreferences filterPrefs = getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE);
                // abs(j - 1) equals j - 1, since j starts at 1.
                int savedFilter = filterPrefs.getInt("wall" + abs(j - 1), 0);

                if (savedFilter != 0) {
                    GPUImage mGPUImage = new GPUImage(SetBlur.this);
                    mGPUImage.setImage(mBitmaps[j - 1]);
                    mGPUImage.setFilter(filters.get(savedFilter));
                    mBitmaps[j - 1] = mGPUImage.getBitmapWithFilterApplied();
                }

                SharedPreferences prefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
                int savedBlur = prefs.getInt("wall" + abs(j - 1), 0);
                if (savedBlur == 1) {
                    GPUImage mGPUImage = new GPUImage(SetBlur.this);
                    mGPUImage.setImage(mBitmaps[j - 1]);
                    mGPUImage.setFilter(new GPUImageBoxBlurFilter(0.5f));
                    mBitmaps[j - 1] = mGPUImage.getBitmapWithFilterApplied();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            SharedPreferences prefs = getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE);
            int saved = prefs.getInt("wall" + abs(k), 0);
            if (saved == 1)
                btnSetBlur.setText("Remove blur");
            else
                btnSetBlur.setText("Add blur");

            // The screen starts on slot 0, matching k's initial value, which the label above was
            // read for.
            imgBlur.setImageBitmap(mBitmaps[0]);
            mProgressDialog.dismiss();
        }
    }

}
