package com.xm.ark.deviceActivate;

/**
 * Stand-in for the ad SDK's activation info.
 */
public class DeviceActivateBean {

    public String activityChannel;
    public boolean isNatureChannel;
    public String winningIdea;
}
