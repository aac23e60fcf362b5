package com.xm.ark.privacyAgreement;

/**
 * Stand-in for the ad SDK's privacy-dialog callback: status 2 is a refusal.
 */
public interface PrivacyCallback {

    void onStatus(int status);

    void onAgreed();
}
