package com.xm.ark.adcore.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.xm.ark.deviceActivate.DeviceActivateBean;
import com.xm.ark.deviceActivate.operation.ActivateCallback;
import com.xm.ark.privacyAgreement.PrivacyCallback;

/**
 * Stand-in for the ad SDK's AdManager (the real SDK is not to be had): it keeps the switches it is given, shows a
 * plain privacy dialog, has no splash ad, and answers with no activation unless a test sets one.
 */
public final class AdManager {

    private static boolean adsEnabled;
    private static boolean splashEnabled;
    private static Application application;
    private static DeviceActivateBean activateInfo;

    public interface ActivateInfoCallback {
        void onResult(DeviceActivateBean result);
    }

    private AdManager() {
    }

    public static void preInit() {
        // the stand-in has nothing to prepare before the privacy agreement
    }

    public static void enableAds() {
        adsEnabled = true;
    }

    public static boolean isAdsEnabled() {
        return adsEnabled;
    }

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInitialized() {
        return application != null;
    }

    public static void setSplashEnabled(boolean enabled) {
        splashEnabled = enabled;
    }

    public static boolean isSplashEnabled() {
        return splashEnabled;
    }

    public static void setAppStarted(Application app, boolean started) {
        // the stand-in shows no ads, so it has no start state to keep
    }

    public static void showPrivacyDialog(Activity activity, PrivacyCallback callback) {
        new AlertDialog.Builder(activity)
            .setTitle("Privacy agreement")
            .setMessage("Agree to the privacy agreement to go on.")
            .setCancelable(false)
            .setPositiveButton("Agree", (dialog, which) -> callback.onAgreed())
            .setNegativeButton("Refuse", (dialog, which) -> callback.onStatus(2))
            .show();
    }

    /** Sets the activation info that requestActivateInfo answers with; only a test or the run calls it. */
    public static void setActivateInfo(DeviceActivateBean info) {
        activateInfo = info;
    }

    public static void requestActivateInfo(int type, ActivateInfoCallback callback) {
        callback.onResult(activateInfo);
    }

    public static void loadSplashAd(Activity activity, ActivateCallback callback) {
        callback.onResult(false);
    }

    /** Puts the stand-in back to its first state; for tests. */
    public static void reset() {
        adsEnabled = splashEnabled = false;
        application = null;
        activateInfo = null;
    }
}
