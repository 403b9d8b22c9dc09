package com.g.bratanix;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.g.bratanix.config.FeedbackReporter;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.applist.DeviceInfo;
import com.g.bratanix.jsbridge.BridgeHandler;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.jsbridge.ResponseCallback;
import com.g.bratanix.jsbridge.DefaultBridgeHandler;
import com.g.bratanix.util.LoadingDialog;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Shows the web verify-code dialog. The dialog is created hidden, and a 15 s timer fails the flow
 * unless the page reports "ready" first.
 */
public class VCodeDialogHelper {

    VCodeDialog verifyDialog;

    Timer timer;

    public final void showVerifyCode(Context context, String params, DialogCallBack dialogCallBack) {
        int type = DeviceInfo.getActiveNetworkType(context);
        // -1 means no active network. The flow fails at once with 10006 instead of loading the
        // page.
        if (type == -1) {
            dialogCallBack.notifyFailed(10006, "网络请求异常");
            return;
        }
        try {
            boolean isCancelled = false;
            // With autoDismiss, the loading dialog must still be showing. If it was already
            // closed, the flow counts as cancelled (10015).
            if (dialogCallBack.autoDismiss) {
                // 加载框已不在显示时视为取消
                isCancelled = loadingDialog == null || !loadingDialog.isShowing();
            }
            if (isCancelled) {
                dialogCallBack.notifyFailed(10015, "");

            } else {

                try {
                    // If the page has not called "ready" within 15000 ms, the flow fails with
                    // 10006. The task runs on the Timer thread, not the UI thread.
                    TimerTask dismissTask = new TimerTask() {
                        @Override
                        public final void run() {
                            try {
                                if (dialogCallBack != null) {
                                    dialogCallBack.notifyFailed(10006, "");
                                }
                            } catch (Throwable e) {
                            }
                        }
                    };
                    // The timer is kept on the helper so that "ready" and releaseResources can
                    // cancel it.
                    timer = new Timer();
                    timer.schedule(dismissTask, 15000);
                } catch (Exception e) {
                }

                verifyDialog = new VCodeDialog(
                        context, R.style.translationTheme, params, dialogCallBack);
                // show() then hide() makes onCreate run, so the page starts loading while the
                // dialog stays invisible until "ready".
                verifyDialog.show();
                verifyDialog.hide();
                // Stretches the window to match the parent, so the page covers the whole display.
                WindowManager.LayoutParams layoutParams = verifyDialog.getWindow().getAttributes();
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                verifyDialog.getWindow().setAttributes(layoutParams);
            }

        } catch (Exception exception) {
            reportError(exception, dialogCallBack);
        }
    }

    /**
     * Full-screen dialog hosting the BridgeWebView. The JS handlers registered in onCreate drive
     * the flow and report results through callBack.
     */
    public final class VCodeDialog extends AlertDialog implements View.OnClickListener {
        /**
         * Handed to the page once through "getVCode". When it is non-empty at create time, the URL
         * also gets nonSense=1.
         */
        private String pendingVCode;
        private DialogCallBack callBack;

        public VCodeDialog(Context context, int theme, String params, DialogCallBack dialogCallBack) {
            super(context, theme);
            pendingVCode = params;
            callBack = dialogCallBack;
        }

