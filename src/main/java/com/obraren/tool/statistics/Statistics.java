/*
 * Records analytics by writing each event to the Android info log under the tag Statistics;
 * nothing is sent elsewhere.
 */
package com.obraren.tool.statistics;

import android.util.Log;

/**
 * 埋点：事件写入日志
 */
public final class Statistics {

    private static final String TAG = "Statistics";

    private Statistics() {
    }

    public static void trackEvent(String event, String value) {
        Log.i(TAG, "event " + event + ": " + value);
    }

    /**
     * An empty channel logs as "channel: " with nothing after the colon.
     */
    public static void trackChannel(String channel) {
        Log.i(TAG, "channel: " + channel);
    }
}
