package com.g.bratanix;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.g.bratanix.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.server();
        SdkTestSupport.resetSdk();
    }

    @Test
    public void initReadsTheAppIdAndReportsOnInit() throws Exception {
        Context context = SdkTestSupport.appWithAppId("init-app");
        SdkTestSupport.RecordingHandler handler = new SdkTestSupport.RecordingHandler();

        GYManager.getInstance().init(context, handler);

        assertEquals(true, handler.await("onInit"));
        assertEquals("init-app", SdkConfig.getAppId());
    }
}
