/*
 * Runs a parallax live wallpaper: several stacked background layers shift against each other as
 * the accelerometer reports tilt. When the engine becomes visible, it loads the layer bitmaps from
 * either a predefined set or a user-customised set, where each layer can have a colour filter and
 * blur. It then works out each layer's speed and movement limit and scales every layer to cover
 * the screen plus the roll margin. Sensor callbacks add pending motion per layer, and a Handler
 * loop keeps calling Draw, which eases each layer's current offset toward that motion, clamps it,
 * and paints the layers from index 0 upward. Screen size comes from onSurfaceChanged and is read
 * by both ResizeBitmap and Draw.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class MyWallpaper extends WallpaperService {


    @Override
    public Engine onCreateEngine() {
        // Every engine instance keeps its own layer state. The "cc" counter in shared preferences
        // is shared by all of them.
        return new MyWallpaperEngine();
    }

    public class MyWallpaperEngine extends Engine implements SensorEventListener
    {
        /**
         * Drives the redraw loop. Each MSG_UPDATE_TIME message draws one frame and queues the next
         * with zero delay while the wallpaper is visible.
         */
        Handler update;
        static final int MSG_UPDATE_TIME = 0;
        /**
         * Number of layers, parsed from the string resource of the chosen wallpaper. It sets the
         * length of every per-layer array.
         */
        int numOfBg;

        /**
         * Per-layer factor applied to sensor deltas, so a larger value moves that layer further
         * for the same tilt.
         */
        private float[] movingSpeeds;
        private float lastSensorX = 0f;
        private float lastSensorY = 0f;
        /**
         * Divisors applied to raw sensor deltas before the per-layer speed. A larger divisor damps
         * motion, for example 5.0 for the small roll setting.
         */
        private float upDevider = 1.0f;
        private float sideDevider = 1.0f;
        /**
         * Motion received from the sensor but not yet applied. CalculatePositions drains a
         * fraction of it every frame.
         */
        private float[] totalOffsetX, totalOffsetY;
        /**
         * Actual displacement of each layer from its centred position, kept within plus or minus
         * that layer's maxOffset.
         */
        private float[] currentOffsetX, currentOffsetY;

        private int screenWidth;
        private int screenHeight;

        float screenDensity = getResources().getDisplayMetrics().density;
        SurfaceHolder mHolder;
        Canvas mCanvas;
        private Bitmap[] backgrounds;

        /**
         * Maximum travel in pixels of the fastest layer. ResizeBitmap also adds it as extra margin
         * on both sides when scaling.
         */
        private int rollSide, rollUp;
        private int[] maxOffsetX;
        private int[] maxOffsetY;

        /**
         * Flip the direction in which drained motion is added to currentOffset.
         */
        private boolean invertSide, invertUp;

        GPUImageLookupFilter amatorka;
        /**
         * Filters indexed by the value stored in the WallpaperFilter preferences, so the list
         * order gives those stored numbers their meaning.
         */
        private ArrayList<GPUImageFilter> filters;

        /**
         * Easing divisor. At density 2 it is 40, so each frame applies 1/40 of the remaining
         * pending motion.
         */
        private int offset;

        private SensorManager mSensorManager;
        private Sensor myAccelerometer;

        MyWallpaperEngine()
        {
            // Resets the counter to "1" whenever an engine is built. onVisibilityChanged reloads
            // layers while the counter is below 4, so a new engine reloads on its first three
            // visibility events, and after that only when a destroyed surface has dropped them.
            getSharedPreferences("cc", MODE_PRIVATE).edit().putString("c", "1").apply();

            offset = (int) (20 * screenDensity); //skok turanja ( manje brze, vece sporije )

            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            myAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            // The no-argument Handler binds to the looper of the thread that constructs the
            // engine, so Draw runs on that thread.
            update = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what == MSG_UPDATE_TIME){
                        Draw();
                        // Requeuing only while visible ends the loop once the wallpaper is hidden.
                        // onVisibilityChanged also removes any queued message.
                        if(isVisible())
                            update.sendEmptyMessageDelayed(MSG_UPDATE_TIME, 0);
                    }
                }
            };
        }

        /**
         * Sets up predefined wallpaper 1 to 6, chosen by "wallP" (default 1). Roll amounts come
         * from resources, the dividers are fixed, and both directions are always inverted.
         */
        private void InitPredefined(){
            int num = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("wallP", 1);

            // These defaults are set before the switch because initSpeeds copies rollSide and
            // rollUp into the per-layer limits. That is why cases 2 and 4 override rollUp before
            // calling it.
            rollSide = (int)(Integer.parseInt(getString(R.string.rollSideLarge)) * screenDensity);
            rollUp =  (int)(Integer.parseInt(getString(R.string.rollUpMedium)) *screenDensity);
            upDevider =  2.5f; //standardna vrednost kad je gore medjsesko ili gore malo
            sideDevider =  1.0f;


            switch (num){
                case 1:
                    numOfBg = Integer.parseInt(getString(R.string.wallpaper1));
                    initSpeeds();
                    // When the flag resource is "1", the three arrays are sorted ascending
                    // independently. Layer 0, drawn first, then gets the smallest speed and limit
                    // instead of the largest.
                    if(getString(R.string.wallpaper1NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

                case 2:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper2));
                    rollUp = (int)(Integer.parseInt(getString(R.string.rollUpLarge)) * screenDensity);
                    initSpeeds();
                    if(getString(R.string.wallpaper2NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

                case 3:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper3));
                    initSpeeds();
                    if(getString(R.string.wallpaper3NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

                case 4:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper4));
                    rollUp =  (int)(Integer.parseInt(getString(R.string.rollUpSmall)) * screenDensity);
                    initSpeeds();
                    if(getString(R.string.wallpaper4NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

                case 5:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper5));
                    initSpeeds();
                    if(getString(R.string.wallpaper5NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

                case 6:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper6));
                    initSpeeds();
                    if(getString(R.string.wallpaper6NF).equalsIgnoreCase("1")){
                        Sort(movingSpeeds);
                        Sort(maxOffsetX);
                        Sort(maxOffsetY);
                    }
                    invertSide = true;
                    invertUp = true;
                    break;

            }
            // Drawable names are "bg<num>_<i>" with i starting at 1, so the third layer of
            // wallpaper 2 is bg2_3 and is stored at index 2.
            for(int i=1; i<=numOfBg; i++){
                backgrounds[i-1] = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg" + num + "_" + i, "drawable", getPackageName()));
            }
        }
        /**
         * Allocates every per-layer array from numOfBg and fills speeds and limits from rollSide
         * and rollUp, so both must already be final.
         */
        private void initSpeeds(){

            movingSpeeds = new float[numOfBg];
            maxOffsetX = new int[numOfBg];
            maxOffsetY = new int[numOfBg];

            totalOffsetX = new float[numOfBg];
            totalOffsetY = new float[numOfBg];

            currentOffsetX = new float[numOfBg];
            currentOffsetY = new float[numOfBg];

            backgrounds = new Bitmap[numOfBg];

            float multiplier = 1.0f;

            // Density 2 gives a multiplier of 2. Density 3.5 is above the threshold, so it becomes
            // 7.
            if(screenDensity > 3.0f)
                multiplier= 2*screenDensity;
            else
                multiplier = screenDensity;

            // Layer 0 is the fastest and may travel the full roll distance.
            movingSpeeds[0] = (int)(30 * multiplier);
            maxOffsetX[0] = rollSide;
            maxOffsetY[0] = rollUp;

            for(int i=0; i<backgrounds.length; i++){
                totalOffsetX[i] = 0f;
                totalOffsetY[i] = 0f;
                currentOffsetX[i] = 0f;
                currentOffsetY[i] = 0f;

                if(i != 0){
                    // With multiplier 2 and rollSide 300, layer 1 gets speed 20 and limit 150 - 50
                    // = 100, and layer 2 gets speed 10 and limit 50.
                    movingSpeeds[i] = (int)(15 * multiplier - i * 5 *multiplier);
                    maxOffsetX[i] = (rollSide/2) - (rollSide/6) * i;
                    maxOffsetY[i] = (rollUp/2) - (rollUp/5) * i;
                }
                // Layer index 3 is held still: it has zero speed and zero limit whatever the
                // formula gives.
                if(i == 3) {
                    movingSpeeds[i] = 0;
                    maxOffsetX[i] = 0;
                    maxOffsetY[i] = 0;
                }
            }

        }

        /**
         * Sets up the user-customised wallpaper chosen by "wallC". The order matters: decode,
         * filter and blur each layer, then read the roll settings, and only then build speeds and
         * limits from them.
         */
        private void InitCustomise(){
            int num = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("wallC", 1);

            switch (num){
                case 1:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper1));

                    break;

                case 2:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper2));


                    break;

                case 3:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper3));


                    break;

                case 4:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper4));

                    break;

                case 5:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper5));

                    break;

                case 6:

                    numOfBg = Integer.parseInt(getString(R.string.wallpaper6));


                    break;

            }
            // Allocated here because the bitmaps are decoded and filtered before the other
            // per-layer arrays are created below.
            backgrounds = new Bitmap[numOfBg];

            // The filter list must exist before the loop indexes into it.
            initFilters();

            for(int i=1; i<=numOfBg; i++){
                backgrounds[i-1] = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("bg" + num + "_" + i, "drawable", getPackageName()));




                // Key "wall<i-1>" is the zero-based layer index; Math.abs leaves it unchanged
                // since i starts at 1. A stored 0 means no filter, and for example 2 picks red.
                if(getSharedPreferences("WallpaperFilter" + num, MODE_PRIVATE).getInt("wall" + Math.abs(i-1),0) != 0) {
                    GPUImage mGPUImage = new GPUImage(MyWallpaper.this);
                    mGPUImage.setImage(backgrounds[i - 1]);
                    mGPUImage.setFilter(filters.get(getSharedPreferences("WallpaperFilter" + num, MODE_PRIVATE).getInt("wall" + Math.abs(i - 1), 0)));
                    // Replaces the layer with the filtered copy so a later blur works on the
                    // filtered image.
                    backgrounds[i - 1] = mGPUImage.getBitmapWithFilterApplied();
                }

                // Blur comes after the colour filter and uses a box blur of size 3 when the
                // layer's WallpaperBlur flag is non-zero.
                if(getSharedPreferences("WallpaperBlur" + num, MODE_PRIVATE).getInt("wall" + Math.abs(i-1),0) != 0) {
                    GPUImage mGPUImage = new GPUImage(MyWallpaper.this);
                    mGPUImage.setImage(backgrounds[i - 1]);
                    mGPUImage.setFilter(new GPUImageBoxBlurFilter(3));
                    backgrounds[i-1] = mGPUImage.getBitmapWithFilterApplied();
                }


            }


            movingSpeeds = new float[numOfBg];
            maxOffsetX = new int[numOfBg];
            maxOffsetY = new int[numOfBg];

            totalOffsetX = new float[numOfBg];
            totalOffsetY = new float[numOfBg];

            currentOffsetX = new float[numOfBg];
            currentOffsetY = new float[numOfBg];


            // Must run before the limits below, which are derived from rollSide and rollUp.
            InitSharedPreferences();

            float multiplier = 1.0f;
            if(screenDensity > 3.0f)
                multiplier= 2*screenDensity;
            else
                multiplier = screenDensity;

            movingSpeeds[0] = (int)(30 * multiplier);
            maxOffsetX[0] = rollSide;
            maxOffsetY[0] = rollUp;

            for(int i=0; i<backgrounds.length; i++){
                totalOffsetX[i] = 0f;
                totalOffsetY[i] = 0f;
                currentOffsetX[i] = 0f;
                currentOffsetY[i] = 0f;

                if(i != 0){
                    movingSpeeds[i] = (int)(15 * multiplier - i * 5 *multiplier);
                    maxOffsetX[i] = (rollSide/2) - (rollSide/6) * i;
                    maxOffsetY[i] = (rollUp/2) - (rollUp/5) * i;
                }
                if(i == 3) {
                    movingSpeeds[i] = 0;
                    maxOffsetX[i] = 0;
                    maxOffsetY[i] = 0;
                }
            }
            // A layerSpeed of 0 gives the same ascending ordering as the predefined NF flag. The
            // default of 1 keeps layer 0 fastest.
            if(getSharedPreferences("Settings", MODE_PRIVATE).getInt("layerSpeed", 1) == 0) {
                Sort(movingSpeeds);
                Sort(maxOffsetX);
                Sort(maxOffsetY);
            }
        }
        /**
         * Bubble sort, ascending and in place. The arrays are sorted separately, so each layer's
         * speed and limits are matched by rank rather than by their original index.
         */
        private void Sort(int[] array) {
            for (int i = 0; i < array.length - 1; i++) {
                for (int j = 0; j < array.length - i - 1; j++) {
                    if (array[j] > array[j + 1]) {
                        int tmp = array[j];
                        array[j] = array[j + 1];
                        array[j + 1] = tmp;
                    }
                }
            }
        }
        /**
         * Float overload with the same in-place ascending bubble sort.
         */
        private void Sort(float[] array) {
            for (int i = 0; i < array.length - 1; i++) {
                for (int j = 0; j < array.length - i - 1; j++) {
                    if (array[j] > array[j + 1]) {
                        float tmp = array[j];
                        array[j] = array[j + 1];
                        array[j + 1] = tmp;
                    }
                }
            }
        }

        /**
         * Fixed order that stored preference values rely on: 0 is the plain filter, 1 grayscale, and
         * 2 to 7 are lookup filters built from the red, green, blue, cyan, magenta and
         * yellow tables. Reordering this list changes what saved settings select.
         */
        private void initFilters() {
            filters = new ArrayList<GPUImageFilter>();

            filters.add(new GPUImageFilter());
            filters.add(new GPUImageGrayscaleFilter());

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_red));
            filters.add(amatorka);

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_green));
            filters.add(amatorka);

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_blue));
            filters.add(amatorka);

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_cyan));
            filters.add(amatorka);

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_magenta));
            filters.add(amatorka);

            amatorka = new GPUImageLookupFilter();
            amatorka.setBitmap(BitmapFactory.decodeResource(MyWallpaper.this.getResources(), R.drawable.amatorka_yellow));
            filters.add(amatorka);



            amatorka = new GPUImageLookupFilter();

            amatorka.recycleBitmap();
            amatorka = null;
        }

        /**
         * Maps each stored level to a resource value scaled by density: 0 is small, 1 is medium
         * (the default), and anything else is large. The divider moves the other way, so a small
         * roll also damps sensor motion more.
         */
        private void InitSharedPreferences(){

            rollSide = getSharedPreferences("Settings", MODE_PRIVATE).getInt("rollSide", 1); //bocno rolovanje
            if(rollSide == 0){
                rollSide = (int) (Integer.parseInt(getString(R.string.rollSideSmall))* screenDensity);
                sideDevider =  5.0f;
            }else if(rollSide == 1) {
                rollSide = (int) (Integer.parseInt(getString(R.string.rollSideMedium)) * screenDensity);
                sideDevider = 2.5f;
            } else {
                rollSide = (int) (Integer.parseInt(getString(R.string.rollSideLarge)) * screenDensity);
                sideDevider = 1.0f;
            }

            rollUp = getSharedPreferences("Settings", MODE_PRIVATE).getInt("rollUp", 1);
            if(rollUp == 0) {
                rollUp = (int) (Integer.parseInt(getString(R.string.rollUpSmall)) * screenDensity);
                upDevider = 5.0f; //malo rolovanje
            }
            else if(rollUp == 1) {
                rollUp = (int) (Integer.parseInt(getString(R.string.rollUpMedium)) * screenDensity);
                upDevider = 2.5f; //standardna vrednost kad je gore medjsesko ili gore malo
            }
            else {
                rollUp = (int) (Integer.parseInt(getString(R.string.rollUpLarge)) * screenDensity);
                upDevider = 1.5f;
            }

            // Stored as ints. Only the value 1 turns inversion on.
            invertSide = getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertSide", 0) == 1; //invert side rolling
            invertUp = getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertUp", 0) == 1; //invert up rolling

        }


        /**
         * Skips the frame when the surface is not valid. Layers are drawn from index 0 upward, so
         * higher indexes paint over lower ones.
         */
        private void Draw(){
            mHolder = getSurfaceHolder();
            if(mHolder.getSurface().isValid()){
                mCanvas = mHolder.lockCanvas();

                // Positions advance once per drawn frame, so easing speed follows the frame rate.
                CalculatePositions();

                for(int i=0; i<backgrounds.length; i++){

                    // Centres each bitmap and then adds its offset. A screen 1080 wide with a
                    // bitmap 1680 wide gives x = -300 + currentOffsetX, using integer division for
                    // the centring.
                    mCanvas.drawBitmap(backgrounds[i],  currentOffsetX[i] + ((screenWidth - backgrounds[i].getWidth()) / 2),
                            currentOffsetY[i] +((screenHeight - backgrounds[i].getHeight()) / 2), null);
                }

                // Unlocking posts the frame, and it must happen for every successful lockCanvas.
                mHolder.unlockCanvasAndPost(mCanvas);
            }

        }

        /**
         * Exponential easing. With totalOffsetX at 40 and offset at 40, one frame moves 1 and
         * leaves 39, then moves 0.975, and so on.
         */
        private void CalculatePositions(){
            float moveX = 0, moveY = 0;
            for(int i=0; i<backgrounds.length; i++) {

                if(totalOffsetX[i] != 0)
                    moveX = totalOffsetX[i] / offset;
                if(totalOffsetY[i] != 0)
                    moveY = totalOffsetY[i] / offset;

                totalOffsetX[i] -= moveX;
                totalOffsetY[i] -= moveY;

                // The two flags use opposite sign conventions: inverted sideways motion adds,
                // while inverted vertical motion subtracts.
                if(invertSide)
                    currentOffsetX[i] += moveX;
                else
                    currentOffsetX[i] -= moveX;

                if(invertUp)
                    currentOffsetY[i] -= moveY;
                else
                    currentOffsetY[i] += moveY;

                // A layer whose limit is 0, such as index 3, stays pinned at its centred position.
                if(currentOffsetX[i] > maxOffsetX[i])
                    currentOffsetX[i] = maxOffsetX[i];
                else if(currentOffsetX[i] < -maxOffsetX[i])
                    currentOffsetX[i] = -maxOffsetX[i];
                if(currentOffsetY[i] > maxOffsetY[i])
                    currentOffsetY[i] = maxOffsetY[i];
                else if(currentOffsetY[i] < -maxOffsetY[i])
                    currentOffsetY[i] = -maxOffsetY[i];
            }
        }

        /**
         * The scale factor comes from layer 0 alone and is applied to every layer, so all layers
         * end up the same size. The target is the screen plus rollSide and rollUp on each side,
         * which needs screenWidth and screenHeight from onSurfaceChanged.
         */
        private void ResizeBitmap(){
            final int bmpWidth = backgrounds[0].getWidth();
            final int bmpHeight = backgrounds[0].getHeight();

            int w = screenWidth + (rollSide * 2);
            int h = screenHeight + (rollUp * 2);
            float scaleFactor = CheckDimensions(bmpWidth, bmpHeight, w, h);

            for(int i=0; i<backgrounds.length; i++){
                backgrounds[i] = Bitmap.createScaledBitmap(backgrounds[i], (int)(bmpWidth * scaleFactor), (int)(bmpHeight * scaleFactor), true );
            }
        }
        /**
         * The parameters shadow the screen fields and carry the target size. For a 2000x1000
         * bitmap and a 1680x2400 target, only the height falls short, giving 2400/1000 = 2.4. For
         * 800x1200 against the same target, the larger of 2.1 and 2.0 wins, so 2.1.
         */
        private float CheckDimensions(int bmpWidth, int bmpHeight, int screenWidth, int screenHeight){ //vraca faktor povecanja pozadine , kako bi se pokrio cijeli screen
            float scaleFactor = 1.0f;
            float scaleFactor2 = 1.0f;

            if (bmpWidth >= screenWidth && bmpHeight >= screenHeight) { //obe su veci
                scaleFactor = (float) screenWidth / (float) (bmpWidth);

                scaleFactor2 = (float) screenHeight / (float) (bmpHeight);

                scaleFactor = Math.max(scaleFactor, scaleFactor2);
            }else if(bmpWidth <= screenWidth && bmpHeight <= screenHeight) {
                scaleFactor = (float) screenWidth / (float) (bmpWidth);

                scaleFactor2 = (float) screenHeight / (float) (bmpHeight);

                scaleFactor = Math.max(scaleFactor, scaleFactor2);
            }
            else if(bmpWidth > screenWidth && bmpHeight <= screenHeight){ //pozadina treba da bude veca po heigth

                scaleFactor = (float) screenHeight / (float) (bmpHeight);
            }
            else if(bmpHeight > screenHeight && bmpWidth <= screenWidth){ //pozadina treba da bude veca po width

                scaleFactor = (float) screenWidth / (float) (bmpWidth);
            }

            return scaleFactor;
        }

        /**
         * Uses the change since the previous reading, divided by the divider. The very first event
         * is measured against 0.
         */
        @Override
        public void onSensorChanged(SensorEvent event) {

            float moveX = (lastSensorX - event.values[0]) / sideDevider;
            float moveY = (lastSensorY - event.values[1])/ upDevider; //ovo ne radim samo samo bliza i dalje, vec gore i dole

            for(int i=0; i<backgrounds.length; i++){
                totalOffsetX[i] += movingSpeeds[i] * moveX;
                // Vertical motion uses two thirds of the layer speed. Speed 60 with moveY 0.5
                // gives 40 * 0.5 = 20.
                totalOffsetY[i] += ( 2 *  ( movingSpeeds[i] ) ) / 3 * moveY ;
            }


            // Saved so the next event yields a delta rather than an absolute value.
            lastSensorX = event.values[0];
            lastSensorY = event.values[1];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
        @Override
        public void onVisibilityChanged(boolean visible) {

            // The counter is stored as a string, so it is parsed here and written back with
            // String.valueOf.
            int count = Integer.parseInt(getSharedPreferences("cc", MODE_PRIVATE).getString("c", "1"));

            if(visible){

                if(count < 4 || backgrounds[0] == null) {

                    // An "activity" type of "1" selects the predefined set, and any other value
                    // selects the customised set.
                    if(getSharedPreferences("activity",MODE_PRIVATE).getString("type", "0").equals("1")) {
                        InitPredefined();
                    }else {
                        InitCustomise();
                    }
                    count ++;
                    getSharedPreferences("cc", MODE_PRIVATE).edit().putString("c", String.valueOf(count)).apply();
                    // Runs after the init call because it scales the bitmaps just loaded and uses
                    // the final rollSide and rollUp.
                    ResizeBitmap();
                }
                // Starts the frame loop on every show, even when no reload happened. Hiding
                // removes the queued frame.
                update.sendEmptyMessage(MSG_UPDATE_TIME);
            }
            else
                update.removeMessages(MSG_UPDATE_TIME);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);

            Log.e("SURFACE", String.valueOf(width) + "  " + String.valueOf(height));

            // Stored for Draw's centring and ResizeBitmap's target size.
            screenWidth = width;
            screenHeight = height;
        }
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // Stops sensor input and removes queued frames before the bitmaps are recycled, so no
            // queued Draw reaches them from here.
            mSensorManager.unregisterListener(this);
            update.removeMessages(MSG_UPDATE_TIME);

            for(int i=0; i<backgrounds.length; i++){
                if(backgrounds[i] != null) {
                    backgrounds[i].recycle();
                    backgrounds[i] = null;
                }
            }

            Log.e("SURFACE", "DESTROY");

        }
        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Paired with unregisterListener in onSurfaceDestroyed. Sensor input only accumulates
            // while a surface exists.
            mSensorManager.registerListener(this, myAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

            Log.e("SURFACE", "CREATED");
        }
        @Override
        public void onDestroy() {
            super.onDestroy();

            // Removes any queued frame so the loop does not run after the engine is destroyed.
            update.removeMessages(MSG_UPDATE_TIME);
        }
    }
}
