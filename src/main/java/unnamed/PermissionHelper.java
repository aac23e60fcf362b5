/*
 * Checks permission grants against the application context and records asked-for permissions in a
 * permission_requested SharedPreferences file, one flag per permission name.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(Utils.getApp(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void markRequested(String permission) {
        // Only ever writes true, so the key's presence means the permission was requested at least
        // once.
        Utils.getApp().getSharedPreferences("permission_requested", Context.MODE_PRIVATE)
            .edit().putBoolean(permission, true).apply();
    }
}
