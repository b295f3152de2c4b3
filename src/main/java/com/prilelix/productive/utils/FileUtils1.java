/*
 * Copies the direct entries of an assets folder, byte for byte, into a folder under the external
 * storage root, which it creates first. getInstance builds a fresh helper around the given Context
 * on every call, and that Context supplies the AssetManager.
 */
package com.prilelix.productive.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies bundled assets to external storage.
 */
public class FileUtils1 {

    private Context context;

    private FileUtils1(Context context) {
        this.context = context;
    }

    public static FileUtils1 getInstance(Context context) {
        return new FileUtils1(context);
    }

    /**
     * Copies every file of the assets folder into the folder under external storage, creating it.
     */
    public void copyAssetsToSD(String assetsFolder, String folder) throws IOException {
        File destDir = new File(Environment.getExternalStorageDirectory(), folder);
        // The result of mkdirs is not checked. If the folder cannot be made, the FileOutputStream
        // below throws instead.
        destDir.mkdirs();
        for (String name : context.getAssets().list(assetsFolder)) {
            // try-with-resources closes both streams even when a copy throws. An exception ends
            // the loop, so later files are not copied.
            try (InputStream is = context.getAssets().open(assetsFolder + "/" + name);
                 OutputStream fos = new FileOutputStream(new File(destDir, name))) {
                byte[] buffer = new byte[8192];
                int count;
                // read returns -1 at the end of the stream. The loop also stops if a read returns
                // 0.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
            }
        }
    }
}
