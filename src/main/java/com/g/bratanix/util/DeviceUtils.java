/*
 * Detects MIUI by looking for any of three MIUI keys in build.prop and reports its version name,
 * or an empty string when the device is not MIUI or reading fails.
 */
package com.g.bratanix.util;

import java.io.IOException;

public final class DeviceUtils {
    private static boolean isMiui() {
        try {
            final BuildPropReader prop = new BuildPropReader();
            if (prop.getProperty("ro.miui.ui.version.code") != null
                    || prop.getProperty("ro.miui.ui.version.name") != null
                    || prop.getProperty("ro.miui.internal.storage") != null) {
                return true;
            }
        } catch (final IOException e) {
        }
        return false;
    }

    /**
     * 获取小米的操作系统版本
     *
     * @return the miui version
     */
    public static String getMiuiVersion() {
        try {
            if(!isMiui())
                return "";
            String version;
            final BuildPropReader prop = new BuildPropReader();
            version = prop.getProperty("ro.miui.ui.version.name");
            // A name such as "V12" becomes "12"; if only the other two keys exist the name is
            // null, the call throws, and the catch returns an empty string.
            if (version.indexOf("V") >= 0 && version.length() >= 2) {
                version = version.substring(1);
            }
            return version;
        } catch (final Exception e) {
            return "";
        }
    }
}
