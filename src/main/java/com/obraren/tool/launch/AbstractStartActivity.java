/*
 * Drives the launch screen through a chain of callbacks. The chain begins at showPrivacyAgreement
 * and runs through a status query, an optional permission guide on Android 9 and lower, activation
 * info, a splash ad, activation, a channel config fetch and an agreement query, and ends in
 * routing. Most steps start the next one from both their success and failure callbacks, so a
 * failed request usually still moves the flow forward. State shared between steps lives in the
 * static AppConfig flags. Subclasses supply goToHomePage and onLaunchFlagChanged as end hooks, and
 * a router result comes back through onRouterCallback.
 */
package com.obraren.tool.launch;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.launch.R;
import com.xm.ark.adcore.core.AdManager;
import com.xm.ark.deviceActivate.DeviceActivateBean;
import com.xm.ark.deviceActivate.operation.ActivateCallback;
import com.xm.ark.privacyAgreement.PrivacyCallback;
import com.obraren.step_obraren.StringKeys;
import com.obraren.tool.bucket.BucketConfig;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.Router;
import com.obraren.tool.statistics.Statistics;
import com.obraren.tool.utils.ThreadUtils;
import com.obraren.tool.utils.permission.PermissionGuideActivity;

import java.util.List;

import kotlin.Unit;

import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.FallbackManager;
import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.RouteLauncher;

/**
 * 公共启动页Activity逻辑抽象，负责展示启动页以及启动参数等
 */
public abstract class AbstractStartActivity extends AppCompatActivity {

    /**
     * 根据协议状态决定启动路由
     */
    protected void routeToMainPage() {
        // In the agreed branch, splash display is switched on and the router's login, page and ad
        // modules are disabled before the subclass hook runs. In the other branch the route
        // launcher decides, and the launch module is registered and preloaded.
        if (AppConfig.isPrivacyAgreed()) {
            // 开启展示规则
            AdManager.setSplashEnabled(true);
            // 禁用跳转规则
            Router.getInstance().getLoginModule().setEnabled(false);
            Router.getInstance().getPageModule().setEnabled(false);
            Router.getInstance().getAdModule().setEnabled(false);
            Logger.log(StringKeys.text(""),
                    StringKeys.text(""));
            Statistics.trackEvent(StringKeys.text(""), StringKeys.text(""));
            // The second event is tracked only once init has completed.
            if (AppConfig.isInitDone()) {
                Statistics.trackEvent(StringKeys.text(""), StringKeys.text(""));
            }
            // The hook gets the flag value as it is read at this point, not a constant.
            onLaunchFlagChanged(AppConfig.isPrivacyAgreed());
        } else {
            // Activation setup runs only when neither the login module nor the app-wide init has
            // been done, so routing again does not repeat it.
            if (!Router.getInstance().getLoginModule().isInitialized() &&
                !AppConfig.isInitDone()) {
                ActivateManager.initIfNeeded();
            }
            RouteLauncher routeLauncher = Router.getInstance().getRouteLauncher();
            // Without a route launcher there is no router result to wait for, so the subclass hook
            // is called at once. With one, the outcome arrives through the callback instead.
            if (routeLauncher != null) {
                routeLauncher.launch(new RouteResultCallback(this));
            } else {
                onLaunchFlagChanged(AppConfig.isPrivacyAgreed());
            }
            // Registration with the user and channel buckets comes before preload, which is called
            // right after it.
            Router.getInstance().getLaunchModule().register(BucketConfig.getUserBucket(),
                BucketConfig.getInstance().getChannelBucket());
            Router.getInstance().getLaunchModule().preload();
        }
    }

    /**
     * 进入主页面
     */
    protected abstract void goToHomePage();

    /**
     * 启动标记变更
     *
     * @param noBlock 启动标记
     */
    protected abstract void onLaunchFlagChanged(boolean noBlock);

