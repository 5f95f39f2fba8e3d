/*
 * An activity that lets the user pick a colour filter for each image of a wallpaper set, preview
 * the result, and save the images whose filter changed. On creation it reads which set is active
 * and how many images it has, then a background task decodes each image from assets and reapplies
 * the saved filter and blur. The results go into square views stacked in a holder. Tapping a
 * filter in the horizontal list runs another background task: in single mode it re-renders the
 * image currently shown, in combined mode every image, and it records the filter index in shared
 * preferences. The arrows cycle the single-mode preview with a fade, and the change button toggles
 * the mode. Leaving through back, directly or after an interstitial closes, writes changed images
 * as 1024x1024 PNGs and finishes.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gallerio.lwpandengine.tupetemplate.adapter.AdapterFilters;
import com.gallerio.lwpandengine.tupetemplate.helper.ImageHelper;
import com.gallerio.lwpandengine.tupetemplate.interfaces.RecyclerClickListener;
import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * Serves both as the click listener for its own buttons and as the RecyclerClickListener for the
 * filter list.
 */
public class SetFilters extends WAMSActivity implements View.OnClickListener, RecyclerClickListener {

    private int screenDensity;
    private int rollSide, rollUp;
    RecyclerView mRecyclerView;
    DisplayMetrics metrics;
    RelativeLayout mRelativeLayout;
    /**
     * wallNum picks the wallpaper set and num is how many images it holds; num must be at least 1,
     * because k is reduced modulo num.
     */
    int wallNum,num;
    ProgressDialog mProgressDialog;
    /**
     * Index of the image shown in single mode; the arrow handlers keep it within 0 to num-1.
     */
    int k=0;
    /**
     * True in single mode, where only mImageViews[0] is visible and shows mBitmaps[k]. False in
     * combined mode, where every view shows its own bitmap.
     */
    boolean change = true;

    /**
     * Indexed directly by the adapter position the user taps, and by the filter numbers stored in
     * preferences, so its order defines what each stored number means.
     */
    private ArrayList<GPUImageFilter> filters;
    /**
     * Temporary holder used while the lookup filters are built.
     */
    GPUImageLookupFilter amatorka;
    /**
     * Rendered copy of each image after filter and blur, one slot per image; a slot is replaced on
     * each re-render.
     */
    Bitmap[] mBitmaps;
    ImageView[] mImageViews;
    /**
     * Filter index per image as saved when the activity opened; AsyncSaveBitmaps compares against
     * it to find the images whose filter changed.
     */
    int states[];

