package com.xm.ark.deviceActivate.operation;

/**
 * Stand-in for the ad SDK's splash-ad callback.
 */
public interface ActivateCallback {

    void onFinished();

    void onResult(boolean hasAd);
}
