package utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * The folder saved pictures go to and "my creations" lists. It may not exist yet.
     */
    public static File getOutputDirectory(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "PhotoSuit");
    }
}
