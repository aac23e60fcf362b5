package kotlinx.coroutines.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class oOo00O0o {
    public static final long O0OO0(@NotNull String name, long defaultValue, long minValue, long maxValue) {
        return ooO000o.o0OOOOoo(name, defaultValue, minValue, maxValue);
    }

    @Nullable
    public static final String OO0o0O(@NotNull String name) {
        return ooO0o00.o0OOOOoo(name);
    }

    public static final int oOOooO0O() {
        return ooO0o00.oOOooO0O();
    }

    public static long oo000o0(String name, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        return ooO000o.oooOOOoO(name, defaultValue, minValue, maxValue, mask, marker);
    }

    public static int oo0ooOOo(String name, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        return ooO000o.OO0o0O(name, defaultValue, minValue, maxValue, mask, marker);
    }

    public static final int o0OOOOoo(@NotNull String name, int defaultValue, int minValue, int maxValue) {
        return ooO000o.oOOooO0O(name, defaultValue, minValue, maxValue);
    }

    public static final boolean oooOOOoO(@NotNull String name, boolean defaultValue) {
        return ooO000o.O0OO0(name, defaultValue);
    }
}
