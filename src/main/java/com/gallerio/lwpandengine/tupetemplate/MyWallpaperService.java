/*
 * Runs an AndEngine live wallpaper that stacks a numbered set of PNG layers into one parallax
 * background and shifts it by smoothed accelerometer readings. The "type" value in the "activity"
 * preferences picks the mode. Predefined mode uses fixed +1 inversion, the large roll multipliers
 * and layer speed 0. Custom mode reads its set number, inversion, roll sizes, layer speed and
 * per-layer filtered files from preferences. onCreateResources builds one 1024x1024 atlas per slot
 * and fills it, and onPopulateScene turns the regions into sprites centred on the first layer.
 * Each onResumeGame reloads images into those same atlases and rebuilds the sprites, and sensor
 * events then move the layers.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.gallerio.lwpandengine.tupetemplate.helper.ParallaxBackground2d;

import java.io.File;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.IGameInterface;

public class MyWallpaperService extends BaseLiveWallpaperService implements SensorEventListener {
    // ===========================================================
    // Fields
    // ===========================================================
    private int CAMERA_WIDTH = 480;
    private int CAMERA_HEIGHT = 800;
    private Camera mCamera;
    private ParallaxBackground2d mParallaxBackground2d;
    /**
     * One atlas per slot, allocated once in onCreateResources; resume-time reloads clear and
     * refill these same atlases instead of allocating new ones.
     */
    private BitmapTextureAtlas[] mBitmapTextureAtlases;
    /**
     * Slot count from R.string.maxWallpaperNum; it sizes img and the atlas, region and sprite
     * arrays, so all four share one length.
     */
    int maxWallpaperNum;
    private ITextureRegion[] backgroundRegions;
    private Sprite[] backgroundSprites;
    private SensorManager mSensorManager;
    private float accellerometerSpeedX = 0;
    private float accellerometerSpeedY = 0;
    /**
     * Low-pass filtered accelerometer values, carried from one sensor event to the next.
     */
    private float lastAccellerometerSpeedX = 0;
    private float lastAccellerometerSpeedY = 0;
    /**
     * rollSide and rollUp end up holding multipliers parsed from string resources; invertSide and
     * invertUp are +1 or -1 sign factors; wallNum selects which set's files are loaded.
     */
    int rollSide, rollUp, invertSide, invertUp, wallNum ;
    private SensorManager sensorManager;
    Scene mScene;
    /**
     * Top-left offset that centres slot 0 in the camera, shared by every sprite of the set.
     */
    float sX, sY;
    /**
     * Per-slot asset names, with "" marking slots beyond the set's layer count, which the loading
     * and sprite loops skip.
     */
    String[] img;
    long lastTime, curTime;

    /**
     * Chooses the set number and inversion signs for the current mode, then fills img. In
     * predefined mode the set comes from "wallP" and both signs are +1. Otherwise it comes from
     * "wallC", and each Settings flag gives +1 when it is 1 and -1 for any other value.
     */
    void initImages() {
        maxWallpaperNum = Integer.parseInt(getString(R.string.maxWallpaperNum));
        if (getSharedPreferences("activity", MODE_PRIVATE).getString("type", "0").equals("1")) {
            wallNum = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("wallP", 1);
            invertSide = 1;
            invertUp = 1;
        } else {
            wallNum = getSharedPreferences("MY_PREF", MODE_PRIVATE).getInt("wallC", 1);
            if (getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertSide", 0) == 1) {
                invertSide = 1;
            } else {
                invertSide = -1;
            }
            if (getSharedPreferences("Settings", MODE_PRIVATE).getInt("invertUp", 0) == 1) {
                invertUp = 1;
            } else {
                invertUp = -1;
            }
        }
        img = new String[maxWallpaperNum];
        // The layer count comes from a string resource named "wallpaper" plus the set number. For
        // set 3 with a count of 2 and maxWallpaperNum 4, img becomes bg3_1.png, bg3_2.png, "", "".
        // A count above maxWallpaperNum is cut to maxWallpaperNum names.
        int wallpaperCount = Integer.parseInt(getString(getResources().getIdentifier("wallpaper" + wallNum, "string", getPackageName())));
        for (int i = 0; i < maxWallpaperNum; i++) {
            if (i < wallpaperCount) {
                img[i] = "bg" + wallNum + "_" + (i + 1) + ".png";
            } else {
                img[i] = "";
            }
        }
    }

    /**
     * Maps the stored size choice to a multiplier: 0 picks the small resource, 1 (the default)
     * picks medium, and any other value picks large. The field holds the index first and is then
     * overwritten with the parsed value.
     */
    private void InitSharedPreferences() {
        rollSide = getSharedPreferences("Settings", MODE_PRIVATE).getInt("rollSide", 1);
        if (rollSide == 0) {
            rollSide = Integer.parseInt(getString(R.string.rollSideSmall));
        } else if (rollSide == 1) {
            rollSide = Integer.parseInt(getString(R.string.rollSideMedium));
        } else {
            rollSide = Integer.parseInt(getString(R.string.rollSideLarge));
        }
        rollUp = getSharedPreferences("Settings", MODE_PRIVATE).getInt("rollUp", 1);
        if (rollUp == 0) {
            rollUp = Integer.parseInt(getString(R.string.rollUpSmall));
        } else if (rollUp == 1) {
            rollUp = Integer.parseInt(getString(R.string.rollUpMedium));
        } else {
            rollUp = Integer.parseInt(getString(R.string.rollUpLarge));
        }
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public EngineOptions onCreateEngineOptions() {
        // onResumeGame calls this method again, so each resume resets curTime and lastTime and
        // assigns a new mCamera.
        curTime = System.currentTimeMillis();
        lastTime = 0;
        this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        mCamera.setResizeOnSurfaceSizeChanged(true);
        mCamera.setCenter(CAMERA_WIDTH / 2, CAMERA_HEIGHT / 2);
        // Fullscreen, portrait that follows the sensor, scaled to keep the 480:800 ratio by
        // RatioResolutionPolicy.
        final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
        engineOptions.getRenderOptions().setDithering(true);
        return engineOptions;
    }

    @Override
    public void onCreateResources(final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
        // Must run first, because maxWallpaperNum and img size the arrays below and drive the
        // loaders.
        initImages();
        mBitmapTextureAtlases = new BitmapTextureAtlas[maxWallpaperNum];
        backgroundSprites = new Sprite[maxWallpaperNum];
        backgroundRegions = new ITextureRegion[maxWallpaperNum];
        // Same "type" test that initImages used, so the chosen file names and the loader always
        // belong to the same mode.
        if (getSharedPreferences("activity", MODE_PRIVATE).getString("type", "0").equals("1")) {
            InitPredefinedResource();
        } else {
            InitCustomiseResource();
        }
        pOnCreateResourcesCallback.onCreateResourcesFinished();

    }

    @Override
    public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
        // The scene stays empty here; onPopulateScene attaches the background once the regions
        // exist.
        this.mScene = new Scene();
        pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }

    @Override
    public void onPopulateScene(final Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
        // Every loaded layer joins this single background with factors 0.1f on both axes.
        mParallaxBackground2d = new ParallaxBackground2d(0, 0, 0);
        if (getSharedPreferences("activity", MODE_PRIVATE).getString("type", "0").equals("1")) {
            // Layer speed is 0 in predefined mode and the stored layerSpeed (default 1) in custom
            // mode.
            mParallaxBackground2d.setLayerSpeed(0);
        } else {
            mParallaxBackground2d.setLayerSpeed(getSharedPreferences("Settings", MODE_PRIVATE).getInt("layerSpeed", 1));
        }
        // Slot 0's size centres every layer. A 600x1000 image gives sX = (480-600)/2 = -60 and sY
        // = (800-1000)/2 = -100, so it overhangs equally on each side.
        sX = (CAMERA_WIDTH - backgroundRegions[0].getWidth()) / 2;
        sY = (CAMERA_HEIGHT - backgroundRegions[0].getHeight()) / 2;
        Log.e("sX", String.valueOf(sX));
        Log.e("sY", String.valueOf(sY));
        for (int i = 0; i < maxWallpaperNum; i++) {
            // Unused slots have no region, so no sprite is made for them.
            if(img[i].equalsIgnoreCase(""))
                continue;
            backgroundSprites[i] = new Sprite(sX, sY, backgroundRegions[i], getVertexBufferObjectManager());
            mParallaxBackground2d.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, backgroundSprites[i]));
        }
        mScene.setBackground(mParallaxBackground2d);
        mScene.setBackgroundEnabled(true);
        pOnPopulateSceneCallback.onPopulateSceneFinished();
    }

    @Override
    public synchronized void onResumeGame() {
        // Registers the accelerometer at game rate, then reloads the set for the current mode, so
        // preference changes made while the wallpaper was hidden apply on the next resume.
        super.onResumeGame();
        onCreateEngineOptions();
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        if (getSharedPreferences("activity", MODE_PRIVATE).getString("type", "0").equals("1")) {
            InitPredefined();
        } else {
            InitCustomise();
        }
    }

    @Override
    public void onPauseGame() {
        // sensorManager is only assigned in onResumeGame, so this unregister depends on a prior
        // resume.
        super.onPauseGame();
        // onResumeGame registers the listener again.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onDestroy() {
        Log.e("ON DESTROY", "DESTROY");
        // Unloads every atlas that was created, skipping null entries, before the engine resources
        // are destroyed.
        for (int i = 0; i < maxWallpaperNum; i++) {
            if (mBitmapTextureAtlases[i] != null) {
                this.mBitmapTextureAtlases[i].unload();
            }
        }
        try {
            this.onDestroyResources();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        System.gc();
        stopSelf();
        super.onDestroy();
    }

    /**
     * Rebuilds the predefined set in place. It recomputes img, detaches the old sprites, empties
     * each atlas and loads the assets at 0,0 into those same atlases. Then it centres on slot 0
     * and attaches new sprites. Clearing first leaves only the new image's source in each atlas.
     * It ends like InitPredefinedResource, with layer speed 0 and the large multipliers.
     */
    private void InitPredefined() {
        initImages();
        this.mParallaxBackground2d.detachAllEntity();

        for (int i = 0; i < maxWallpaperNum; i++) {
            if (mBitmapTextureAtlases[i] != null) {
                this.mBitmapTextureAtlases[i].clearTextureAtlasSources();
            }
        }
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            backgroundRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlases[i], this, "gfx/" + img[i], 0, 0);
            this.mBitmapTextureAtlases[i].load();
        }
        sX = (CAMERA_WIDTH - backgroundRegions[0].getWidth()) / 2;
        sY = (CAMERA_HEIGHT - backgroundRegions[0].getHeight()) / 2;
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            backgroundSprites[i] = new Sprite(sX, sY, backgroundRegions[i], getVertexBufferObjectManager());
            mParallaxBackground2d.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, backgroundSprites[i]));
        }
        mParallaxBackground2d.setLayerSpeed(0);
        rollSide = Integer.parseInt(getString(R.string.rollSideLarge));
        rollUp = Integer.parseInt(getString(R.string.rollUpLarge));
    }

    /**
     * Allocates an atlas for every slot, including empty ones, so later reloads can fill any slot.
     * Only named slots get an asset, placed at 0,0, so each image has to fit within 1024x1024.
     */
    private void InitPredefinedResource() {
        for (int i = 0; i < maxWallpaperNum; i++) {
            this.mBitmapTextureAtlases[i] = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            backgroundRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlases[i], this, "gfx/" + img[i], 0, 0);
            this.mBitmapTextureAtlases[i].load();
        }
        rollSide = Integer.parseInt(getString(R.string.rollSideLarge));
        rollUp = Integer.parseInt(getString(R.string.rollUpLarge));
    }

    /**
     * Custom counterpart of InitPredefined. It also re-reads the roll sizes, and for each slot it
     * loads either a prepared file or the bundled asset, then applies the stored layer speed.
     */
    private void InitCustomise() {
        initImages();
        InitSharedPreferences();
        this.mParallaxBackground2d.detachAllEntity();
        for (int i = 0; i < maxWallpaperNum; i++) {
            if (this.mBitmapTextureAtlases[i] != null) {
                this.mBitmapTextureAtlases[i].clearTextureAtlasSources();
            }
        }
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            // A slot uses the saved bitmap when its value under WallpaperFilter plus the set
            // number is non-zero, or its WallpaperBlur flag is 1. The keys count slots from zero
            // ("wall0") while file names count from one, so slot 0 of set 2 reads Path +
            // MyBitmap_2_1.png.
            if (getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE).getInt("wall" + i, 0) != 0 || getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE).getInt("wall" + i, 0) == 1) {
                File f = new File(getSharedPreferences("MY_PREF", MODE_PRIVATE).getString("Path", "") + "MyBitmap_" + wallNum + "_" + (i + 1) + ".png");
                FileBitmapTextureAtlasSource fileTextureSource = FileBitmapTextureAtlasSource.create(f);
                backgroundRegions[i] = TextureRegionFactory.createFromSource(mBitmapTextureAtlases[i], fileTextureSource, 0, 0);
                mBitmapTextureAtlases[i].load();
            } else {
                backgroundRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlases[i], this, "gfx/" + img[i], 0, 0);
                this.mBitmapTextureAtlases[i].load();
            }
        }
        sX = (CAMERA_WIDTH - backgroundRegions[0].getWidth()) / 2;
        sY = (CAMERA_HEIGHT - backgroundRegions[0].getHeight()) / 2;
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            backgroundSprites[i] = new Sprite(sX, sY, backgroundRegions[i], getVertexBufferObjectManager());
            mParallaxBackground2d.attachParallaxEntity(new ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, backgroundSprites[i]));
        }
        mParallaxBackground2d.setLayerSpeed(getSharedPreferences("Settings", MODE_PRIVATE).getInt("layerSpeed", 1));
    }

    /**
     * First-load version of the custom path: it resolves the roll sizes and allocates and fills
     * every atlas, but creates no sprites, since onPopulateScene does that.
     */
    private void InitCustomiseResource() {
        InitSharedPreferences();
        for (int i = 0; i < maxWallpaperNum; i++) {
            this.mBitmapTextureAtlases[i] = new BitmapTextureAtlas(getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
        }
        for (int i = 0; i < maxWallpaperNum; i++) {
            if(img[i].equalsIgnoreCase(""))
                continue;
            if (getSharedPreferences("WallpaperFilter" + wallNum, MODE_PRIVATE).getInt("wall" + i, 0) != 0 || getSharedPreferences("WallpaperBlur" + wallNum, MODE_PRIVATE).getInt("wall" + i, 0) == 1) {
                File f = new File(getSharedPreferences("MY_PREF", MODE_PRIVATE).getString("Path", "") + "MyBitmap_" + wallNum + "_" + (i + 1) + ".png");
                FileBitmapTextureAtlasSource fileTextureSource = FileBitmapTextureAtlasSource.create(f);
                backgroundRegions[i] = TextureRegionFactory.createFromSource(mBitmapTextureAtlases[i], fileTextureSource, 0, 0);
                mBitmapTextureAtlases[i].load();
            } else {
                backgroundRegions[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mBitmapTextureAtlases[i], this, "gfx/" + img[i], 0, 0);
                this.mBitmapTextureAtlases[i].load();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Locks the service like the synchronized onResumeGame, so a sensor update cannot run
        // while a reload is detaching and reattaching layers.
        synchronized (this) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    // smoothing accelerometer reading
                    lastAccellerometerSpeedX = (float) (0.8 * lastAccellerometerSpeedX + event.values[0] * 0.2);
                    lastAccellerometerSpeedY = (float) (0.8 * lastAccellerometerSpeedY + event.values[1] * 0.2);
                    // Offset is sign times smoothed value times multiplier; for example,
                    // invertSide -1, X 2.44 and a rollSide of 10 give -24.4 horizontally.
                    mParallaxBackground2d.setParallaxValue(invertSide * lastAccellerometerSpeedX * rollSide, invertUp * lastAccellerometerSpeedY * rollUp);


                    break;
            }
        }
    }

    /**
     * Only the sensor values are used; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