        @Override
        protected final void onCreate(Bundle savedInstanceState) {
            try {
                super.onCreate(savedInstanceState);
                this.setContentView(R.layout.dialog);
                BridgeWebView wb = findViewById(R.id.webview);
                wb.setBackgroundColor(Color.TRANSPARENT);
                wb.setDefaultHandler(new DefaultBridgeHandler());
                //接收Js返回JAVA的数据
                wb.registerHandler("getVCode", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            // Answered only once. The value is cleared after the first reply, so
                            // later calls get no response.
                            if (!TextUtils.isEmpty(pendingVCode)) {
                                //数据回调给前端
                                function.onResponse(pendingVCode);
                                //只回传一次
                                pendingVCode = "";
                            }

                        } catch (Exception exception) {
                        }
                    }
                });
                // The page has loaded: the caller gets 10016, the dialog becomes visible and the
                // 15 s timeout stops.
                wb.registerHandler("ready", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            if (callBack != null)
                                callBack.onPicReady(GYResponse.obtain(true, 10016, "动画验证码准备工作完成"));

                            verifyDialog.show();

                            timer.cancel();


                        } catch (Exception exception) {
                        }

                    }
                });

                // Starts sensor capture with the page's "time" value, or 0 when it is absent.
                // Replies success "true", or "false" with the exception text.
                wb.registerHandler("startCatchSensor", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            JSONObject json = new JSONObject(data);
                            int time = json.optInt("time");
                            AuthManager.getInstance().startCatchSensor(time);
                            JSONObject result = new JSONObject();
                            result.put("success", "true");
                            function.onResponse(result.toString());
                        } catch (Exception e) {


                            try {
                                JSONObject json = new JSONObject();
                                json.put("success", "false");
                                json.put("message", e.toString());
                                function.onResponse(json.toString());
                            } catch (Exception exception) {
                            }
                        }

                    }
                });
                wb.registerHandler("getSensorInfo", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            function.onResponse(AuthManager.getInstance().getSensorData());
                        } catch (Exception exception) {
                        }

                    }
                });
                // Gives the page the gyuid, the secret key as "businessId", and the app id.
                wb.registerHandler("getBaseInfo", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            JSONObject json = new JSONObject();
                            json.put("gyuid", SdkConfig.getGyuid());
                            json.put("businessId", SdkConfig.getSecretKey());
                            json.put("appid", SdkConfig.getAppId());
                            function.onResponse(json.toString());
                        } catch (Exception exception) {
                        }

                    }
                });
                // Only result 20000 counts. It reports success with code 27001 and the validate
                // value, then closes the dialog. Any other result, or a missing "data" object,
                // sends nothing.
                wb.registerHandler("vertifyComplete", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            JSONObject json = new JSONObject(data);
                            int result = json.optInt("result", -1);
                            String msg = json.optString("msg", "");
                            JSONObject info = json.optJSONObject("data");
                            String validate = info.optString("validate", "");
                            switch (result) {
                                case 20000:
                                    if (VCodeDialog.this.callBack != null) {
                                        GYResponse r = GYResponse.obtain(true, 27001, msg);
                                        r.setValidate(validate);
                                        if (SdkConfig.isInitDone()) {
                                            r.setGyuid(SdkConfig.getGyuid());
                                        }
                                        VCodeDialog.this.callBack.onSuccess(r);
                                    }

                                    if (null != verifyDialog) {
                                        verifyDialog.dismiss();
                                    }
                            }
                        } catch (Exception exception) {
                        }
                    }
                });

                // A cancel from the page closes the dialog, queues a 10015 feedback event and
                // fails the flow with 10015.
                wb.registerHandler("cancel", new BridgeHandler() {
                    @Override
                    public final void handle(String data, ResponseCallback function) {
                        try {
                            if (null == verifyDialog) {
                                return;
                            }
                            verifyDialog.dismiss();
                            FeedbackReporter.reportFeedback("10015");
                            if (VCodeDialog.this.callBack != null)
                                VCodeDialog.this.callBack.notifyFailed(10015, "");
                        } catch (Exception exception) {
                        }

                    }
                });
                String url;
                // The hour-truncated t keeps the URL the same within an hour.
                if (TextUtils.isEmpty(pendingVCode)) {

                    url = SdkConfig.getBusinessHost() + "/vcode/mobile/?nonSense=0&t=" + getTruncatedTime();

                } else {
                    url = SdkConfig.getBusinessHost() + "/vcode/mobile/?nonSense=1&t=" + getTruncatedTime();
                }
                //加载网页地址
                wb.loadUrl(url);
            } catch (Exception e) {
                reportError(e, callBack);
            }
        }

        /**
         * The back key counts as a cancel (10015) but still passes on to the default key handling.
         */
        @Override
        public final boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                FeedbackReporter.reportFeedback("10015");
                if (callBack != null) {
                    callBack.notifyFailed(10015, "");
                }
            }

            return super.onKeyDown(keyCode, event);
        }

        public final void onClick(View view) {
        }
    }

    LoadingDialog loadingDialog;


    /**
     * Only one loading dialog is shown at a time; a call while one is showing does nothing.
     * Touching outside does not close it.
     */
    public final void showLoading(Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            loadingDialog = new LoadingDialog(context, R.style.translationTheme);
            loadingDialog.setCanceledOnTouchOutside(false);

            loadingDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            loadingDialog.show();
        } catch (Exception e) {
        }

    }

    private static final String TAG = VCodeDialogHelper.class.toString();

    /**
     * The exception is not used. Every error reaches the caller as 10006.
     */
    private static void reportError(Exception exception, CallBackWrapper callBackWrapper) {
        if (callBackWrapper != null) {
            callBackWrapper.notifyFailed(10006, "网络请求异常");
        }
    }

    /**
     * Local time with minutes and seconds zeroed. set() leaves milliseconds alone, so the divide
     * and multiply by 1000 drop them. Example: 14:37:52.318 becomes 14:00:00.318, then
     * 14:00:00.000.
     */
    public static long getTruncatedTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        return (timeInMillis / 1000L) * 1000L;
    }


}
