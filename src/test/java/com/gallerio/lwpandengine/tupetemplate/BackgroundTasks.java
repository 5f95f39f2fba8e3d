package com.gallerio.lwpandengine.tupetemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the screens' AsyncTasks until the test runs them, as a phone runs them once the screen
 * is laid out, and reads what an image view shows.
 */
final class BackgroundTasks {

    private static final List<Runnable> queue = new ArrayList<>();

    static void hold() {
        queue.clear();
        ShadowPausedAsyncTask.overrideExecutor(queue::add);
    }

    /** Runs the held tasks and lets their results and the animations reach the screen. */
    static void runAll() {
        while (!queue.isEmpty()) {
            queue.remove(0).run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Leaves the screen with back, lets its save task run, and returns the folder that Path now names. */
    static File leaveAndSave(Activity screen) {
        screen.onBackPressed();
        runAll();
        assertTrue(screen.isFinishing());
        File folder = screen.getFilesDir();
        assertEquals(folder.getPath() + File.separator, screen.getSharedPreferences("MY_PREF", 0).getString("Path", null));
        return folder;
    }

    static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    static int[] shown(ImageView view) {
        return pixels(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}
