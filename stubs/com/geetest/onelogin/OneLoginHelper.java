package com.geetest.onelogin;

import android.util.Base64;

import com.geetest.onelogin.config.OneLoginThemeConfig;
import com.geetest.onelogin.listener.AbstractOneLoginListener;

import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * Stand-in for the one-login library and its operator service, which cannot be had here; compiled
 * for the build and not packaged in the jar. It answers from its inputs: an app id the
 * verification server handed out (32 hex characters) gets a process id on prefetch, and the login
 * then gets a token that carries the device's number (system property stub.device.number), the app
 * id and the process id, sealed with their md5, which the server stand-in checks.
 */
public final class OneLoginHelper {
    private static final OneLoginHelper instance = new OneLoginHelper();
    private boolean logEnable;
    private String appId;
    private String processId;

    public static OneLoginHelper with() {
        return instance;
    }

    public OneLoginHelper setLogEnable(boolean enable) {
        logEnable = enable;
        return this;
    }

    /**
     * The timeout is ignored and the listener is called at once on the calling thread, whereas the
     * library contacts the operator network and answers within that timeout.
     */
    public synchronized void preGetToken(String appId, int timeout, AbstractOneLoginListener listener) {
        JSONObject result = reply(appId);
        try {
            if (!isValidAppId(appId)) {
                result.put("status", 500).put("errorCode", "-20201").put("msg", "app id not valid");
            } else {
                this.appId = appId;
                processId = md5(appId + System.nanoTime());
                String number = deviceNumber();
                result.put("status", 200).put("process_id", processId)
                        .put("number", number.substring(0, 3) + "****" + number.substring(7));
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }

    /** Answers the login of the last prefetch once; without one the status is not 200. */
    public synchronized void requestToken(OneLoginThemeConfig themeConfig, AbstractOneLoginListener listener) {
        // No authorization page is shown, unlike the library; the theme is only checked for null
        // and the token is issued without any user action.
        JSONObject result = reply(appId);
        try {
            if (processId == null || themeConfig == null) {
                result.put("status", 500).put("errorCode", "-20103").put("msg", "no prefetched number");
            } else {
                result.put("status", 200).put("process_id", processId)
                        .put("token", token(deviceNumber(), appId, processId));
                processId = null;
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        listener.onResult(result);
    }

    private JSONObject reply(String appId) {
        try {
            return new JSONObject().put("app_id", appId).put("sdk", "stub" + (logEnable ? "-log" : ""));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isValidAppId(String appId) {
        return appId != null && appId.matches("[0-9a-f]{32}");
    }

    public static String deviceNumber() {
        return System.getProperty("stub.device.number", "13800138000");
    }

    /** number|appId|processId|md5 of the three, in URL-safe Base64. */
    public static String token(String number, String appId, String processId) {
        String body = number + "|" + appId + "|" + processId;
        return Base64.encodeToString((body + "|" + md5(body)).getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /** The number, app id and process id of a token, or null when it does not check. */
    public static String[] parseToken(String token) {
        try {
            String[] parts = new String(Base64.decode(token, Base64.URL_SAFE)).split("\\|");
            return parts.length == 4 && md5(parts[0] + "|" + parts[1] + "|" + parts[2]).equals(parts[3]) ? parts : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
