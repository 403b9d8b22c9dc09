package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.SdkConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import verifyserver.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class EventsAndLogsTest {

    @Test
    public void uploadSendsTheKeptLogLinesAndClearsThem() throws Exception {
        SdkTestSupport.initRegistered("log-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();
        // preLogin writes the log lines this upload must carry: action 10110 and a "preLogin:"
        // entry.
        GYManager.getInstance().preLogin(3000, callBack);
        callBack.next();
        VerifyServer server = SdkTestSupport.server();
        // Waits for the delayed registration of the start, so it cannot add uploads after the
        // count is taken.
        SdkTestSupport.settle();
        // Only the lines uploaded after this count belong to this test.
        int before = server.uploadedLogs().size();

        GYManager.getInstance().uploadLog();

        // Upload clears the kept lines after sending, so the wait covers both the server receiving
        // them and the value store being empty.
        waitFor(() -> server.uploadedLogs().size() > before
                && CacheManager.getInstance().getValueStore().getAll().isEmpty());
        List<JSONObject> all = server.uploadedLogs();
        List<JSONObject> sent = all.subList(before, all.size());
        assertTrue(sent.stream().anyMatch(line -> "10110".equals(line.optString("actionId"))));
        assertTrue(sent.stream().anyMatch(line -> line.optString("log").contains("preLogin:")));
    }

    @Test
    public void withoutAHandlerResultsGoOutAsTheAppIdBroadcast() throws Exception {
        SdkTestSupport.server();
        SdkTestSupport.resetSdk();
        Context context = SdkTestSupport.appWithAppId("cast-app");
        List<GYResponse> received = new ArrayList<>();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add((GYResponse) intent.getSerializableExtra("response"));
            }
        }, new IntentFilter("com.getui.gy.action.cast-app"));

        // With a null handler, results go out as that broadcast.
        GYManager.getInstance().init(context, null);

        waitFor(() -> {
            // The broadcast is delivered from the main looper, so the looper is idled on every
            // poll.
            SdkTestSupport.idleMainLooper();
            return !received.isEmpty();
        });
        // The first broadcast is the init result, 10000.
        assertEquals(10000, received.get(0).getCode());
    }

    @Test
    public void theLoadingBoxBackKeyReachesTheHandler() throws Exception {
        SdkTestSupport.RecordingHandler handler = SdkTestSupport.initRegistered("loading-app");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The second argument shows the loading box. The null callback makes its cancel reach the
        // handler's onCaptchaVerify.
        GYManager.getInstance().showPicCaptcha(activity, true, null);
        ShadowDialog.getLatestDialog().onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        GYResponse cancelled = (GYResponse) handler.await("onCaptchaVerify");
        assertEquals(10015, cancelled.getCode());
        assertFalse(cancelled.isSuccess());
    }

    @Test
    public void thePushClientIdIsRegistered() throws Exception {
        SdkTestSupport.server();
        SdkTestSupport.resetSdk();
        // PUSH_APPID meta-data sets the suffix of the push action listened for. The gyuid is
        // awaited first, so the client id can be registered.
        SdkTestSupport.init("cid-app", "PUSH_APPID", "push-1").await("onGyUidReceived");

        Intent intent = new Intent("com.igexin.sdk.action.push-1").putExtra("clientid", "client-7");
        SdkConfig.getAppContext().sendBroadcast(intent);
        SdkTestSupport.idleMainLooper();

        // The registered cid is set only once the server accepts it, and getCid then returns the
        // same value.
        waitFor(() -> "client-7".equals(SdkConfig.getRegisterCid()));
        assertEquals("client-7", SdkConfig.getCid());
    }

    @Test
    public void theSdkConfigAndTheFileConfigAreAppliedAndFetchedOncePerInterval() throws Exception {
        VerifyServer server = SdkTestSupport.server();
        int before = server.configRequests();
        SdkTestSupport.initRegistered("config-app");

        // The config tag is set once the fetched config has been applied.
        waitFor(() -> !SdkConfig.getConfigTag().isEmpty());
        assertEquals(before + 1, server.configRequests());
        assertEquals("验证码[:：]?(\\d{6})", SdkConfig.getSmsTemplate());
        // 3600000 ms is one hour between fetches.
        assertEquals(3600000L, SdkConfig.getConfigInterval());
        assertEquals("http://af-file.sdk.example", SdkConfig.getAntifraudHost());

        // The restart falls within the interval. The one-second sleep gives a fetch the time to
        // happen if one were made, and the count must stay at one.
        SdkTestSupport.resetSdk();
        SdkTestSupport.initRegistered("config-app");
        Thread.sleep(1000);
        assertEquals(before + 1, server.configRequests());
    }

    /**
     * Polls every 50 ms and fails after 10 s.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met");
            }
            Thread.sleep(50);
        }
    }
}
