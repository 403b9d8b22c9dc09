package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.cache.ConfigStore;
import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.AuthManager;
import com.g.bratanix.util.CodecUtil;
import com.g.bratanix.util.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void initRegistersTheDeviceAndReportsTheServersGyuid() throws Exception {
        SdkTestSupport.RecordingHandler handler = SdkTestSupport.initRegistered("reg-app");

        // The server derives the gyuid as MD5 of the app id followed by the device id, e.g.
        // md5("reg-app" + deviceId). It is kept in memory and in the config store.
        String expected = CodecUtil.md5("reg-app" + SdkConfig.getPrimaryStore().deviceId);
        assertEquals(expected, SdkConfig.getGyuid());
        assertEquals(expected, CacheManager.getInstance().getConfigStore().getString("sdk.gy.gyuid", ""));
        // 2.5 s outlasts the registration posted 2 s after start. initRegistered already took the
        // first onGyUidReceived, so none may remain.
        Thread.sleep(2500);
        assertTrue("29003 once", handler.events.stream().noneMatch(e -> e[0].equals("onGyUidReceived")));
    }

    @Test
    public void aStoredGyuidIsReportedOnTheNextStartWithoutTheServer() throws Exception {
        SdkTestSupport.initRegistered("restart-app");
        String gyuid = SdkConfig.getGyuid();
        SdkTestSupport.resetSdk();
        // Port 1 on localhost is unreachable, so the gyuid can come only from the store.
        SdkConfig.setBusinessHost("http://127.0.0.1:1");

        SdkTestSupport.RecordingHandler handler = SdkTestSupport.init("restart-app");


        assertEquals(gyuid, handler.await("onGyUidReceived"));
    }

    @Test
    public void aRequestWithoutGyuidRegistersFirstAndAnUnknownGyuidIsCleared() throws Exception {
        SdkTestSupport.initRegistered("rules-app");
        // Without a gyuid, checkLogin must register before the check, then still succeed with
        // 20000.
        SdkConfig.clearGyuid();
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        GYManager.getInstance().checkLogin(new CheckBuilder().setAppid("rules-app").setAccount("a"), callBack);

        assertEquals(20000, callBack.next().getCode());
        assertFalse(TextUtils.isEmpty(SdkConfig.getGyuid()));

        // A well-formed gyuid the server does not know. Registering a cid with it makes the SDK
        // clear it in memory and in the store.
        SdkConfig.setGyuid("0123456789abcdef0123456789abcdef");
        SdkConfig.setCid("cid-1");
        AuthManager.getInstance().registerCid();
        long end = System.currentTimeMillis() + 10000;
        while (!TextUtils.isEmpty(SdkConfig.getGyuid()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("", SdkConfig.getGyuid());
        assertEquals("", CacheManager.getInstance().getConfigStore().getString("sdk.gy.gyuid", ""));
    }

    @Test
    public void registrationFailuresReachTheCaller() throws Exception {
        SdkTestSupport.initRegistered("fail-app");
        SdkConfig.clearGyuid();
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // The /missing path answers HTTP 404, which reaches onFailed as the code.
        SdkConfig.setBusinessHost("http://gy.sdk.example/missing");
        GYManager.getInstance().checkRegister(new CheckBuilder().setAppid("fail-app"), callBack);
        GYResponse httpError = callBack.next();

        // A refused connection maps to 10006.
        SdkConfig.setBusinessHost("http://127.0.0.1:1");
        GYManager.getInstance().checkRegister(new CheckBuilder().setAppid("fail-app"), callBack);
        GYResponse unreachable = callBack.next();

        assertEquals(404, httpError.getCode());
        assertFalse(httpError.isSuccess());
        assertEquals(10006, unreachable.getCode());
    }

    @Test
    public void registerCidIsCappedAtTwentyADay() throws Exception {
        SdkTestSupport.initRegistered("cid-app");
        ConfigStore store = CacheManager.getInstance().getConfigStore();
        // Seeds today's counter at 19, one below the daily cap of 20.
        store.putString("sdk.gy.registerid.today.date", DateUtil.today());
        store.putInt("sdk.gy.registerid.count", 19);

        SdkConfig.setCid("cid-19");
        AuthManager.getInstance().registerCid();
        SdkConfig.setCid("cid-20");
        // The first call raises the count to 20. This one is over the cap and leaves it unchanged.
        AuthManager.getInstance().registerCid();

        assertEquals(20, store.getInt("sdk.gy.registerid.count"));
        // A stored date other than today resets the counter, so the next call counts as 1.
        store.putString("sdk.gy.registerid.today.date", "2000-01-01");
        AuthManager.getInstance().registerCid();
        assertEquals(1, store.getInt("sdk.gy.registerid.count"));
    }
}
