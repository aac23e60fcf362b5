/*
 * Persistent launch flags kept in the app_config SharedPreferences of the application: privacy
 * state, ad SDK init, a remote flag, and the activation channel, nature-channel flag and idea.
 * Each accessor opens the preferences afresh, and writes use apply, which updates the in-memory
 * values at once and persists to disk in the background.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * 启动相关的标记，保存在 SharedPreferences
 */
public final class AppConfig {

    private static final String PRIVACY_INIT = "privacyInit";
    private static final String PRIVACY_AGREED = "privacyAgreed";
    private static final String INIT_DONE = "initDone";
    private static final String REMOTE_FLAG = "remoteFlag";
    private static final String ACTIVITY_CHANNEL = "activityChannel";
    private static final String NATURE_CHANNEL = "natureChannel";
    private static final String WINNING_IDEA = "winningIdea";

    private AppConfig() {
    }

    private static SharedPreferences prefs() {
        // Always goes through the application from Utils, so every caller in the process shares
        // the same values whatever context it holds.
        return Utils.getApp().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyInit() {
        // Every boolean read here defaults to false when its key was never written.
        return prefs().getBoolean(PRIVACY_INIT, false);
    }

    public static void setPrivacyInit(boolean value) {
        prefs().edit().putBoolean(PRIVACY_INIT, value).apply();
    }

    public static boolean isPrivacyAgreed() {
        return prefs().getBoolean(PRIVACY_AGREED, false);
    }

    public static void setAgreedStatus(Boolean agreed) {
        // Null and Boolean.FALSE both store false; only TRUE stores true.
        setAgreementAccepted(Boolean.TRUE.equals(agreed));
    }

    public static void setAgreementAccepted(boolean agreed) {
        prefs().edit().putBoolean(PRIVACY_AGREED, agreed).apply();
    }

    public static boolean isInitDone() {
        return prefs().getBoolean(INIT_DONE, false);
    }

    public static void setInitDone(boolean value) {
        prefs().edit().putBoolean(INIT_DONE, value).apply();
    }

    public static boolean getRemoteFlag() {
        return prefs().getBoolean(REMOTE_FLAG, false);
    }

    public static void setRemoteFlag(boolean value) {
        prefs().edit().putBoolean(REMOTE_FLAG, value).apply();
    }

    public static String getActivityChannel() {
        // Returns "" when the channel was never stored.
        return prefs().getString(ACTIVITY_CHANNEL, "");
    }

    public static void setActivityChannel(String channel) {
        prefs().edit().putString(ACTIVITY_CHANNEL, channel).apply();
    }

    public static void setNatureChannel(boolean value) {
        prefs().edit().putBoolean(NATURE_CHANNEL, value).apply();
    }

    public static void setWinningIdea(String idea) {
        prefs().edit().putString(WINNING_IDEA, idea).apply();
    }
}
