/*
 * Prepares a host Activity before its onCreate so the extras of its launch Intent unparcel with
 * the Activity's own class loader, letting app-defined Parcelable extras resolve.
 */
package com.alpha.io.util;

import android.app.Activity;

/**
 * 宿主Activity在onCreate之前的准备
 */
public final class ActivityInitializer {

    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
        activity.getIntent().setExtrasClassLoader(activity.getClassLoader());
    }
}
