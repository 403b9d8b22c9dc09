package com.g.bratanix;

import android.app.Activity;

import com.bratanix.onelogin.ELoginThemeConfig;
import com.g.bratanix.SdkTestSupport.RecordingCallBack;
import com.g.bratanix.SdkTestSupport.RecordingHandler;
import com.g.bratanix.jsbridge.BridgeWebView;
import com.g.bratanix.util.CodecUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import verifyserver.VerifyServer;

/**
 * The app's part, with Robolectric as the app's host: starts the stand-ins, inits the SDK with a
 * GYEventHandler, calls each public start once and prints each result. The captcha page and the
 * SMS radio are played by the test helpers. Run with: mvn -B -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class BratanixExample {

    /**
     * Each start is called in turn, and its result is read and printed before the next call, so
     * every printed line belongs to the call just made.
     */
    @Test
    public void callEachStart() throws Exception {
        VerifyServer server = SdkTestSupport.server();
        RecordingHandler handler = SdkTestSupport.init("example-app");
        GYManager gy = GYManager.getInstance();
        RecordingCallBack callBack = new RecordingCallBack();
        String number = VerifyServer.deviceNumber();
        // verifyPhone, verifySmsCode and nonSenseCaptcha take the number's MD5 digest, while
        // getOnePassToken and validateOnePassToken below take the plain number.
        String phone = CodecUtil.md5(number);

        print("init", handler.await("onInit"));
        print("register (gyuid)", handler.await("onGyUidReceived"));

        gy.verifyPhone("example-sms", GYManager.VerifyType.SMS, phone, null);
        print("verifyPhone SMS", handler.await("onSendVerifyCode"));
        // The text the server produced for this process id is handed in as the incoming SMS; the
        // code read from it comes back through onFetchVerifyCodeSuccess.
        VerifyTest.deliverSms(server.smsText("example-sms"));
        String code = (String) handler.await("onFetchVerifyCodeSuccess");
        print("SMS code read", code);
        gy.verifySmsCode("example-sms", code, phone, callBack);
        print("verifySmsCode", callBack.next());
        // Here a callback is given, so the result comes to callBack rather than to the handler.
        gy.verifyPhone("example-cloud", GYManager.VerifyType.CLOUD, phone, callBack);
        print("verifyPhone CLOUD", callBack.next());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeWebView page = CaptchaTest.openedBridge(() -> gy.showPicCaptcha(activity, false, callBack));
        // The page sends ready before its result, so two results are read from callBack in that
        // order.
        CaptchaTest.pageSends(page, "ready", "");
        print("picture captcha ready", callBack.next());
        CaptchaTest.pageSends(page, "vertifyComplete", "{\"result\":20000,\"msg\":\"ok\",\"data\":{\"validate\":\"from-page\"}}");
        print("picture captcha", callBack.next());
        gy.nonSenseCaptcha("example-ns", "token", phone, activity, false, callBack);
        print("non-sense captcha", callBack.next());

        gy.checkLogin(new CheckBuilder().setAppid("example-app").setAccount("alice").setOperatingTime(4000)
                .setClickCount(2), callBack);
        print("checkLogin", callBack.next());
        gy.checkRegister(new CheckBuilder().setAppid("example-app"), callBack);
        print("checkRegister", callBack.next());

        gy.preLogin(3000, callBack);
        print("preLogin", callBack.next());
        gy.oneLogin(new ELoginThemeConfig.Builder().setLogBtnTextView("One-click login", 0xffffffff, 16).build(), callBack);
        print("oneLogin", callBack.next());

        gy.getOnePassToken(number, 3000, callBack);
        GYResponse token = callBack.next();
        print("getOnePassToken", token);
        // The token response's msg is JSON with token and process_id, the two values
        // validateOnePassToken needs.
        JSONObject tokenJson = new JSONObject(token.getMsg());
        gy.validateOnePassToken(tokenJson.getString("token"), tokenJson.getString("process_id"), number, callBack);
        print("validateOnePassToken", callBack.next());

        // uploadLog has no callback, so the server's count of received lines is polled: up to 100
        // checks 50 ms apart, about 5 seconds, stopping at the first change.
        int before = server.uploadedLogs().size();
        gy.uploadLog();
        for (int i = 0; i < 100 && server.uploadedLogs().size() == before; i++) {
            Thread.sleep(50);
        }
        print("uploadLog", (server.uploadedLogs().size() - before) + " log lines received by the server");
        server.stop();
    }

    private static void print(String call, Object result) {
        if (result instanceof GYResponse) {
            GYResponse response = (GYResponse) result;
            System.out.println("[example] " + call + ": code=" + response.getCode() + " msg=" + response.getMsg());
        } else {
            System.out.println("[example] " + call + ": " + result);
        }
    }
}
