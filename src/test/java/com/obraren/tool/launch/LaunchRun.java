package com.obraren.tool.launch;

import android.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.xm.ark.adcore.core.AdManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import launchserver.LaunchServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app under Robolectric (its host here) with the launch server stand-in running on the state in
 * stubs/launch-server.json, agrees to the privacy dialog as a user would, and prints the launch log.
 * Not a test: run it with mvn -q test -Dtest=LaunchRun.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRun {

    @Test
    public void launch() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        String state = new String(Files.readAllBytes(Paths.get("stubs/launch-server.json")), StandardCharsets.UTF_8);
        LaunchServer server = LaunchServer.start(state, StartActivityTest.SERVER_PORT);
        try {
            StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            System.out.println("privacy dialog shown: " + (ShadowAlertDialog.getLatestAlertDialog() != null));
            StartActivityTest.answerPrivacyDialog(AlertDialog.BUTTON_POSITIVE);
            StartActivityTest.awaitMain(AdManager::isSplashEnabled);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
            System.out.println("launch screen closed: " + activity.isFinishing());
        } finally {
            server.stop();
        }
    }
}
