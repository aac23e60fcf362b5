/*
 * Robolectric tests that drive StartActivity through its launch paths against LaunchServer, a
 * local server started on SERVER_PORT with a JSON state, and check the screen, the stored
 * AppConfig flags, AdManager state and the activations the server received. Launch requests run on
 * a background thread and post back to the main looper, so helpers pump that looper until a
 * condition holds and answer the privacy dialog by clicking its buttons. A null server state
 * starts no server, so every request fails.
 */
package com.obraren.tool.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.obraren.tool.router.Router;
import com.obraren.tool.utils.permission.PermissionGuideActivity;
import com.xm.ark.adcore.core.AdManager;
import com.xm.ark.deviceActivate.DeviceActivateBean;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import launchserver.LaunchServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** The port of the launch server setting (launch_server_url). */
    static final int SERVER_PORT = 8765;

    private LaunchServer server;

    /**
     * Points Utils at the test application before each test, since the launch code reaches
     * preferences and resources through Utils.getApp, and resets the ad SDK state the tests assert
     * on.
     */
    @Before
    public void freshApplicationAndAdSdk() {
        Utils.init(RuntimeEnvironment.getApplication());
        AdManager.reset();
    }

    @After
    public void stopServer() {
        // JUnit makes a new instance per test, so server is null unless this test started one.
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, while the launch's requests go to the server. */
    static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all; the sleep gives the
        // background executor time and each idle runs the callbacks it has posted.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so a timeout fails with this message instead of passing.
        assertTrue("the launch did not get there", condition.getAsBoolean());
    }

    /** Clicks a button of the privacy dialog, as a user would. */
    static void answerPrivacyDialog(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        // Idling after the click runs the click handler's posted work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Activation info handed to the ad SDK before launch; tests read back its channel,
     * nature-channel flag and idea from app_config.
     */
    private static DeviceActivateBean activation(String channel) {
        DeviceActivateBean bean = new DeviceActivateBean();
        bean.activityChannel = channel;
        bean.isNatureChannel = true;
        bean.winningIdea = "idea-7";
        return bean;
    }

    private StartActivity launchAndAgree(String serverState) throws Exception {
        // With null no server listens, so each request to the launch URL fails to connect.
        if (serverState != null) {
            server = LaunchServer.start(serverState, SERVER_PORT);
        }
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The screen must still be open before the dialog is answered.
        assertFalse(activity.isFinishing());
        answerPrivacyDialog(AlertDialog.BUTTON_POSITIVE);
        return activity;
    }

    @Test
    public void firstLaunchAgreedGoesThroughConfigAndAgreementToTheHomePage() throws Exception {
        // Status true here, and this test sets no activation info.
        StartActivity activity = launchAndAgree("{\"config\": {\"\": true}, \"status\": true}");

        // Agreeing finishes the screen at once and turns ads on; the splash is reached later, once
        // the requests have answered.
        assertTrue(activity.isFinishing());
        assertTrue(AppConfig.isPrivacyAgreed());
        assertTrue(AdManager.isAdsEnabled());
        awaitMain(AdManager::isSplashEnabled);
        assertTrue(AppConfig.getRemoteFlag());
        // No activation is sent and no other screen is started on this path.
        assertTrue(server.getActivations().isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void olderOsWithoutTheDeviceIdPermissionIsGuidedToItBeforeTheSplash() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Pretends the OS is Android 9; the finally block restores the real SDK_INT so later tests
        // are unaffected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            StartActivity activity = launchAndAgree("{\"config\": {\"\": true}, \"status\": true}");

            // Waits for a started activity, then checks it is the permission guide and that the
            // splash has not been enabled before it.
            awaitMain(() -> shadowOf(activity).peekNextStartedActivity() != null);
            assertEquals(PermissionGuideActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertFalse(AdManager.isSplashEnabled());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void refusingKeepsTheScreenAndTracksTheClearedChannel() throws Exception {
        // No server is started; only the dialog's negative button is clicked.
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        answerPrivacyDialog(AlertDialog.BUTTON_NEGATIVE);

        assertFalse(activity.isFinishing());
        assertFalse(AppConfig.isPrivacyAgreed());
        // Refusing leaves the activity channel empty and tracks it, logged as "channel: " with
        // nothing after the colon.
        assertEquals("", AppConfig.getActivityChannel());
        assertTrue(ShadowLog.getLogsForTag("Statistics").stream().anyMatch(log -> log.msg.equals("channel: ")));
    }

    @Test
    public void activationInfoIsKeptAndTheDeviceActivatedWithTheServer() throws Exception {
        // Activation info with channel promo is set before launch, and the server answers status
        // false.
        AdManager.setActivateInfo(activation("promo"));
        launchAndAgree("{\"config\": {\"\": true}, \"status\": false}");

        // Waits for both the splash and exactly one activation, since the activation finishes on
        // the background thread.
        awaitMain(() -> AdManager.isSplashEnabled() && server.getActivations().size() == 1);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE);
        assertEquals("promo", AppConfig.getActivityChannel());
        assertTrue(prefs.getBoolean("natureChannel", false));
        assertEquals("idea-7", prefs.getString("winningIdea", null));
        assertTrue(AppConfig.getRemoteFlag());
        JSONObject sent = server.getActivations().get(0);
        assertEquals("promo", sent.getString("channel"));
        // The activation carried initDone false, matching the stored flag before the delayed init
        // below.
        assertFalse(sent.getBooleanValue("initDone"));

        assertFalse(AppConfig.isInitDone());
        // Advancing the main looper clock by 1 s runs work posted with a delay, after which the
        // init flag and the ad SDK init are both true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(AppConfig.isInitDone());
        assertTrue(AdManager.isInitialized());
    }

    @Test
    public void serverFailureTakesTheFallbackPathAndStillReachesTheAgreementStatus() throws Exception {
        AdManager.setActivateInfo(activation("promo"));
        // No server, so the requests fail; the fallback logs, the remote flag stays false, and the
        // splash is still reached.
        launchAndAgree(null);

        awaitMain(AdManager::isSplashEnabled);
        assertFalse(ShadowLog.getLogsForTag("FallbackManager").isEmpty());
        assertFalse(AppConfig.getRemoteFlag());
    }

    @Test
    public void emptyActivityChannelIsNoActivation() throws Exception {
        // With an empty channel the launch sends no activation and stores no winningIdea, even
        // though the info carries idea-7.
        AdManager.setActivateInfo(activation(""));
        launchAndAgree("{\"config\": {\"\": false}, \"status\": false}");

        awaitMain(AdManager::isSplashEnabled);
        assertTrue(server.getActivations().isEmpty());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_config", Context.MODE_PRIVATE)
            .contains("winningIdea"));
    }

    @Test
    public void secondLaunchGoesStraightToTheHomePage() {
        // Agreement is stored beforehand, and the login module enabled so the test can see the
        // launch turn it off.
        AppConfig.setAgreementAccepted(true);
        Router router = Router.getInstance();
        router.getLoginModule().setEnabled(true);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // Finished without any dialog, splash enabled, and all three router modules disabled.
        assertTrue(activity.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(AdManager.isSplashEnabled());
        assertFalse(router.getLoginModule().isEnabled());
        assertFalse(router.getPageModule().isEnabled());
        assertFalse(router.getAdModule().isEnabled());
    }

    @Test
    public void appLinkTheLaunchWasOpenedWithIsOpened() {
        Uri link = Uri.parse("launch://page/42");
        // The launch Intent carries a data Uri, which RouteLauncher reads from the attached
        // activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class).setData(link);

        StartActivity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();

        // The same Uri comes back as an ACTION_VIEW start from the launch screen.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
    }

    @Test
    public void permissionGuideShowsTipsRequestsAndReportsTheResult() {
        // A plain host activity calls show; its started Intent then builds the guide so the guide
        // gets the tips and permissions extras.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> result = new ArrayList<>();
        PermissionGuideActivity.show(host, "tips", (allGranted, granted, denied) ->
            result.addAll(Arrays.asList(allGranted, granted, denied)),
            Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);

        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class,
            shadowOf(host).getNextStartedActivity()).setup().get();
        ViewGroup content = guide.findViewById(android.R.id.content);
        assertEquals("tips", ((TextView) content.getChildAt(0)).getText().toString());
        // Robolectric records the permission request instead of showing a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE),
            Arrays.asList(request.requestedPermissions));

        // Results are fed in by hand: CAMERA granted, READ_PHONE_STATE denied.
        guide.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});

        // The callback got allGranted false with one permission in each list, and the guide
        // finished.
        assertEquals(Arrays.asList(false, Arrays.asList(Manifest.permission.CAMERA),
            Arrays.asList(Manifest.permission.READ_PHONE_STATE)), result);
        assertTrue(guide.isFinishing());
    }
}
