package com.bratanix.onelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.g.bratanix.CallBackWrapper;
import com.g.bratanix.GYManager;
import com.g.bratanix.GYResponse;
import com.g.bratanix.SdkTestSupport;
import com.g.bratanix.SdkTestSupport.RecordingCallBack;
import com.g.bratanix.applist.CryptoUtil;
import com.g.bratanix.applist.KeyValueFile;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.config.SdkConfig;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import verifyserver.VerifyServer;

@RunWith(RobolectricTestRunner.class)
public class OneLoginTest {

    @Test
    public void prefetchThenLoginGivesTheServersTokenAndKeepsTheRecord() throws Exception {
        SdkTestSupport.initRegistered("ol-app");
        RecordingCallBack callBack = new RecordingCallBack();

        GYManager.getInstance().preLogin(3000, callBack);
        GYResponse prefetched = callBack.next();
        GYManager.getInstance().oneLogin(new ELoginThemeConfig.Builder().setLogBtnTextView("login", 0, 14).build(), callBack);
        GYResponse login = callBack.next();

        assertEquals(30000, prefetched.getCode());
        assertTrue(new JSONObject(prefetched.getMsg()).has("process_id"));
        assertEquals(30000, login.getCode());
        JSONObject data = new JSONObject(login.getMsg()).getJSONObject("data");
        assertTrue(data.getLong("expiredTime") > System.currentTimeMillis());
        JSONObject record = new JSONObject(CacheManager.getInstance().getStore().get("eLoginResult"));
        assertEquals(VerifyServer.deviceNumber(), record.getString("a"));
        assertEquals(data.getString("token"), record.getString("c"));
        String stored = KeyValueFile.readMap(
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "bratanix.db.properties").getPath(), "UTF-8")
                .get("eLoginResult");
        assertEquals(CacheManager.getInstance().getStore().get("eLoginResult"), CryptoUtil.decrypt("YOUR_STORAGE_KEY", stored));
        assertNull(CryptoUtil.decrypt("another key", stored));
    }

    @Test
    public void numberVerificationTokenIsCheckedByTheServer() throws Exception {
        SdkTestSupport.initRegistered("op-app");
        RecordingCallBack callBack = new RecordingCallBack();
        String number = VerifyServer.deviceNumber();

        GYManager.getInstance().getOnePassToken(number, 3000, callBack);
        JSONObject token = new JSONObject(callBack.next().getMsg());
        GYManager.getInstance().validateOnePassToken(token.getString("token"), token.getString("process_id"), number, callBack);
        GYResponse valid = callBack.next();
        GYManager.getInstance().validateOnePassToken(token.getString("token"), token.getString("process_id"), "13900000000", callBack);
        GYResponse otherNumber = callBack.next();

        assertEquals(4, token.getInt("operatorType"));
        assertEquals(30000, valid.getCode());
        assertEquals(30013, otherNumber.getCode());
    }

    @Test
    public void startsBeforeInitFailWith30004() throws Exception {
        SdkTestSupport.server();
        SdkTestSupport.resetSdk();
        RecordingCallBack callBack = new RecordingCallBack();

        GYManager.getInstance().preLogin(3000, callBack);

        assertEquals(30004, callBack.next().getCode());
    }

    @Test
    public void storedKeyPartsAreLoadedWithoutTheServerAndABadOneFailsThePrefetch() throws Exception {
        SdkTestSupport.initRegistered("keys-app");
        RecordingCallBack callBack = new RecordingCallBack();
        ELoginKeyCache.getInstance().load(callBack);
        callBack.next();
        String loginId = ELoginKeyCache.oneLoginId;

        SdkTestSupport.resetSdk();
        SdkTestSupport.initRegistered("keys-app");
        SdkConfig.setBusinessHost("http://127.0.0.1:1");
        ELoginKeyCache.oneLoginId = null;
        ELoginKeyCache.getInstance().load(callBack);
        assertNull(callBack.next());
        assertEquals(loginId, ELoginKeyCache.oneLoginId);

        JSONObject keys = new JSONObject(CacheManager.getInstance().getConfigStore().getString("elk", ""));
        CacheManager.getInstance().getConfigStore().putString("elk", keys.put("g", "not-an-app-id").toString());
        ELoginKeyCache.getInstance().loaded = false;
        GYManager.getInstance().preLogin(3000, callBack);
        assertEquals(30005, callBack.next().getCode());
    }

    @Test
    public void serviceErrorsGetTheMetadata() throws Exception {
        RecordingCallBack callBack = new RecordingCallBack();
        LoginResultListener listener =
                new LoginResultListener(OneLoginManager.LoginManagerHolder.getInstance(), new CallBackWrapper(callBack));

        listener.onResult(new JSONObject().put("status", 500).put("errorCode", "-50101"));
        JSONObject serviceError = new JSONObject(callBack.next().getMsg());
        listener.onResult(new JSONObject().put("status", 500).put("errorCode", "-20103"));
        JSONObject otherError = new JSONObject(callBack.next().getMsg());

        assertEquals("服务接口异常", serviceError.getJSONObject("metadata").getString("error_data"));
        assertTrue(!otherError.has("metadata"));
    }
}
