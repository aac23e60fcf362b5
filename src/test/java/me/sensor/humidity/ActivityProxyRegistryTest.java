/*
 * Robolectric tests of ActivityProxyRegistry and DelegateHostActivity. NamedLifecycle is a
 * lifecycle proxy the registry can make from its class name. The tests expect a host with no proxy
 * to finish while it is being created. They also expect getProxy to instantiate known names and
 * give null for unknown ones, and getClassName and isOA to answer from the registry's own map
 * rather than from the proxy classes.
 */
package me.sensor.humidity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.lifecycle.component.IActivityLifecycle;

import com.zentalin.server.ctsensue.huyimagicoapath.delegatehost.DelegateHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityProxyRegistryTest {

    /** A lifecycle proxy class as a host would name it. */
    public static class NamedLifecycle implements IActivityLifecycle {
        /**
         * The callbacks are empty because only instantiation by name is tested; the class must
         * stay public and static, with a no-argument constructor, for it to be made reflectively.
         */
        public void setActivity(Activity activity) { }
        public void finish() { }
        public Resources getResources(Resources resources) { return resources; }
        public void onActivityResult(int requestCode, int resultCode, Intent data) { }
        public void onAttachedToWindow() { }
        public boolean onBackPressed() { return false; }
        public void onCreate(Bundle savedInstanceState) { }
        public void onDestroy() { }
        public void onDetachedFromWindow() { }
        public void onNewIntent(Intent intent) { }
        public void onPause() { }
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { }
        public void onRestart() { }
        public void onRestoreInstanceState(Bundle savedInstanceState) { }
        public void onResume() { }
        public void onSaveInstanceState(Bundle outState) { }
        public void onStart() { }
        public void onStop() { }
        public void onWindowFocusChanged(boolean hasFocus) { }
    }

    @Test
    public void hostWithoutItsProxyFinishesAtOnce() {
        // Only create() is run, so the finish is expected to happen during onCreate, because the
        // intent names no proxy.
        DelegateHostActivity host = Robolectric.buildActivity(DelegateHostActivity.class).create().get();

        assertTrue(host.isFinishing());
    }

    @Test
    public void registryMakesNamedProxiesAndAnswersFromItsMap() {
        assertTrue(ActivityProxyRegistry.getProxy(NamedLifecycle.class.getName()) instanceof NamedLifecycle);
        // A name with no loadable class gives null rather than throwing.
        assertNull(ActivityProxyRegistry.getProxy("no.such.Lifecycle"));
        assertEquals("", ActivityProxyRegistry.getClassName(""));
        // NamedLifecycle can be made as a proxy yet has no entry in the class-name map, so that
        // lookup gives null.
        assertNull(ActivityProxyRegistry.getClassName(NamedLifecycle.class.getName()));
        // The host is built but never created.
        assertFalse(ActivityProxyRegistry.isOA(Robolectric.buildActivity(DelegateHostActivity.class).get()));
    }
}
