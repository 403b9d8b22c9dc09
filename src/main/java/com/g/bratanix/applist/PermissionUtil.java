package com.g.bratanix.applist;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Permission Util class
 *
 */
public final class PermissionUtil {
    /**
     * @param context Context
     * @param permName define in Manifest.permission.*
     * @return True if has this permission, otherwise false.
     */
    public static boolean hasPermission(Context context, String permName){
        // This checks the permission for this app's own package, not for the caller of an IPC.
        int perm = context.getPackageManager()
                .checkPermission(
                        permName,
                        context.getPackageName());
        if (PackageManager.PERMISSION_GRANTED == perm) {
            return true;
        } else {
            return false;
        }
    }
}
