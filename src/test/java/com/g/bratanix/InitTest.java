package com.g.bratanix;

import static org.junit.Assert.assertEquals;

import com.g.bratanix.config.SdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts with the server running and no SDK state left from the previous test.
        SdkTestSupport.server();
        SdkTestSupport.resetSdk();
    }

    @Test
    public void initReadsTheAppIdAndReportsOnInit() throws Exception {
        SdkTestSupport.RecordingHandler handler = SdkTestSupport.init("init-app");

        // onInit reports true once the app id has been read from the GY_APPID meta-data.
        assertEquals(true, handler.await("onInit"));
        assertEquals("init-app", SdkConfig.getAppId());
    }
}
