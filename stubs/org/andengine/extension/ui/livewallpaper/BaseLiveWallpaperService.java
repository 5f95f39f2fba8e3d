/*
 * Stand-in for the AndEngine game engine and its live-wallpaper extension (not served by any
 * registry here). It runs the game lifecycle and frames of a WallpaperService and renders nothing.
 * The wallpaper service a game extends: once its surface is there, its engine creates the game
 * (engine options, resources, scene, populated scene); each time it is shown, it resumes the game
 * and draws the scene about 30 times a second on the main looper, and when hidden it pauses it.
 */
package org.andengine.extension.ui.livewallpaper;

import android.os.Handler;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.util.GLState;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

public abstract class BaseLiveWallpaperService extends WallpaperService implements IGameInterface {

    private static final long FRAME_MILLIS = 33;

    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    @Override
    public void onResumeGame() {
    }

    @Override
    public void onPauseGame() {
    }

    @Override
    public void onDestroyResources() throws Exception {
    }

    @Override
    public Engine onCreateEngine() {
        return new GameEngine();
    }

    private interface Step {
        void run() throws Exception;
    }

    private static void run(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private class GameEngine extends Engine {

        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private final GLState mGLState = new GLState();
        private EngineOptions mEngineOptions;
        private Scene mScene;
        private boolean mGameCreated, mRunning;

        private final Runnable mFrame = new Runnable() {
            @Override
            public void run() {
                mScene.onDraw(mGLState, mEngineOptions.getCamera());
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        };

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            if (mGameCreated) {
                return;
            }
            mEngineOptions = onCreateEngineOptions();
            run(() -> onCreateResources(() -> run(() -> onCreateScene(scene -> {
                mScene = scene;
                run(() -> onPopulateScene(scene, () -> mGameCreated = true));
            }))));
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible && mGameCreated && !mRunning) {
                mRunning = true;
                onResumeGame();
                mHandler.postDelayed(mFrame, FRAME_MILLIS);
            } else if (!visible && mRunning) {
                mRunning = false;
                onPauseGame();
                mHandler.removeCallbacks(mFrame);
            }
        }

        @Override
        public void onDestroy() {
            mHandler.removeCallbacks(mFrame);
            super.onDestroy();
        }
    }
}