    ImageView imgBack;
    ImageView imgLeft;
    ImageView imgRight;
    ImageView imgChange;
    ImageView imgFilter;
    RelativeLayout BannerHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_filters);

        Typeface tf = Typeface.createFromAsset(getAssets(), getString(R.string.font));
        TextView tittle = (TextView) findViewById(R.id.txtTittle);
        tittle.setTypeface(tf);

        // The density is cast to a whole number, so 1.5 becomes 1 and 2.625 becomes 2; the roll
        // sizes below are multiplied by that truncated value.
        screenDensity = (int) getResources().getDisplayMetrics().density;
        rollSide = Integer.parseInt(getString(R.string.rollSideMedium)) * screenDensity;
        rollUp = Integer.parseInt(getString(R.string.rollUpMedium)) * screenDensity;

        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Universal Image Loader Library Configuration
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        loaderDisplayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
        // Not cancelable, so the screen can't be used while a task runs; each task shows it in
        // onPreExecute and dismisses it in onPostExecute.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage("Please wait...");
        mProgressDialog.setCancelable(false);


        BannerHolder = (RelativeLayout)findViewById(R.id.BannerHolder);

        imgBack =(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);

        imgLeft = (ImageView)findViewById(R.id.imgLeft);
        imgLeft.setOnClickListener(this);

        imgRight = (ImageView)findViewById(R.id.imgRight);
        imgRight.setOnClickListener(this);

        imgChange = (ImageView)findViewById(R.id.imgChange);
        imgChange.setOnClickListener(this);

        imgFilter = (ImageView)findViewById(R.id.imgFilterPreview);

        mRelativeLayout = (RelativeLayout)findViewById(R.id.relativeImageHolder);

        mRecyclerView = (RecyclerView)findViewById(R.id.recyclerFilters);
        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(SetFilters.this,LinearLayoutManager.HORIZONTAL,false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter reports taps back to OnItemClickListener with the tapped position, which
        // becomes the index into filters.
        AdapterFilters adapterFilters = new AdapterFilters(this,this);
        mRecyclerView.setAdapter(adapterFilters);

        // Filters must exist before AsyncHelperInit starts, since it indexes into them with the
        // saved filter numbers.
        initFilters();

        wallNum = getSharedPreferences("MY_PREF",MODE_PRIVATE).getInt("wallC",1);
        // The image count is a string resource found by name, e.g. wallpaper2 for set 2; if no
        // such name exists, getIdentifier returns 0 and getString throws.
        num = Integer.parseInt(getString(getResources().getIdentifier("wallpaper"+wallNum,"string",getPackageName())));
        mBitmaps = new Bitmap[num];
        mImageViews = new ImageView[num];

        states = new int[num];

        // Saved choices live in the WallpaperFilter<wallNum> preferences under keys wall0, wall1
        // and so on, where 0 means no filter. Blur flags use the same keys in
        // WallpaperBlur<wallNum>, with 1 meaning blur.
        for (int i=0;i<num;i++)
            states[i] = getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).getInt("wall"+i,0);

        // The views exist from here on, so the init task can fill them whether it ends before or
        // after the first layout.
        for (int i = 0; i < num; i++)
            mImageViews[i] = new ImageView(this);

        // The views are sized from the holder's measured width, which is only known after layout,
        // so they are sized here rather than directly in onCreate.
        final ViewTreeObserver viewTreeObserver = mRelativeLayout.getViewTreeObserver();
        if(viewTreeObserver.isAlive()){
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The ImageViews are sized only on Jelly Bean and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Ensure you call it only once :
                        mRelativeLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Here you can get the size :)
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mRelativeLayout.getWidth(), mRelativeLayout.getWidth());
                        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        for (int i = 0; i < mImageViews.length; i++) {
                            mImageViews[i].setLayoutParams(layoutParams);
                        }
                    }

                }
            });
        }

        // AsyncTask.execute runs tasks one at a time on a shared serial executor, so a filter task
        // started later can't run before this load ends.
        AsyncHelperInit asyncHelperInit = new AsyncHelperInit();
        asyncHelperInit.execute(null,null,null);
    }

    /**
     * The order of additions fixes each stored index: 0 is the pass-through filter, 1 grayscale,
     * and 2 to 7 are lookup filters using the red, green, blue, cyan, magenta and yellow table
     * drawables.
     */
    private void initFilters() {
        //No filter ,Normal Filter
        filters = new ArrayList<>();

        filters.add(new GPUImageFilter());
        filters.add(new GPUImageGrayscaleFilter());
        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_red));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_green));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_blue));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_cyan));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_magenta));
        filters.add(amatorka);

        amatorka = new GPUImageLookupFilter();
        amatorka.setBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.amatorka_yellow));
        filters.add(amatorka);


        amatorka = new GPUImageLookupFilter();
        amatorka.recycleBitmap();
        amatorka = null;

    }


    @Override
    public void OnItemClickListener(View v, int position) {
        AsyncHelperChange asyncHelperChange = new AsyncHelperChange();
        asyncHelperChange.execute(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgLeft:
                // Left moves to the next image and right undoes it. With num = 3, k = 2 moves to
                // (2 + 1) % 3 = 0.
                k = (Math.abs(k)+1)%num;
                // Only mImageViews[0] is animated: it fades out over 500 ms, takes mBitmaps[k]
                // once hidden, then fades back in.
                mImageViews[0].animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mImageViews[0].setImageBitmap(mBitmaps[k]);
                        // ViewPropertyAnimator keeps its listener for later animations, so the
                        // fade-in gets a do-nothing listener; otherwise the end of the fade-in
                        // would run this handler again and start another fade-out.
                        mImageViews[0].animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                break;
            case R.id.imgRight:
                // Adding num keeps k from going below 0, so k walks 0, 2, 1 and back to 0 when
                // num = 3.
                k = (k-1+num)%num;
                mImageViews[0].animate().alpha(0.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Same fade and swap as the left arrow, with the inner empty listener
                        // again replacing this one.
                        mImageViews[0].setImageBitmap(mBitmaps[Math.abs(k)]);
                        mImageViews[0].animate().alpha(1.0f).setDuration(500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                            }
                        });
                    }
                });
                break;
            case R.id.imgChange:
                // Entering combined mode shows every view with its own bitmap and hides the
                // arrows. k resets to 0 so the first image is current when single mode returns.
                if (change){
                    change = false;
                    imgChange.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_combined_filters));
                    int i =0;
                    for (ImageView mImageView : mImageViews){
                        mImageView.setImageBitmap(mBitmaps[i]);
                        mImageView.setVisibility(View.VISIBLE);
                        i++;
                    }
                    imgLeft.setVisibility(View.INVISIBLE);
                    imgRight.setVisibility(View.INVISIBLE);
                    k = 0;
                }
                else{
                    // Back in single mode only the first view stays visible, showing mBitmaps[0],
                    // which matches k being 0.
                    change = true;
                    mImageViews[0].setImageBitmap(mBitmaps[0]);
                    for (ImageView mImageView : mImageViews)
                        mImageView.setVisibility(View.INVISIBLE);
                    mImageViews[0].setVisibility(View.VISIBLE);
                    imgChange.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.btn_single_filters));
                    imgLeft.setVisibility(View.VISIBLE);
                    imgRight.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.imgBack:
                // Routed through onBackPressed so this button takes the same save-and-finish path
                // as the system back key.
                onBackPressed();
                break;
        }
    }

    /**
     * Returns a scale factor for fitting a bitmap to the screen. When both sides are larger or
     * both smaller, it takes the larger ratio so the result covers the screen: 2000x1000 on a
     * 1000x800 screen gives max(0.5, 0.8) = 0.8, or 1600x800. When only the width is larger, it
     * matches the height instead: 1200x600 on 1000x800 gives 800/600 ≈ 1.33.
     */
    private float CheckDimensions(int bmWidth, int bmHeight, int screenWidth, int screenHeight){
        float scaleX =1.0f;
        float scaleY =1.0f;
        float finalScale =1.0f;

        if (bmWidth>=screenWidth && bmHeight>=screenHeight){
            scaleX = (float)screenWidth/bmWidth;
            scaleY = (float)screenHeight/bmHeight;
            finalScale = Math.max(scaleX,scaleY);
        }
        else if (bmWidth<=screenWidth && bmHeight<=screenHeight){
            scaleX = (float)screenWidth/bmWidth;
            scaleY = (float)screenHeight/bmHeight;
            finalScale = Math.max(scaleX,scaleY);
        }
        else if (bmWidth> screenWidth && bmHeight<= screenHeight){
            scaleY = (float)screenHeight/bmHeight;
            finalScale =scaleY;
        }else if (bmHeight> screenHeight && bmWidth<= screenWidth){
            scaleX = (float)screenWidth/bmWidth;
            finalScale =scaleX;
        }
        return finalScale;
    }

    /**
     * Returns null when the asset can't be opened or closed. BitmapFactory also returns null for
     * data it can't decode, so callers can receive null either way.
     */
    public static Bitmap getBitmapFromAsset(Context mContext, String strName) {
        AssetManager assetManager = mContext.getAssets();
        InputStream iStr=null;
        Bitmap theImage=null;
        try {
            iStr = assetManager.open(strName);
            theImage = BitmapFactory.decodeStream(iStr);
            iStr.close();
        } catch (IOException e) {
            return null;
        }
        return theImage;
    }

    /**
     * Writes the changed images and then finishes the activity; it is started only from
     * onBackPressed or onInterstitialClose.
     */
    class AsyncSaveBitmaps extends AsyncTask<Void, Void, String>{
        @Override
        protected String doInBackground(Void... params) {
            String FileName = "";

            for (int x=0;x<mBitmaps.length;x++) {
                if (mBitmaps[x] != null) {
                    // An image is written only when its stored filter index differs from the
                    // launch snapshot; a change in the blur flag alone is not checked here.
                    if (states[x] != getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE).getInt("wall" + x, 0)) {
                        // Scaled to a fixed 1024x1024 without bilinear filtering, whatever the
                        // source's proportions.
                        Bitmap b = Bitmap.createScaledBitmap(mBitmaps[x], 1024, 1024, false);

                        // File numbers are one-based: wallNum 2 and index 0 give MyBitmap_2_1.png.
                        // FileName keeps only the value returned for the last image written.
                        FileName = ImageHelper.saveBitmapAppFolder(b, SetFilters.this, "MyBitmap" + "_" + wallNum + "_" + (x + 1) + ".png");
                    }
                }

            }
            return FileName;
        }

        @Override
        protected void onPreExecute() {
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(String Filename) {
            // Path is updated only when something was written; an empty name means nothing
            // changed, so the earlier Path value stays.
            if (!Filename.equalsIgnoreCase("")) {
                getSharedPreferences("MY_PREF", MODE_PRIVATE).edit().putString("Path", Filename).apply();
            }
            mProgressDialog.dismiss();
            System.gc();
            Runtime.getRuntime().gc();
            // The activity ends here; onBackPressed never calls super, so this is how back leaves
            // the screen.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // If the interstitial is shown, saving waits for onInterstitialClose with the Forward
        // type; if it isn't shown, saving starts at once.
        if (!WAMS.getInstance().showInterstitial(this,getString(R.string.Forward),SetFilters.this)){
            AsyncSaveBitmaps asyncSaveBitmaps = new AsyncSaveBitmaps();
            asyncSaveBitmaps.execute(null,null,null);
        }
    }

    @Override
    public void onWAMSBannerReady(String s) {
        View view = WAMS.getInstance().addBanner(SetFilters.this,getString(R.string.Banner));
        if (view != null){
            // Clearing the holder first stops repeated ready callbacks from stacking several
            // banners.
            BannerHolder.removeAllViews();
            BannerHolder.addView(view);
        }
    }

    @Override
    public void onInterstitialClose(String type) {
        // Only the Forward interstitial, the one opened by onBackPressed, leads to saving.
        if (type.equalsIgnoreCase(getString(R.string.Forward))){
            AsyncSaveBitmaps asyncSaveBitmaps = new AsyncSaveBitmaps();
            asyncSaveBitmaps.execute(null,null,null);
        }
    }

    @Override
    public void onAppStartLoaded(int i, ProviderManager providerManager) {

    }

    @Override
    public void onAppStartAllFailed() {

    }

    @Override
    public void onAppStartReady(boolean b) {

    }

    /**
     * Every render starts from the original asset rather than the current bitmap, so a new filter
     * replaces the old one instead of stacking on it; blur, when flagged for that image, is
     * applied after the filter. The result code tells onPostExecute what to refresh: 0 means a
     * filter was set on one image, 1 cleared on one, 2 set on all, 3 cleared on all.
     */
    private class AsyncHelperChange extends AsyncTask<Integer, Void, Integer>{
        @Override
        protected Integer doInBackground(Integer... params) {
            int resultCode;
            if (change){
                if (params[0]>0){
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so a save started afterwards still sees the new index.
                    getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).edit().putInt("wall"+Math.abs(k),params[0]).apply();
                    GPUImage image = new GPUImage(SetFilters.this);
                    image.setImage(getBitmapFromAsset(SetFilters.this,"gfx/bg"+wallNum+"_"+(Math.abs(k)+1)+".png"));
                    image.setFilter(filters.get(params[0]));
                    mBitmaps[Math.abs(k)] = image.getBitmapWithFilterApplied();

                    if (getSharedPreferences("WallpaperBlur"+wallNum,MODE_PRIVATE).getInt("wall"+Math.abs(k),0)==1){
                        GPUImage blurImage = new GPUImage(SetFilters.this);
                        blurImage.setImage(mBitmaps[Math.abs(k)]);
                        blurImage.setFilter(new GPUImageGaussianBlurFilter(0.5f));
                        mBitmaps[Math.abs(k)] = blurImage.getBitmapWithFilterApplied();
                    }
                    resultCode =0;
                }
                else{
                    getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).edit().putInt("wall"+Math.abs(k),0).apply();
                    mBitmaps[Math.abs(k)] = getBitmapFromAsset(SetFilters.this,"gfx/bg" + wallNum + "_" + (Math.abs(k) + 1) + ".png");

                    if (getSharedPreferences("WallpaperBlur"+wallNum,MODE_PRIVATE).getInt("wall"+Math.abs(k),0)==1){
                        GPUImage image = new GPUImage(SetFilters.this);
                        image.setImage(mBitmaps[Math.abs(k)]);
                        image.setFilter(new GPUImageGaussianBlurFilter(0.5f));
                        mBitmaps[Math.abs(k)] = image.getBitmapWithFilterApplied();
                    }

                    resultCode = 1;
                }


            }
            else{
                // In combined mode the chosen filter is stored for every image, and each image is
                // re-rendered from its own asset.
                if (params[0]>0){
                    for (int x=0;x<mImageViews.length;x++)
                        getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).edit().putInt("wall"+x,params[0]).apply();

                    for (int i = 0; i < mImageViews.length; i++) {
                        GPUImage image = new GPUImage(SetFilters.this);
                        image.setImage(getBitmapFromAsset(SetFilters.this, "gfx/bg" + wallNum + "_" + (i + 1) + ".png"));
                        image.setFilter(filters.get(params[0]));
                        mBitmaps[i] = image.getBitmapWithFilterApplied();

                        if (getSharedPreferences("WallpaperBlur"+wallNum,MODE_PRIVATE).getInt("wall"+i,0)==1){
                            GPUImage blurImage = new GPUImage(SetFilters.this);
                            blurImage.setImage(mBitmaps[i]);
                            blurImage.setFilter(new GPUImageGaussianBlurFilter(0.5f));
                            mBitmaps[i] = blurImage.getBitmapWithFilterApplied();
                        }
                    }

                    resultCode = 2;
                }
                else{
                    // Clearing all only resets the stored indices here; the images are reloaded in
                    // onPostExecute under result 3.
                    for (int x=0;x<mImageViews.length;x++)
                        getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).edit().putInt("wall"+x,0).apply();

                    resultCode =3;
                }

            }
            return resultCode;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);
            switch (resultCode){
                case 0:
                    //输入滤镜
                    mImageViews[0].setImageBitmap(mBitmaps[Math.abs(k)]);
                    break;
                case 1:
                    //空滤镜
                    mImageViews[0].setImageBitmap(mBitmaps[Math.abs(k)]);
                    break;
                case 2:
                    //修改所有单一滤镜
                    for (int i =0;i<mImageViews.length;i++)
                        mImageViews[i].setImageBitmap(mBitmaps[i]);
                    break;
                case 3:
                    //设为所有空滤镜
                    for (int i=1;i<=num;i++){
                        mBitmaps[i-1] = getBitmapFromAsset(SetFilters.this,"gfx/bg"+wallNum+"_"+i+".png");
                        if (getSharedPreferences("WallpaperBlur"+wallNum,MODE_PRIVATE).getInt("wall"+(i-1),0)==1){
                            GPUImage image = new GPUImage(SetFilters.this);
                            image.setImage(mBitmaps[Math.abs(i-1)]);
                            image.setFilter(new GPUImageGaussianBlurFilter(0.5f));
                            mBitmaps[i-1] = image.getBitmapWithFilterApplied();
                        }
                        mImageViews[i-1].setImageBitmap(mBitmaps[i-1]);
                    }
                    break;
            }
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // Recycles each rendered bitmap and clears its slot; the dialog is dismissed so its window
        // is not left attached to the destroyed activity.
        for (int i=0;i<mBitmaps.length;i++)
            if (mBitmaps[i] != null){
                mBitmaps[i].recycle();
                mBitmaps[i] = null;
            }
        mProgressDialog.dismiss();
        super.onDestroy();
    }

    private DisplayImageOptions loaderDisplayOptions;
    private ImageLoader imageLoader;
    /**
     * Loads the starting images: each asset is decoded, the saved filter is applied if its index
     * isn't 0, then blur if flagged, in the same order AsyncHelperChange uses.
     */
    private class AsyncHelperInit extends AsyncTask<Void, Void, Void>{
        @Override
        protected Void doInBackground(Void... params) {
            for (int i=1;i<=num;i++){
                mBitmaps[i-1] = getBitmapFromAsset(SetFilters.this,"gfx/bg"+wallNum+"_"+i+".png");

                if (getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).getInt("wall"+Math.abs(i-1),0)!=0){
                    GPUImage image = new GPUImage(SetFilters.this);
                    image.setImage(mBitmaps[i-1]);
                    image.setFilter(filters.get(getSharedPreferences("WallpaperFilter"+wallNum,MODE_PRIVATE).getInt("wall"+Math.abs(i-1),0)));
                    mBitmaps[i-1] = image.getBitmapWithFilterApplied();
                }

                if (getSharedPreferences("WallpaperBlur"+wallNum,MODE_PRIVATE).getInt("wall"+Math.abs(i-1),0)==1){
                    GPUImage image = new GPUImage(SetFilters.this);
                    image.setImage(mBitmaps[i-1]);
                    image.setFilter(new GPUImageGaussianBlurFilter(0.5f));
                    mBitmaps[i-1] = image.getBitmapWithFilterApplied();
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
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Views join the holder only after their bitmaps are set. All start hidden except the
            // first, matching single mode with k at 0.
            for (int x=0;x<mImageViews.length;x++){
                mImageViews[x].setImageBitmap(mBitmaps[x]);
                mRelativeLayout.addView(mImageViews[x]);
                mImageViews[x].setVisibility(View.INVISIBLE);
            }
            mImageViews[0].setVisibility(View.VISIBLE);
            mProgressDialog.dismiss();
        }
    }
}
