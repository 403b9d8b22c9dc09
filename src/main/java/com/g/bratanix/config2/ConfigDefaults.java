package com.g.bratanix.config2;

import java.util.HashMap;
import java.util.Map;

/** The config entries a new cache database starts with (ConfigStore seeds them once). */
public final class ConfigDefaults {

    public static Map<String, String> buildDefaults() {
        Map<String, String> defaults = new HashMap<>();
        defaults.put("version", "GY-1.5.0.1");
        defaults.put("sdk.gy.register.interval", "86400000");
        defaults.put("sdk.gy.verify.count", "5");
        defaults.put("sdk.gy.sms.code.verify.count", "3");
        defaults.put("sdk.gy.read.applist", "false");
        defaults.put("sdk.config.interval", "21600000");
        return defaults;
    }
}
