/*
 * Adapts the Kotlin Function1 callback shape to the launch screen: invoke passes the route result
 * straight to onRouterCallback and returns the Unit it gives back.
 */
package com.obraren.tool.launch;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 把路由结果交回启动页
 */
public class RouteResultCallback implements Function1<Boolean, Unit> {

    private final AbstractStartActivity activity;

    public RouteResultCallback(AbstractStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean result) {
        return activity.onRouterCallback(result);
    }
}
