/*
 * Static Java entry points that forward each system-property lookup to SystemPropsKt: a raw string
 * read, and typed reads with a default and, for numbers, an allowed range.
 */
package kotlinx.coroutines.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SystemProps {
    public static final long systemProp(@NotNull String name, long defaultValue, long minValue, long maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String systemProp(@NotNull String name) {
        return SystemPropsKt.systemProp(name);
    }

    public static final int getAVAILABLE_PROCESSORS() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }

    /**
     * Default-argument form: mask bit 4 means minValue was omitted and becomes 1, mask bit 8 means
     * maxValue was omitted and becomes Long.MAX_VALUE; mask 12 calls systemProp(name,
     * defaultValue, 1, Long.MAX_VALUE). marker is not read.
     */
    public static long systemProp$default(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1L : minValue, (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }

    /**
     * Same mask scheme for int, with Integer.MAX_VALUE as the omitted maximum; defaultValue is
     * always passed through.
     */
    public static int systemProp$default(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static final int systemProp(@NotNull String name, int defaultValue, int minValue, int maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    public static final boolean systemProp(@NotNull String name, boolean defaultValue) {
        return SystemPropsKt.systemProp(name, defaultValue);
    }
}
