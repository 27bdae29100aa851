package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder saved pictures go to and "my creations" lists: a folder named after the app in
     * the shared Pictures folder. It may not exist yet.
     */
    public static File getOutputDirectory(Context context) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "PhotoSuit");
    }
}
