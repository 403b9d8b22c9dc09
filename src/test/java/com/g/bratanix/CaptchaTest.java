package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.util.CodecUtil;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CaptchaTest {

    @Test
    public void thePictureCaptchaOpensAndTheBridgeFlowGivesTheValidateValue() throws Exception {
        // Each test registers under its own app id, and the recorder is new, so no response from
        // an earlier test lands in this queue.
        SdkTestSupport.initRegistered("pic-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // The dialog may be shown from a post to the main thread, so openedBridge polls for it
        // instead of reading it right after the call.
        BridgeWebView webView = openedBridge(() -> GYManager.getInstance().showPicCaptcha(activity, false, callBack));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("/vcode/mobile/?nonSense=0&t="));
        WebView view = webView;
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://captcha.example/help?p=100%"));

        // "ready" reports 10016 through onPicReady and leaves the dialog open.
        pageSends(webView, "ready", "");
        GYResponse ready = callBack.next();
        // Checked before the result is sent, because the completion message dismisses the dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The handler name is spelled as the page sends it. A result of 20000 with data.validate
        // becomes success code 27001 carrying that validate value.
        pageSends(webView, "vertifyComplete", "{\"result\":20000,\"msg\":\"ok\",\"data\":{\"validate\":\"v-1\"}}");
        GYResponse done = callBack.next();

        assertEquals(10016, ready.getCode());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(27001, done.getCode());
        assertTrue(done.isSuccess());
        assertEquals("v-1", done.getValidate());
    }

    @Test
    public void theNonSenseCheckPassesOnceThenFallsBackToTheDialog() throws Exception {
        SdkTestSupport.initRegistered("ns-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();
        // The phone goes in as its MD5 digest; a plain number is refused with 10003.
        String phone = CodecUtil.md5("13800138000");

        // The first check passes with 28001 and a non-empty validate value, and no dialog is
        // waited for.
        GYManager.getInstance().nonSenseCaptcha("p-ns", "t", phone, activity, false, callBack);
        GYResponse passed = callBack.next();
        assertEquals(28001, passed.getCode());
        assertFalse(passed.getValidate().isEmpty());

        // A second check for the same process id falls back to the dialog, loaded with nonSense=1.
        BridgeWebView webView =
                openedBridge(() -> GYManager.getInstance().nonSenseCaptcha("p-ns", "t", phone, activity, false, callBack));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("nonSense=1"));
        // The reply to getVCode carries the process id passed to nonSenseCaptcha.
        String reply = pageSends(webView, "getVCode", "");
        assertEquals("p-ns", new JSONObject(reply).getString("processId"));
    }

    @Test
    public void cancelBackKeyAndNoNetworkFailTheCaptcha() throws Exception {
        SdkTestSupport.initRegistered("cancel-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // "cancel" sent from the page fails the captcha with 10015.
        pageSends(openedBridge(() -> GYManager.getInstance().showPicCaptcha(activity, false, callBack)), "cancel", "");
        GYResponse cancelled = callBack.next();

        openedBridge(() -> GYManager.getInstance().showPicCaptcha(activity, false, callBack));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The Back key on the dialog gives the same 10015 as "cancel".
        dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GYResponse back = callBack.next();

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the result is 10006, so this call is not routed through
        // openedBridge.
        shadowOf(cm).setActiveNetworkInfo(null);
        GYManager.getInstance().showPicCaptcha(activity, false, callBack);
        // Delivers the failure if it was posted to the main thread.
        SdkTestSupport.idleMainLooper();
        GYResponse offline = callBack.next();

        assertEquals(10015, cancelled.getCode());
        assertEquals(10015, back.getCode());
        assertEquals(10006, offline.getCode());
    }

    /** Runs start, waits for the captcha dialog it opens and returns its bridge WebView. */
    static BridgeWebView openedBridge(Runnable start) throws InterruptedException {
        // getLatestDialog still returns the dialog of an earlier step. Comparing against it keeps
        // that dialog from being returned again.
        Dialog before = ShadowDialog.getLatestDialog();
        start.run();
        // 150 rounds of 100 ms give the dialog about 15 s to appear.
        for (int i = 0; i < 150; i++) {
            SdkTestSupport.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof VCodeDialogHelper.VCodeDialog && dialog != before) {
                BridgeWebView webView = dialog.findViewById(R.id.webview);
                assertNotNull(webView);
                return webView;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no captcha dialog");
    }

    /**
     * Sends one message from the page as WebViewJavascriptBridge.js does: the yy:// signal, then
     * the queue returned on yy://return/_fetchQueue/. Returns the data of the native reply.
     */
    static String pageSends(BridgeWebView webView, String handlerName, String data) throws Exception {
        WebView view = webView;
        // The callbackId makes the native side answer. One fixed id is enough because each call
        // sends a single message.
        JSONObject message = new JSONObject().put("handlerName", handlerName).put("data", data).put("callbackId", "cb_1");
        // The signal URL comes first, as the page does it. The message itself travels in the
        // return URL that follows.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "yy://__QUEUE_MESSAGE__/");
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view,
                "yy://return/_fetchQueue/" + URLEncoder.encode(new JSONArray().put(message).toString(), "UTF-8"));
        // The handler's reply is posted to the main thread and is queued only after this runs.
        SdkTestSupport.idleMainLooper();
        // Only the first queued reply is read. The result is null when none was queued.
        for (com.g.bratanix.jsbridge.BridgeMessage reply : webView.getStartupMessage()) {
            return new JSONObject(reply.toJson()).optString("responseData");
        }
        return null;
    }
}
