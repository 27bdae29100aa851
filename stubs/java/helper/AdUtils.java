/*
 * Stand-in for the ad service (not rebuilt): it shows no ads and leaves the given views empty.
 */
package helper;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

public class AdUtils {

    public static void loadAd(Context context, FrameLayout container) {
    }

    public static void loadInterstitial(Activity activity, String adUnitId) {
    }
}
