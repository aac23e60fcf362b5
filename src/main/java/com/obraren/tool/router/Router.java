/*
 * Process-wide singleton holding the launch's shared state objects: three on/off modules, a launch
 * module, the route launcher and a listener that remembers the current activity. Every getter
 * returns the same instance for the life of the process, so a state change made through one caller
 * is seen by all others.
 */
package com.obraren.tool.router;

import android.app.Activity;

import java.lang.ref.WeakReference;

import unnamed.RouteLauncher;

/**
 * 路由入口，持有各模块的状态
 */
public final class Router {

    private static final Router INSTANCE = new Router();

    private final Module loginModule = new Module();
    private final Module pageModule = new Module();
    private final Module adModule = new Module();
    private final LaunchModule launchModule = new LaunchModule();
    private final RouteLauncher routeLauncher = new RouteLauncher();
    private final LifecycleListener lifecycleListener = new LifecycleListener();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public Module getLoginModule() {
        return loginModule;
    }

    public Module getPageModule() {
        return pageModule;
    }

    public Module getAdModule() {
        return adModule;
    }

    public LaunchModule getLaunchModule() {
        return launchModule;
    }

    public RouteLauncher getRouteLauncher() {
        return routeLauncher;
    }

    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    public static class Module {

        /**
         * Modules start enabled and uninitialized; initialize is one-way with no reset, so
         * isInitialized stays true once set.
         */
        private boolean enabled = true;
        private boolean initialized;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isInitialized() {
            return initialized;
        }

        public void initialize() {
            initialized = true;
        }
    }

    public static class LaunchModule {

        /**
         * register overwrites both buckets on each call, and preload only ever moves preloaded
         * from false to true.
         */
        private int userBucket;
        private int channelBucket;
        private boolean preloaded;

        public void register(int userBucket, int channelBucket) {
            this.userBucket = userBucket;
            this.channelBucket = channelBucket;
        }

        public void preload() {
            preloaded = true;
        }
    }

    public static class LifecycleListener {

        /**
         * Starts as an empty WeakReference so getActivity returns null before any attach instead
         * of throwing.
         */
        private WeakReference<Activity> activity = new WeakReference<>(null);

        /**
         * Each attach replaces the previous reference, so only the latest activity is remembered;
         * the weak hold lets a destroyed activity be collected, after which getActivity returns
         * null.
         */
        public void attach(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activity.get();
        }
    }
}
