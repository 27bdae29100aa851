package helper;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

/**
 * App-wide state: the launch counter every screen shares, and the application context remote
 * images are loaded with.
 */
public class AppUtils {

    public static int launchCount;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Downloads url off the UI thread and hands the bitmap to target on the UI thread.
     */
    public static void loadRemoteImage(String url, Target<Bitmap> target) {
        Glide.with(appContext).asBitmap().load(url).into(target);
    }
}
