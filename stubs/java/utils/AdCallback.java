/*
 * Stand-in for the ad service's callback (not rebuilt): told when an ad has closed.
 */
package utils;

public interface AdCallback {
    void onAdClosed();
}
