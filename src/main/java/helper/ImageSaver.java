package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import utils.FileUtils;

/**
 * Saves pictures into the folder that "my creations" lists.
 */
public class ImageSaver {

    /**
     * Writes the bitmap as name.png (a time stamp when name is null), has the media scanner
     * register the file with MediaStore and returns its path.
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
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file.getAbsolutePath();
    }
}
