// Stand-in for blankj utilcode's PermissionUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks runtime permissions with checkSelfPermission. A request shows no system dialog: it reports
 * the current state to the callback at once, the granted ones and the denied ones.
 * Permission groups may be given as "STORAGE" / "CAMERA" or as "android.permission-group.STORAGE" /
 * "android.permission-group.CAMERA".
 */
public final class PermissionUtils {

    private final List<String> mPermissions;

    private FullCallback mFullCallback;

    private SimpleCallback mSimpleCallback;

    private PermissionUtils(final String... permissions) {
        mPermissions = expand(permissions);
    }

    public static PermissionUtils permission(final String... permissions) {
        return new PermissionUtils(permissions);
    }

    /**
     * Whether every given permission (or every permission of the given groups) is granted.
     */
    public static boolean isGranted(final String... permissions) {
        for (String permission : expand(permissions)) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system's settings page of this app.
     */
    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + Utils.getApp().getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Utils.getApp().getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            return;
        }
        Utils.getApp().startActivity(intent);
    }

    /**
     * The rationale answers whether to show the system dialog again; no system dialog is shown
     * here, so it is never asked.
     */
    public PermissionUtils rationale(final OnRationaleListener listener) {
        return this;
    }

    public PermissionUtils callback(final FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    public PermissionUtils callback(final SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public void request() {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (mSimpleCallback != null) {
            if (denied.isEmpty()) {
                mSimpleCallback.onGranted();
            } else {
                mSimpleCallback.onDenied();
            }
        }
        if (mFullCallback != null) {
            if (denied.isEmpty()) {
                mFullCallback.onGranted(granted);
            } else {
                // Nothing was asked, so no denial is known to be for ever.
                mFullCallback.onDenied(new ArrayList<String>(), denied);
            }
        }
    }

    private static boolean isGranted(final String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || Utils.getApp().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static List<String> expand(final String... permissions) {
        Set<String> result = new LinkedHashSet<>();
        if (permissions != null) {
            for (String permission : permissions) {
                result.addAll(getGroupPermissions(permission));
            }
        }
        return new ArrayList<>(result);
    }

    private static List<String> getGroupPermissions(final String permission) {
        switch (permission) {
            case "STORAGE":
            case Manifest.permission_group.STORAGE:
                return Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            case "CAMERA":
            case Manifest.permission_group.CAMERA:
                return Arrays.asList(Manifest.permission.CAMERA);
            default:
                return Arrays.asList(permission);
        }
    }

    /**
     * Both forms are overridden by the app: the one with the helper activity and the older one
     * without it.
     */
    public interface OnRationaleListener {

        default void rationale(UtilsTransActivity activity, ShouldRequest shouldRequest) {
            rationale(shouldRequest);
        }

        default void rationale(ShouldRequest shouldRequest) {
            shouldRequest.again(true);
        }

        interface ShouldRequest {

            void again(boolean again);
        }
    }

    public interface SimpleCallback {

        void onGranted();

        void onDenied();
    }

    public interface FullCallback {

        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }
}
