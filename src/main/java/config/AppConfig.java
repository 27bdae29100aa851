/*
 * Holds the display size in pixels in static fields. Both stay 0 until init runs, and neither
 * changes afterwards unless init runs again.
 */
package config;

import android.content.Context;
import android.util.DisplayMetrics;

public class AppConfig {

    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
