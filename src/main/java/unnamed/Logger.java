/*
 * Thin wrappers over Android debug logging; setFlag only logs the name and value under the tag
 * Logger and stores nothing.
 */
package unnamed;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void setFlag(String name, boolean value) {
        Log.d("Logger", "flag " + name + " = " + value);
    }
}
