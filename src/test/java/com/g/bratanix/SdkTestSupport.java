package com.g.bratanix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.g.bratanix.config.SdkConfig;
import com.g.bratanix.core.AuthManager;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import verifyserver.VerifyServer;

/** Test helpers: one stand-in server per JVM, a fresh SDK per test, and recording callbacks. */
public final class SdkTestSupport {
    /**
     * Started once and kept for every later test in the same JVM.
     */
    private static VerifyServer server;
    /** When the SDK was last started: its delayed registration posts 2 s later. */
    private static long lastInit;

    /**
     * Synchronized so two first calls cannot start two servers.
     */
    public static synchronized VerifyServer server() throws Exception {
        if (server == null) {
            server = VerifyServer.start();
        }
        return server;
    }

    /** Forgets every singleton the SDK keeps, so each test starts as a new process would. */
    public static void resetSdk() throws Exception {
        // Settles first, so a pending delayed registration cannot run against the state being
        // cleared.
        settle();
        // peek avoids getInstance creating an AuthManager only to cancel its timer.
        if (peek(AuthManager.class, "instance") != null) {
            AuthManager.getInstance().cancelTimer();
        }
        // Each class must keep a static field named "instance", or getDeclaredField throws
        // NoSuchFieldException.
        for (String name : new String[] {"com.g.bratanix.core.AuthManager", "com.g.bratanix.cache.CacheManager",
                "com.g.bratanix.cache.DatabaseHelper", "com.g.bratanix.device.DbStore",
                "com.bratanix.onelogin.ELoginKeyCache"}) {
            set(Class.forName(name), "instance", null);
        }
        set(SdkConfig.class, "initDone", false);
        set(SdkConfig.class, "registerDone", false);
        set(SdkConfig.class, "gyuid", null);
        set(SdkConfig.class, "cid", "");
        // Tests point the hosts at /missing or an unreachable port, so both are restored.
        SdkConfig.setBusinessHost("http://gy.sdk.example");
        SdkConfig.setAntifraudHost("http://af.sdk.example");
        // A null device id makes the next start obtain the device id again.
        SdkConfig.getPrimaryStore().deviceId = null;
        com.bratanix.onelogin.OneLoginManager.LoginManagerHolder.getInstance().initialized = false;
        com.g.bratanix.sms.SmsVerifyManager.release();
    }

    /** Waits out the delayed registration of the last start. */
    public static void settle() throws InterruptedException {
        // 3000 is the 2 s registration delay plus 1 s of margin. For example, a start 1200 ms ago
        // sleeps 1800 ms, and a long-past start does not sleep at all.
        Thread.sleep(Math.max(0, lastInit + 3000 - System.currentTimeMillis()));
    }

    /** The test app with GY_APPID, and the given name/value pairs, in its manifest meta-data. */
    public static Context appWithAppId(String appId, String... meta) {
        Context context = RuntimeEnvironment.getApplication();
        // Changes the package info the package manager hands out, so the SDK reads this meta-data
        // as the manifest's.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        Bundle metaData = new Bundle();
        metaData.putString("GY_APPID", appId);
        // meta is read in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < meta.length; i += 2) {
            metaData.putString(meta[i], meta[i + 1]);
        }
        // Replaces the whole bundle, so no meta-data from an earlier test remains.
        info.applicationInfo.metaData = metaData;
        return context;
    }

    /** Starts a fresh SDK against the stand-in and waits for the gyuid. */
    public static RecordingHandler initRegistered(String appId) throws Exception {
        server();
        resetSdk();
        RecordingHandler handler = init(appId);
        // This takes the first onGyUidReceived event off the handler's queue.
        handler.await("onGyUidReceived");
        return handler;
    }

    /** GYManager.init for the test app with that app id. */
    public static RecordingHandler init(String appId, String... meta) {
        RecordingHandler handler = new RecordingHandler();
        // Set before init, so settle measures from the start of the call.
        lastInit = System.currentTimeMillis();
        GYManager.getInstance().init(appWithAppId(appId, meta), handler);
        return handler;
    }

    public static void idleMainLooper() {
        // Runs the work the SDK has posted to the main looper, such as results and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object peek(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Records each event as "method" with its GYResponse or String. */
    public static final class RecordingHandler implements GYEventHandler {
        /**
         * Events are kept in arrival order; await removes every event it passes over.
         */
        final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();

        /** Waits for the next event of that method, skipping others; returns its value. */
        public Object await(String method) throws InterruptedException {
            // Waits up to 15 s in 100 ms polls.
            long end = System.currentTimeMillis() + 15000;
            while (System.currentTimeMillis() < end) {
                Object[] event = events.poll(100, TimeUnit.MILLISECONDS);
                // An event for another method is dropped, so awaiting a later event loses earlier
                // ones.
                if (event != null && event[0].equals(method)) {
                    return event[1];
                }
            }
            throw new AssertionError("no " + method);
        }

        @Override public void onInit(Context c, boolean success) { events.add(new Object[] {"onInit", success}); }
        @Override public void onCaptchaVerify(Context c, GYResponse r) { events.add(new Object[] {"onCaptchaVerify", r}); }
        @Override public void onPicReady(Context c, GYResponse r) { events.add(new Object[] {"onPicReady", r}); }
        @Override public void onVerify(Context c, GYResponse r) { events.add(new Object[] {"onVerify", r}); }
        @Override public void onSendVerifyCode(Context c, GYResponse r) { events.add(new Object[] {"onSendVerifyCode", r}); }
        @Override public void onError(Context c, GYResponse r) { events.add(new Object[] {"onError", r}); }
        @Override public void onFetchVerifyCodeSuccess(Context c, String code) { events.add(new Object[] {"onFetchVerifyCodeSuccess", code}); }
        @Override public void onGyUidReceived(Context c, String gyuid) { events.add(new Object[] {"onGyUidReceived", gyuid}); }
    }

    /** A GyCallBack/PicCallBack/CheckCallBack that keeps each response (null too) in order. */
    public static final class RecordingCallBack implements PicCallBack, CheckCallBack {
        /**
         * A LinkedBlockingQueue rejects null, so a null response is stored as this marker and
         * turned back into null by next.
         */
        private static final Object NONE = new Object();
        final BlockingQueue<Object> responses = new LinkedBlockingQueue<>();

        @Override public void onSuccess(GYResponse r) { responses.add(r == null ? NONE : r); }
        @Override public void onFailed(GYResponse r) { responses.add(r == null ? NONE : r); }
        @Override public void onPicReady(GYResponse r) { responses.add(r == null ? NONE : r); }

        public GYResponse next() throws InterruptedException {
            // A null from poll means 15 s passed with no response, and the assertion fails.
            Object response = responses.poll(15, TimeUnit.SECONDS);
            assertNotNull("no response", response);
            return response == NONE ? null : (GYResponse) response;
        }
    }
}
