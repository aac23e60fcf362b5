/*
 * Client for the launch server plus ad SDK setup hooks. Each request builds its URL from the
 * launch_server_url string resource and a path, runs on a single-thread executor so requests go
 * out one at a time in call order, parses a 200 response as a JSON object, maps it with the given
 * function and posts one success or one failure to the caller's IResponse on the main thread.
 * initAdSdk stores the init flag in AppConfig only after AdManager.init returns.
 */
package com.obraren.tool.launch;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.launch.R;
import com.xm.ark.adcore.core.AdManager;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.router.Router;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import unnamed.AppConfig;
import unnamed.DeviceInfo;
import unnamed.Logger;

/**
 * 激活与启动配置：启动服务器的客户端（请求在后台线程，结果回到主线程），以及广告SDK的初始化
 */
public final class ActivateManager {

    private static final ActivateManager INSTANCE = new ActivateManager();

    /**
     * One worker thread shared by every request of this singleton, so a slow request delays the
     * ones queued behind it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ActivateManager() {
    }

    public static ActivateManager getInstance() {
        return INSTANCE;
    }

    public static void preInit() {
        AdManager.preInit();
    }

    /**
     * Runs the login module's initialize only once; later calls see isInitialized true and do
     * nothing.
     */
    public static void initIfNeeded() {
        Router.Module loginModule = Router.getInstance().getLoginModule();
        if (!loginModule.isInitialized()) {
            loginModule.initialize();
        }
    }

    public static void enableAds() {
        AdManager.enableAds();
    }

    public void initAdSdk(Application application) {
        AdManager.init(application);
        // Set after init so a stored true means the SDK init call has completed.
        AppConfig.setInitDone(true);
    }

    public void fetchConfig(IResponse<JSONObject> response) {
        // Hands the whole parsed response object to the caller unchanged.
        request("config", null, object -> object, response);
    }

    /**
     * 查询是否需要先请求IMEI权限
     */
    public void queryStatus(IResponse<Boolean> response) {
        // fastjson's getBooleanValue yields false when the key is missing or null, so a response
        // without status reads as false.
        request("status", null, object -> object.getBooleanValue("status"), response);
    }

    public void queryAgreement(Context context, IResponse<Boolean> response) {
        // Answers at once on the caller's thread from the stored flag; no request is made.
        response.onSuccess(AppConfig.isPrivacyAgreed());
    }

    public void activate(Context context, boolean retry, String channel, boolean initDone,
                         IResponse<Object> response) {
        // The body makes this a POST; deviceId comes from ANDROID_ID and may be null if the
        // setting is absent.
        JSONObject body = new JSONObject();
        body.put("deviceId", DeviceInfo.getDeviceId(context));
        body.put("retry", retry);
        body.put("channel", channel);
        body.put("initDone", initDone);
        request("activate", body, object -> object, response);
    }

    /**
     * 提前拉取启动配置
     */
    public void prefetch(Context context) {
        // Only logs the outcome; nothing from the prefetched config is kept.
        fetchConfig(new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                Logger.log("ActivateManager", "prefetched " + response);
            }

            @Override
            public void onFailure(String msg, String data) {
                Logger.log("ActivateManager", "prefetch failed: " + msg);
            }
        });
    }

    private <T> void request(String path, JSONObject body, Function<JSONObject, T> answer,
                             IResponse<? super T> response) {
        // Built on the caller's thread, e.g. path status gives the resource URL followed by
        // /status.
        String url = Utils.getApp().getString(R.string.launch_server_url) + "/" + path;
        // Callbacks go through a main-looper Handler, so IResponse methods always run on the main
        // thread whatever thread called request.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                // With no body the connection stays a GET; setDoOutput(true) switches
                // HttpURLConnection to POST.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
                    }
                }
                int code = connection.getResponseCode();
                // Any code other than 200, including other 2xx codes, is a failure carrying the
                // status and the error body.
                if (code != HttpURLConnection.HTTP_OK) {
                    String error = ConvertUtils.inputStream2String(connection.getErrorStream(), "UTF-8");
                    main.post(() -> response.onFailure("HTTP " + code, error));
                    return;
                }
                // Parsing and the answer mapping run on the worker thread; a parse error or an
                // exception thrown by answer falls to the catch below.
                T value = answer.apply(JSON.parseObject(
                    ConvertUtils.inputStream2String(connection.getInputStream(), "UTF-8")));
                main.post(() -> response.onSuccess(value));
            } catch (Exception e) {
                // Timeouts (5 s to connect, 5 s to read), connection errors and parse errors all
                // end here with no data.
                main.post(() -> response.onFailure(e.toString(), null));
            }
        });
    }
}
