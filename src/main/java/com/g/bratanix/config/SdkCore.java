package com.g.bratanix.config;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.bratanix.onelogin.OneLoginManager;
import com.g.bratanix.GYEventHandler;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.bus.EventBus;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config2.ConfigRequester;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.device.DbStore;
import com.g.bratanix.applist.DeviceInfo;
import com.g.bratanix.http.HttpClient;
import com.g.bratanix.receiver.CidReceiver;
import com.g.bratanix.util.CodecUtil;
import com.g.bratanix.util.LogUtil;
import com.g.bratanix.util.ChannelUtil;
import com.getui.gtc.GtcManager;
import com.getui.gtc.GtcService;

import java.util.List;

import org.json.JSONObject;

public class SdkCore {
    private static final String INIT_ACTION = "com.getui.action.initialize.gy";
    private static SdkCore instance;

    public SdkCore() {
    }

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                }
            }
        }
        return instance;
    }

    /**
     * The app's init: keeps the context and event handler, reads the app id from the manifest and
     * lets ResponseDispatcher hear the events; in the main process it also starts the push parts
     * and the init thread.
     */
    public void init(Context context, GYEventHandler handler) {
        // The context is stored first because getAppIdFromMeta and isMainProcess read it from
        // SdkConfig.
        SdkConfig.setAppContext(context);
        SdkConfig.setEventHandler(handler);
        SdkConfig.setAppId(getAppIdFromMeta());
        // Registered in every process, so published responses are dispatched even where init stops
        // early.
        EventBus.getInstance().register(ResponseDispatcher.getInstance());
        // Push setup and the init thread run only in the process named like the package.
        if (!isMainProcess(SdkConfig.getAppContext())) {
            return;
        }
        initGtc();
        registerPushReceiver(SdkConfig.getAppContext());
        new InitThread().start();
    }

    public static void setLogEnabled(boolean enable) {
        SdkConfig.setLogEnabled(enable);
    }

    public static String getAppId() {
        return SdkConfig.getAppId();
    }

    /**
     * True only when this pid's process name equals the package name.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = am.getRunningAppProcesses();
        String packageName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo appProcess : processList) {
            if (appProcess.pid == myPid && packageName.equals(appProcess.processName)) {
                return true;
            }
        }

        return false;
    }

    public static boolean initGtc() {
        try {
            Class.forName("com.getui.gtc.GtcManager");
            // If the app declares the service, init goes through a service start intent. Otherwise
            // the manager is initialized in-process.
            if(ChannelUtil.hasService(SdkConfig.getAppContext(), "com.getui.gtc.GtcService")) {
                Intent intent = new Intent();
                intent.setAction(INIT_ACTION);
                intent.setClass(SdkConfig.getAppContext(), GtcService.class);
                // The extra holds the Base64 of the SdkInfo class name.
                intent.putExtra("10010", Base64.encode(GYManager.SdkInfo.class.getName().getBytes(), Base64.DEFAULT));
                SdkConfig.getAppContext().startService(intent);
            } else {
                GtcManager.init(SdkConfig.getAppContext());
            }

            return true;
        } catch (Exception e) {
            return SdkConfig.isGetuiExists();
        }
    }

    /**
     * Order matters. Config loads before the gyuid check, and init is marked done only after the
     * 10000 and 29003 events, so those two go out without a stamped gyuid.
     */
    public final class InitThread extends Thread {
        @Override
        public final void run() {
            try {

                SdkConfig.loadConfig();
                OneLoginManager.LoginManagerHolder.getInstance().initialized = true;

                ResponseDispatcher.sendFailure(10000, "初始化成功");
                // 29003 is sent at most once: only when a gyuid exists and registration is not yet
                // marked done.
                if (!TextUtils.isEmpty(SdkConfig.getGyuid())) {
                    if (!SdkConfig.isRegisterDone()) {
                        ResponseDispatcher.sendFailure(29003, "");
                        SdkConfig.markRegisterDone();
                    }
                }
                // From here on, responses get the gyuid stamped.
                SdkConfig.markInitDone();

                AuthManager.getInstance().doRegisterDevice();

                requestSdkConfig();

                LogUtil.log("bratanix start success");

                DbStore dbStore = DbStore.getInstance(SdkConfig.getAppContext());
                String advertisingId = DeviceInfo.getAdvertisingId(SdkConfig.getAppContext());
                if(dbStore.config!=null){
                    dbStore.config.advertisingId = advertisingId;
                }

            } catch (Exception e) {
                // Any failure skips the remaining steps and reports 10008. If it happens before
                // markInitDone, init stays not done.
                ResponseDispatcher.sendFailure(10008, "未知错误");
            }

        }

        private InitThread() {
        }

    }



    /**
     * Maps codes to handler callbacks and sets the success flag per code. 90001, 90004 and 90005
     * are all reported as 90001 with a fixed message. Unknown codes go to onError as failures. A
     * null response does nothing.
     */
    public static void dispatchResponse(Context context, GYResponse response, GYEventHandler dispatcher) {
        if (response != null) {
            switch (response.getCode()) {
                case 10000:
                    dispatcher.onInit(context, true);
                    break;
                case 10015:
                case 28002:
                    response.setSuccess(false);
                    dispatcher.onCaptchaVerify(context, response);
                    break;
                case 10016:
                    response.setSuccess(true);
                    dispatcher.onPicReady(context, response);
                    break;
                case 11000:
                    dispatcher.onFetchVerifyCodeSuccess(context, response.getMsg());
                    break;
                case 20001:
                case 20003:
                case 21001:
                case 22002:
                    response.setSuccess(true);
                    dispatcher.onVerify(context, response);
                    break;
                case 20002:
                case 22001:
                    response.setSuccess(true);
                    dispatcher.onSendVerifyCode(context, response);
                    break;
                case 27001:
                case 28001:
                    response.setSuccess(true);
                    dispatcher.onCaptchaVerify(context, response);
                    break;
                case 29003:
                    dispatcher.onGyUidReceived(context, SdkConfig.getGyuid());
                    break;
                case 90001:
                case 90004:
                case 90005:
                    response.setSuccess(false);
                    response.setCode(90001);
                    response.setMsg("云验证失败");
                    dispatcher.onVerify(context, response);
                    break;
                case 90002:
                    response.setSuccess(false);
                    dispatcher.onVerify(context, response);
                    break;
                case 90003:
                case 90006:
                    response.setSuccess(false);
                    dispatcher.onSendVerifyCode(context, response);
                    break;
                default:
                    response.setSuccess(false);
                    dispatcher.onError(context, response);
                    LogUtil.log(response.getMsg());
            }

        }
    }

    /**
     * Listens for the push broadcast only when PUSH_APPID meta-data is present. Errors are
     * ignored.
     */
    public static void registerPushReceiver(Context c) {
        try {
            String pushAppId = ChannelUtil.getMetaDataString(c, "PUSH_APPID");
            if (!TextUtils.isEmpty(pushAppId)) {
                c.registerReceiver(new CidReceiver(), new IntentFilter("com.igexin.sdk.action." + pushAppId));
            }
        } catch (Exception e) {
        }

    }



    /**
     * GY_APPID wins and PUSH_APPID is the fallback. The result may be null or empty if neither is
     * set.
     */
    public static String getAppIdFromMeta() {
        String result = ChannelUtil.getMetaDataString(SdkConfig.getAppContext(), "GY_APPID");
        if (TextUtils.isEmpty(result)) {
            result = ChannelUtil.getMetaDataString(SdkConfig.getAppContext(), "PUSH_APPID");
        }

        return result;
    }

    // 版本变化或超过配置间隔时重新拉取 sdk 配置
    private static void requestSdkConfig() {
        // Math.abs makes a clock set backwards still count as elapsed time.
        long interval = Math.abs(System.currentTimeMillis() - SdkConfig.getConfigLastTime());
        String cacheVersion = CacheManager.getInstance().getConfigStore().getString("version", "");

        // A cached version different from this SDK's version string forces a fetch, whatever the
        // interval.
        if(!"GY-1.5.0.1".equals(cacheVersion) || interval > SdkConfig.getConfigInterval()) {
            // The last-fetch time is set before the request, so a failed fetch is not retried
            // until the interval passes again.
            SdkConfig.setConfigLastTime(System.currentTimeMillis());

            final ConfigRequester requester = new ConfigRequester();
            HttpClient.init();
            HttpClient.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        JSONObject body = new JSONObject();
                        body.put("action", "sdkconfig");
                        body.put("appid", SdkConfig.getAppId());
                        body.put("cid", SdkConfig.getGyuid());
                        body.put("sdk_version", "GY-1.5.0.1");
                        body.put("tag", SdkConfig.getConfigTag());
                        byte[] data = body.toString().getBytes();
                        byte[] content = CodecUtil.gzipCompress(data);

                        byte[] payload = null;
                        // If compression returns null, payload stays null and is still posted.
                        if (content != null) {
                            // substring(24, 32) needs an md5 string of at least 32 chars. Example:
                            // 100 gzip bytes give a 116-byte payload.
                            String md5 = CodecUtil.md5(String.valueOf(System.currentTimeMillis()));
                            // 前后各补上 md5 值中的 8 个字符
                            payload = new byte[content.length + 16];
                            byte[] prefix = md5.substring(0, 8).getBytes();
                            byte[] suffix = md5.substring(24, 32).getBytes();
                            System.arraycopy(prefix, 0, payload, 0, 8);
                            System.arraycopy(content, 0, payload, 8, content.length);
                            System.arraycopy(suffix, 0, payload, 8 + content.length, 8);
                        }

                        byte[] result = requester.postForm("http://config.sdk.example/api.php?format=json&t=1", payload);
                        ConfigRequester.parseSdkConfig(result);

                    } catch (Exception e) {

                    }

                }
            });
        }
    }
}
