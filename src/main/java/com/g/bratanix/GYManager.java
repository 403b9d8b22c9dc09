package com.g.bratanix;

import android.app.Activity;
import android.content.Context;

import com.bratanix.onelogin.ELoginKeyCache;
import com.bratanix.onelogin.ELoginThemeConfig;
import com.bratanix.onelogin.LoginResultListener;
import com.bratanix.onelogin.OneLoginManager;
import com.bratanix.onelogin.PreLoginCallback;
import com.bratanix.onelogin.TokenCallback;
import com.g.bratanix.config.SdkCore;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.core.CheckCallbackAdapter;
import com.g.bratanix.core.LogUploadCallback;
import com.g.bratanix.core.TokenValidateCallback;
import com.g.bratanix.core.VCodeDialogCallback;
import com.g.bratanix.core.VerifyWithDialogCallback;
import com.geetest.onelogin.OneLoginHelper;

/**
 * The entry point the app calls. Results go to the callback given with each call, or, where it is
 * null, to the GYEventHandler given at init.
 */
public final class GYManager {
    /**
     * Created once when the class loads; every entry call goes through this one instance.
     */
    private static final GYManager instance = new GYManager();

    /** How a phone number is verified. */
    public enum VerifyType {
        /**
         * value() is the string verifyToken receives: "1" for CLOUD, "2" for SMS.
         */
        CLOUD("1"),
        SMS("2");

        private final String value;

        VerifyType(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }

    /** Names this SDK to the push client's service (its class name is sent, see SdkCore.initGtc). */
    public static final class SdkInfo {
    }

    public static GYManager getInstance() {
        return instance;
    }

    /** Reads GY_APPID (or PUSH_APPID) from the manifest and starts the SDK; onInit follows. */
    public void init(Context context, GYEventHandler handler) {
        SdkCore.getInstance().init(context, handler);
    }

    /** Verifies phone (the 32-character digest of the number) in the way type names. */
    public void verifyPhone(String processId, VerifyType type, String phone, GyCallBack callBack) {
        FetchCallback callback = new FetchCallback(callBack);
        // checkPhoneNumber is given the callback, and verifyToken runs only when it returns true.
        if (AuthManager.checkPhoneNumber(phone, callback)) {
            AuthManager.getInstance().verifyToken(processId, type.value(), phone, callback);
        }
    }

    /** Submits the SMS code of an SMS verification. */
    public void verifySmsCode(String processId, String smsCode, String phone, GyCallBack callBack) {
        AuthManager.getInstance().verifySms(processId, smsCode, phone, new CallBackWrapper(callBack));
    }

    /** Shows the picture captcha; with autoDismiss a loading box shows until the page is ready. */
    public void showPicCaptcha(Activity activity, boolean autoDismiss, PicCallBack callBack) {
        // The loading box is shown before the captcha is queued, so it is already up while
        // runWhenReady waits.
        DialogCallBack callback = captchaCallBack(activity, autoDismiss, callBack);
        AuthManager authManager = AuthManager.getInstance();
        authManager.runWhenReady(new VCodeDialogCallback(authManager, callback, activity, callback.dialogHelper, callback));
    }

    /** Runs the non-sense captcha check; the server may ask for the picture captcha instead. */
    public void nonSenseCaptcha(String processId, String token, String phone, Activity activity,
                                boolean autoDismiss, PicCallBack callBack) {
        DialogCallBack callback = captchaCallBack(activity, autoDismiss, callBack);
        AuthManager authManager = AuthManager.getInstance();
        authManager.runWhenReady(
                new VerifyWithDialogCallback(authManager, callback, processId, token, phone, activity, callback));
    }

    public void checkLogin(CheckBuilder builder, CheckCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        // checkLogin and checkRegister differ only in the AuthManager method; both wrap the app's
        // callback in CheckCallbackAdapter.
        authManager.checkLogin(builder, new CheckCallbackAdapter(authManager, callBack));
    }

