/*
 * Plain JUnit tests that read one system property, cleared after each test, through the coroutines
 * library's SystemProps helpers. They check the defaults when the property is unset, parsing once
 * it is set, and the range checks, including the $default bridge methods whose mask drops bounds.
 * They also read a generated switch map.
 */
package kotlinx.coroutines.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;

public class SystemPropsTest {

    private static final String NAME = "launch.test.prop";

    @After
    public void clearProperty() {
        System.clearProperty(NAME);
    }

    @Test
    public void readsBoundedPropertiesThroughTheLibrary() {
        assertEquals(7L, SystemProps.systemProp(NAME, 7L, 1L, 10L));
        assertNull(SystemProps.systemProp(NAME));
        assertFalse(SystemProps.systemProp(NAME, false));
        // No override property is set, so the library's count matches the runtime's.
        assertEquals(Runtime.getRuntime().availableProcessors(), SystemProps.getAVAILABLE_PROCESSORS());

        System.setProperty(NAME, "5");
        assertEquals(5, SystemProps.systemProp(NAME, 7, 1, 10));
        assertEquals("5", SystemProps.systemProp(NAME));

        System.setProperty(NAME, "50");
        assertThrows(IllegalStateException.class, () -> SystemProps.systemProp(NAME, 7, 1, 10));
        // mask bit 8 drops the maximum, bit 4 the minimum, as the library's default arguments do
        assertEquals(50L, SystemProps.systemProp$default(NAME, 7L, 1L, 10L, 8, null));
        // Mask 4 drops the minimum 60, so 50 passes under the maximum 100.
        assertEquals(50, SystemProps.systemProp$default(NAME, 7, 60, 100, 4, null));
        // Mask 8 keeps the minimum 60, so 50 is below it and throws.
        assertThrows(IllegalStateException.class, () -> SystemProps.systemProp$default(NAME, 7, 60, 100, 8, null));
    }

    @Test
    public void workerStateSwitchMapLoads() {
        // The array is indexed by WorkerState ordinal, so this checks both that the map class
        // initialises and that TERMINATED has an entry.
        int[] map = kotlinx.coroutines.scheduling.WorkerStateSwitchMap.$SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState;
        assertEquals(5, map[kotlinx.coroutines.scheduling.CoroutineScheduler.WorkerState.TERMINATED.ordinal()]);
    }
}
