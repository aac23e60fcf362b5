package kotlinx.coroutines.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.After;
import org.junit.Test;

public class oOo00O0oTest {

    private static final String NAME = "launch.test.prop";

    @After
    public void clearProperty() {
        System.clearProperty(NAME);
    }

    @Test
    public void readsBoundedPropertiesThroughTheLibrary() {
        assertEquals(7L, oOo00O0o.O0OO0(NAME, 7L, 1L, 10L));
        assertNull(oOo00O0o.OO0o0O(NAME));
        assertFalse(oOo00O0o.oooOOOoO(NAME, false));
        assertEquals(Runtime.getRuntime().availableProcessors(), oOo00O0o.oOOooO0O());

        System.setProperty(NAME, "5");
        assertEquals(5, oOo00O0o.o0OOOOoo(NAME, 7, 1, 10));
        assertEquals("5", oOo00O0o.OO0o0O(NAME));

        System.setProperty(NAME, "50");
        assertThrows(IllegalStateException.class, () -> oOo00O0o.o0OOOOoo(NAME, 7, 1, 10));
        // mask bit 8 drops the maximum, bit 4 the minimum, as the library's default arguments do
        assertEquals(50L, oOo00O0o.oo000o0(NAME, 7L, 1L, 10L, 8, null));
        assertEquals(50, oOo00O0o.oo0ooOOo(NAME, 7, 60, 100, 4, null));
        assertThrows(IllegalStateException.class, () -> oOo00O0o.oo0ooOOo(NAME, 7, 60, 100, 8, null));
    }

    @Test
    public void workerStateSwitchMapLoads() {
        int[] map = kotlinx.coroutines.scheduling.oOOooO0O.$SwitchMap$kotlinx$coroutines$scheduling$CoroutineScheduler$WorkerState;
        assertEquals(5, map[kotlinx.coroutines.scheduling.CoroutineScheduler.WorkerState.TERMINATED.ordinal()]);
    }
}
