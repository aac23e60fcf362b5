package kotlinx.coroutines.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class oOo00O0o {
    public static final long O0OO0(@NotNull String name, long defaultValue, long minValue, long maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String OO0o0O(@NotNull String name) {
        return SystemPropsKt.systemProp(name);
    }

    public static final int oOOooO0O() {
        return SystemPropsKt.getAVAILABLE_PROCESSORS();
    }

    public static long oo000o0(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1L : minValue, (mask & 8) != 0 ? Long.MAX_VALUE : maxValue);
    }

    public static int oo0ooOOo(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return SystemPropsKt.systemProp(name, defaultValue, (mask & 4) != 0 ? 1 : minValue, (mask & 8) != 0 ? Integer.MAX_VALUE : maxValue);
    }

    public static final int o0OOOOoo(@NotNull String name, int defaultValue, int minValue, int maxValue) {
        return SystemPropsKt.systemProp(name, defaultValue, minValue, maxValue);
    }

    public static final boolean oooOOOoO(@NotNull String name, boolean defaultValue) {
        return SystemPropsKt.systemProp(name, defaultValue);
    }
}
