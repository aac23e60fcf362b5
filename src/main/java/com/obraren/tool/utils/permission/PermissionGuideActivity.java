/*
 * Screen that shows a tips text, asks for a set of runtime permissions and hands the split result
 * to a callback before closing. show parks the callback in a static field and starts the screen
 * with tips and permissions as Intent extras; onCreate shows the tips and requests the
 * permissions; the result handler sorts each permission into granted or denied, calls the callback
 * once, clears it and finishes.
 */
package com.obraren.tool.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限引导页：展示说明，申请权限，把结果交给回调后关闭
 */
public class PermissionGuideActivity extends AppCompatActivity {

    private static final String EXTRA_TIPS = "tips";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 1;

    /**
     * Static so it survives the hop from the caller to this new activity; only one is held, so a
     * second show before a result replaces the first callback.
     */
    private static Callback pendingCallback;

    public interface Callback {
        void onResult(boolean allGranted, List<String> granted, List<String> denied);
    }

    public static void show(Activity activity, String tips, Callback callback, String... permissions) {
        pendingCallback = callback;
        activity.startActivity(new Intent(activity, PermissionGuideActivity.class)
            .putExtra(EXTRA_TIPS, tips)
            .putExtra(EXTRA_PERMISSIONS, permissions));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView tipsView = new TextView(this);
        tipsView.setText(getIntent().getStringExtra(EXTRA_TIPS));
        setContentView(tipsView);
        // Requesting only on a fresh create keeps a recreated screen, e.g. after rotation, from
        // asking again while the first request is pending.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions; CAMERA granted and
        // READ_PHONE_STATE denied gives allGranted false, granted [CAMERA], denied
        // [READ_PHONE_STATE].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        if (pendingCallback != null) {
            // allGranted is true whenever nothing was denied, which also holds for empty result
            // arrays such as an interrupted request.
            pendingCallback.onResult(denied.isEmpty(), granted, denied);
            // Cleared after the call so a later result without a new show reaches no callback.
            pendingCallback = null;
        }
        // The screen closes whether or not a callback was waiting.
        finish();
    }
}
