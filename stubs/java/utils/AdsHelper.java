/*
 * Stand-in for the ad service (not rebuilt): no banner is shown, and an interstitial request ends
 * at once as if its ad had closed.
 */
package utils;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdsHelper {

    public static void loadBanner(Activity activity, LinearLayout container) {
    }

    public static void loadInterstitial(Activity activity, AdCallback callback) {
        if (callback != null) {
            callback.onAdClosed();
        }
    }
}