    /**
     * 获取启动路由配置
     */
    protected void fetchChannelConfig() {
        // Both outcomes continue to requestAgreementStatus, so a failed fetch only leaves the
        // remote flag at its earlier value.
        ActivateManager.getInstance().fetchConfig(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // The remote flag is overwritten only when the object is non-null and contains the
                // key. Otherwise the stored value stays and is still logged.
                if (object != null && object.containsKey(StringKeys.text(""))) {
                    AppConfig.setRemoteFlag(object.getBoolean(StringKeys.text("")));
                }
                Logger.log(StringKeys.text(""), StringKeys.text("") +
                    AppConfig.getRemoteFlag());
                requestAgreementStatus();
            }

            @Override
            public void onFailure(String msg, String data) {
                Logger.log(StringKeys.text(""), StringKeys.text(""));
                requestAgreementStatus();
            }
        });
    }

    /**
     * 根据查询结果决定是否先请求IMEI权限，再请求激活信息
     */
    protected void decideNextStep() {
        // A true result goes through the permission step first, while false or a failed query goes
        // straight to requestActivateInfo, so both paths end up in the same place.
        ActivateManager.getInstance().queryStatus(new IResponse<Boolean>() {

            @Override
            public void onSuccess(Boolean response) {
                // The callback must deliver a non-null Boolean, because the value is unboxed here.
                if (response) {
                    Logger.log(StringKeys.text(""),
                        StringKeys.text(""));
                    requestImeiPermission();
                } else {
                    Logger.log(StringKeys.text(""),
                        StringKeys.text(""));
                    requestActivateInfo();
                }
            }

            @Override
            public void onFailure(String msg, String data) {
                Logger.log(StringKeys.text(""), StringKeys.text(""));
                requestActivateInfo();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lifecycle listener is attached only when the router has one registered.
        if (Router.getInstance().getLifecycleListener() != null) {
            Router.getInstance().getLifecycleListener().attach(this);
        }
        // preInit runs only while the privacy-init flag is false. Setting the flag right after it
        // makes later creations skip it.
        if (!AppConfig.isPrivacyInit()) {
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            ActivateManager.preInit();
            AppConfig.setPrivacyInit(true);
        }
    }

    /**
     * 请求IMEI权限
     */
    protected void requestImeiPermission() {
        // The guide is shown only when the permission is missing and the device runs API level 28
        // (Android 9) or lower. Otherwise the flag is set to false and activation info is
        // requested at once.
        if (!PermissionHelper.isGranted(StringKeys.text(""))
            && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            Logger.setFlag(StringKeys.text(""), false);
            PermissionGuideActivity.show(this, getResources().getString(R.string.imei_permission_tips),
                new PermissionGuideActivity.Callback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> granted, List<String> denied) {
                        Logger.log(StringKeys.text(""),
                            StringKeys.text("") + allGranted);
                        // Whatever the user chooses, the flag records allGranted, the permission
                        // is marked as requested and the flow continues to requestActivateInfo.
                        Logger.setFlag(StringKeys.text(""), allGranted);
                        PermissionHelper.markRequested(StringKeys.text(""));
                        requestActivateInfo();
                    }
                }, StringKeys.text(""));
        } else {
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            Logger.setFlag(StringKeys.text(""), false);
            requestActivateInfo();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 请求协议状态
     */
    protected void requestAgreementStatus() {
        Logger.log(StringKeys.text(""), StringKeys.text(""));
        // Without an ActivateManager instance nothing is queried, and the chain stops here without
        // reaching routeToMainPage.
        if (ActivateManager.getInstance() != null) {
            ActivateManager.getInstance().queryAgreement(getApplicationContext(),
                new IResponse<Boolean>() {

                    @Override
                    public void onSuccess(Boolean response) {
                        Logger.log(StringKeys.text(""),
                            StringKeys.text("") + response);
                        // The agreed status is stored only on success. On failure, routing uses
                        // whatever was stored before.
                        AppConfig.setAgreedStatus(response);
                        routeToMainPage();
                    }

                    @Override
                    public void onFailure(String msg, String error) {
                        Logger.log(StringKeys.text(""),
                            StringKeys.text(""));
                        routeToMainPage();
                    }
                });
        }
    }

    /**
     * 展示隐私协议
     */
    protected void showPrivacyAgreement() {
        Logger.log(StringKeys.text(""), StringKeys.text(""));
        // The dialog is shown only when no channel is stored. With a stored channel, the
        // accepted-path steps run directly without asking.
        if (TextUtils.isEmpty(AppConfig.getActivityChannel())) {
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            AdManager.showPrivacyDialog(this, new PrivacyCallback() {
                @Override
                public void onStatus(int status) {
                    // Status 2 clears the stored channel, marks the agreement as not accepted and
                    // reports an empty channel. Every status, including 2, is logged afterwards.
                    if (status == 2) {
                        // 拒绝隐私政策
                        AppConfig.setActivityChannel("");
                        AppConfig.setAgreementAccepted(false);
                        // 上报数据
                        Statistics.trackChannel("");
                    }
                    Logger.log(StringKeys.text(""), "" + status);
                }

                @Override
                public void onAgreed() {
                    AdManager.setAppStarted(getApplication(), false);
                    Logger.log(StringKeys.text(""),
                        StringKeys.text(""));
                    AppConfig.setAgreementAccepted(true);
                    ActivateManager.enableAds();
                    Logger.log(StringKeys.text(""), StringKeys.text(""));
                    decideNextStep();
                    // goToHomePage is called right after decideNextStep returns, without waiting
                    // for the callbacks it started, and only while init is not done.
                    if (!AppConfig.isInitDone()) {
                        Logger.log(StringKeys.text(""),
                            StringKeys.text(""));
                        goToHomePage();
                    }
                }
            });
        } else {
            ActivateManager.enableAds();
            AppConfig.setAgreementAccepted(true);
            Logger.log(StringKeys.text(""), StringKeys.text(""));
            decideNextStep();
            if (!AppConfig.isInitDone()) {
                Logger.log(StringKeys.text(""),
                    StringKeys.text(""));
                goToHomePage();
            }
        }
    }

    /**
     * 请求激活信息，用于获取渠道来源
     */
    protected void requestActivateInfo() {
        Logger.log(StringKeys.text(""), StringKeys.text(""));
        // The result is handed to applyActivityChannel through the method reference.
        AdManager.requestActivateInfo(1, this::applyActivityChannel);
    }

    /**
     * 拿到渠道来源之后，根据渠道来源修改启动跳转规则
     *
     * @param result 激活接口返回的结果
     */
    private void applyActivityChannel(DeviceActivateBean result) {
        // A null result or an empty channel skips storing the channel and loading the splash ad,
        // and jumps ahead to fetchChannelConfig.
        if (result != null && !TextUtils.isEmpty(result.activityChannel)) {
            String activityChannel = result.activityChannel;
            Logger.log(StringKeys.text(""),
                StringKeys.text("") + activityChannel + StringKeys.text("") +
                    DeviceInfo.getDeviceId(getApplicationContext()) +
                    StringKeys.text("") + result.isNatureChannel);
            AppConfig.setActivityChannel(activityChannel);
            Statistics.trackChannel(activityChannel);
            AppConfig.setNatureChannel(result.isNatureChannel);
            AppConfig.setWinningIdea(result.winningIdea);
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            // startDelayedInit runs from onFinished, and also from onResult when hasAd is false.
            // When an ad exists, the flow waits for onFinished.
            AdManager.loadSplashAd(this, new ActivateCallback() {
                @Override
                public void onFinished() {
                    Logger.log(StringKeys.text(""),
                        StringKeys.text(""));
                    startDelayedInit();
                }

                @Override
                public void onResult(boolean hasAd) {
                    Logger.log(StringKeys.text("") + hasAd,
                        StringKeys.text("") + hasAd);
                    if (!hasAd) {
                        startDelayedInit();
                    }
                }
            });
        } else {
            Logger.log(StringKeys.text(""),
                StringKeys.text(""));
            fetchChannelConfig();
        }
    }

    /**
     * 未初始化时延迟1秒初始化SDK，随后请求激活
     */
    private void startDelayedInit() {
        // The SDK init is posted with a 1000 ms delay only while init is not done.
        // requestActivation runs immediately, without waiting for that init.
        if (!AppConfig.isInitDone()) {
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.log(StringKeys.text(""),
                        StringKeys.text(""));
                    ActivateManager.getInstance().initAdSdk(getApplication());
                }
            }, 1000L);
        }
        requestActivation();
    }

    private void requestActivation() {
        if (ActivateManager.getInstance() != null) {
            // The stored channel and the current init-done flag are passed along. Success and
            // failure both continue to fetchChannelConfig, and failure also notifies
            // FallbackManager.
            ActivateManager.getInstance().activate(getApplicationContext(), false,
                AppConfig.getActivityChannel(), AppConfig.isInitDone(), new IResponse<Object>() {
                    @Override
                    public void onFailure(String msg, String data) {
                        fetchChannelConfig();
                        FallbackManager.getInstance().handleFailure();
                    }

                    @Override
                    public void onSuccess(Object response) {
                        fetchChannelConfig();
                    }
                });
            // prefetch starts right after the activate call, not from its callback.
            ActivateManager.getInstance().prefetch(getApplicationContext());
        }
    }

    /**
     * The router page is opened before the subclass hook is told the current agreed flag. null is
     * returned in place of the Kotlin Unit value.
     */
    private Unit dispatchRouterResult(Boolean result) {
        openRouterPage(result);
        onLaunchFlagChanged(AppConfig.isPrivacyAgreed());
        return null;
    }

    private void openRouterPage(Boolean appLink) {
        // A true result lets the route launcher act on this activity, and false only records an
        // event. The Boolean is unboxed, so it must be non-null.
        if (appLink) {
            RouteLauncher routeLauncher = Router.getInstance().getRouteLauncher();
            if (routeLauncher != null) {
                routeLauncher.onLaunch(this);
            }
        } else {
            Statistics.trackEvent(StringKeys.text(""),
                StringKeys.text(""));
        }
    }

    /**
     * Public entry for the router result. It forwards to dispatchRouterResult and likewise returns
     * null for the Unit type.
     */
    public Unit onRouterCallback(Boolean result) {
        dispatchRouterResult(result);
        return null;
    }
}
