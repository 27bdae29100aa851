package helper;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StorageUtils {

    /**
     * A new, uniquely named empty .jpg in the public Pictures folder, for the camera to write into.
     */
    public static File createImageFile() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
