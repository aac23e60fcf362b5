/*
 * Concrete launch screen: onCreate asks for the agreement status after the base setup, and going
 * to the home page only finishes this screen.
 */
package com.obraren.tool.launch;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 启动页：开始启动流程；主页不在本模块内，进入主页即关闭启动页
 */
public class StartActivity extends AbstractStartActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAgreementStatus();
    }

    @Override
    protected void goToHomePage() {
        finish();
    }

    @Override
    protected void onLaunchFlagChanged(boolean noBlock) {
        // true finishes the screen at once; false shows the privacy agreement instead.
        if (noBlock) {
            goToHomePage();
        } else {
            showPrivacyAgreement();
        }
    }
}