    public void checkRegister(CheckBuilder builder, CheckCallBack callBack) {
        AuthManager authManager = AuthManager.getInstance();
        authManager.checkRegister(builder, new CheckCallbackAdapter(authManager, callBack));
    }

    /** Prefetches the number for one-click login. */
    public void preLogin(int timeout, GyCallBack callBack) {
        CallBackWrapper callback = new CallBackWrapper(callBack);
        // oneLoginReady reports its own failure to callback, so null here only means stop.
        OneLoginManager oneLoginManager = oneLoginReady(callback);
        if (oneLoginManager != null) {
            // PreLoginCallback is the key load's callback, so the prefetch starts only after the
            // key parts load.
            ELoginKeyCache.getInstance().load(new PreLoginCallback(oneLoginManager, timeout, callback));
        }
    }

    /** One-click login: the one-login library's authorization, then the token upload (30000). */
    public void oneLogin(final ELoginThemeConfig themeConfig, GyCallBack callBack) {
        final CallBackWrapper callback = new CallBackWrapper(callBack);
        final OneLoginManager oneLoginManager = oneLoginReady(callback);
        if (oneLoginManager == null) {
            return;
        }
        // A failed key load goes straight to the app's callback; requestToken runs only after a
        // successful load.
        ELoginKeyCache.getInstance().load(new GyCallBack() {
            @Override
            public void onSuccess(GYResponse gyResponse) {
                OneLoginHelper.with().requestToken(OneLoginManager.buildThemeConfig(themeConfig),
                        new LoginResultListener(oneLoginManager, callback));
            }

            @Override
            public void onFailed(GYResponse gyResponse) {
                callback.onFailed(gyResponse);
            }
        });
    }

    /** Number verification: a token for phone from the one-pass library. */
    public void getOnePassToken(String phone, int timeout, GyCallBack callBack) {
        CallBackWrapper callback = new CallBackWrapper(callBack);
        OneLoginManager oneLoginManager = oneLoginReady(callback);
        if (oneLoginManager != null) {
            ELoginKeyCache.getInstance().load(new TokenCallback(oneLoginManager, timeout, phone, callback));
        }
    }

    /** Number verification: the server checks the one-pass token against phone. */
    public void validateOnePassToken(String token, String processId, String phone, GyCallBack callBack) {
        CallBackWrapper callback = new CallBackWrapper(callBack);
        // Unlike the three calls above, this one loads no key parts; after the guards it is queued
        // on AuthManager.
        if (oneLoginReady(callback) != null) {
            AuthManager authManager = AuthManager.getInstance();
            authManager.runWhenReady(new TokenValidateCallback(authManager, callback, token, processId, phone, callback));
        }
    }

    /** Uploads the kept feedback and service log lines. */
    public void uploadLog() {
        AuthManager authManager = AuthManager.getInstance();
        // uploadLog takes no callback and passes none to LogUploadCallback.
        authManager.runWhenReady(new LogUploadCallback(authManager));
    }

    /** The captcha's callback with its dialog helper; with autoDismiss the loading box shows. */
    private static DialogCallBack captchaCallBack(Activity activity, boolean autoDismiss, PicCallBack callBack) {
        // Each captcha call gets its own helper, so two captchas never share one loading box.
        VCodeDialogHelper dialogHelper = new VCodeDialogHelper();
        if (autoDismiss) {
            dialogHelper.showLoading(activity);
        }
        return new DialogCallBack(callBack, autoDismiss, dialogHelper);
    }

    /** The one-login guards: the core library (10012), then the SDK's init (30004). */
    private static OneLoginManager oneLoginReady(CallBackWrapper callback) {
        // The library is checked first, so a missing library reports 10012 even when init has not
        // run; 30004 can only come after it passes.
        if (!OneLoginManager.checkCoreLibrary(callback)) {
            return null;
        }
        OneLoginManager oneLoginManager = OneLoginManager.LoginManagerHolder.getInstance();
        return oneLoginManager.checkInitialized(callback) ? oneLoginManager : null;
    }
}
