/*
 * Maps a string to a bucket from 0 to 99 by its hash code: the device id gives the user bucket,
 * the stored activity channel the channel bucket.
 */
package com.obraren.tool.bucket;

import com.blankj.utilcode.util.Utils;

import unnamed.AppConfig;
import unnamed.DeviceInfo;

/**
 * 分桶：由设备号和活动渠道得出 0-99 的桶号
 */
public final class BucketConfig {

    private static final BucketConfig INSTANCE = new BucketConfig();

    private BucketConfig() {
    }

    public static BucketConfig getInstance() {
        return INSTANCE;
    }

    public static int getUserBucket() {
        return bucketOf(DeviceInfo.getDeviceId(Utils.getApp()));
    }

    public int getChannelBucket() {
        return bucketOf(AppConfig.getActivityChannel());
    }

    private static int bucketOf(String value) {
        // floorMod keeps negative hash codes in range: a hash of -7 gives 93, where % would give
        // -7; null maps to bucket 0.
        return value == null ? 0 : Math.floorMod(value.hashCode(), 100);
    }
}
