package com.gallerio.lwpandengine.tupetemplate.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageHelper {

    /**
     * Writes the bitmap as a PNG named fileName in the app's files folder and returns that
     * folder's path ending with a separator, or "" when it could not be written.
     */
    public static String saveBitmapAppFolder(Bitmap bitmap, Context context, String fileName) {
        File folder = context.getFilesDir();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Log.e("ImageHelper", "Can not save " + fileName + ": " + e);
            return "";
        }
        return folder.getPath() + File.separator;
    }
}
