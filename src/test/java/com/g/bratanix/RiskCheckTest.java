package com.g.bratanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.g.bratanix.config.SdkConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RiskCheckTest {

    @Test
    public void loginCheckReportsTheLevelTheFactsGive() throws Exception {
        SdkTestSupport.initRegistered("risk-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // 5000 ms of operating time and 3 clicks give level "low".
        GYManager.getInstance().checkLogin(new CheckBuilder().setAppid("risk-app").setAccount("alice")
                .setOperatingTime(5000).setClickCount(3), callBack);
        GYResponse human = callBack.next();
        // A check with no facts gives level "high" with three risk types.
        GYManager.getInstance().checkLogin(new CheckBuilder().setAppid("risk-app"), callBack);
        GYResponse bot = callBack.next();

        assertTrue(human.isSuccess());
        assertEquals(20000, human.getCode());
        assertEquals("low", new JSONObject(human.getMsg()).getString("level"));
        assertEquals("high", new JSONObject(bot.getMsg()).getString("level"));
        assertEquals(3, new JSONObject(bot.getMsg()).getJSONArray("riskType").length());
    }

    @Test
    public void registerCheckFlagsARegisterTimeInTheFuture() throws Exception {
        SdkTestSupport.initRegistered("risk-reg-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        GYManager.getInstance().checkRegister(new CheckBuilder().setAppid("risk-reg-app").setAccount("bob")
                .setOperatingTime(5000).setKeyCount(8).setRegisterTime(System.currentTimeMillis() + 86400000L), callBack);
        GYResponse response = callBack.next();

        assertEquals(20000, response.getCode());
        assertEquals("futureRegisterTime", new JSONObject(response.getMsg()).getJSONArray("riskType").getString(0));
    }

    @Test
    public void aFailedResultAndAnHttpErrorReachOnFailed() throws Exception {
        SdkTestSupport.initRegistered("risk-fail-app");
        SdkTestSupport.RecordingCallBack callBack = new SdkTestSupport.RecordingCallBack();

        // Without an app id the server refuses the check with 40002.
        GYManager.getInstance().checkLogin(new CheckBuilder(), callBack);
        GYResponse refused = callBack.next();
        // The /missing path answers HTTP 404, which reaches onFailed as the code.
        SdkConfig.setAntifraudHost("http://af.sdk.example/missing");
        GYManager.getInstance().checkLogin(new CheckBuilder().setAppid("risk-fail-app"), callBack);
        GYResponse httpError = callBack.next();

        assertFalse(refused.isSuccess());
        assertEquals(40002, refused.getCode());
        assertFalse(httpError.isSuccess());
        assertEquals(404, httpError.getCode());
    }
}
