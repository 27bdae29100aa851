package com.waterfall.util;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * The app's FileProvider: authority is the package name + ".provider", paths in res/xml/provider_paths.xml.
 */
public class GenericFileProvider extends FileProvider {

    /**
     * A content URI other apps (such as the camera) can open for the file at path.
     */
    public static Uri getUriForPath(Context context, String path) {
        return getUriForFile(context, context.getPackageName() + ".provider", new File(path));
    }
}
