package helper;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.FileUtils;

/**
 * Saves pictures into the folder that "my creations" lists.
 */
public class ImageSaver {

    /**
     * Writes the bitmap as name.png (a time stamp when name is null), registers the file with
     * MediaStore by its path and returns that path.
     */
    public static String saveBitmap(Bitmap bitmap, Context context, String name) throws IOException {
        File dir = FileUtils.getOutputDirectory(context);
        dir.mkdirs();
        File file = new File(dir, (name == null ? "IMG_" + System.currentTimeMillis() : name) + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getAbsolutePath();
    }
}
