package com.g.bratanix.config;

import android.content.Context;
import android.text.TextUtils;

import com.g.bratanix.GYEventHandler;
import com.g.bratanix.cache.CacheManager;
import com.g.bratanix.cache.ConfigStore;
import com.g.bratanix.d.sensor.CacheStore;
import com.g.bratanix.d.sensor.KeyStore;
import com.g.bratanix.util.CidProvider;
import com.g.bratanix.util.CodecUtil;
import com.g.bratanix.util.SdkInitializer;

import java.util.Map;

/**
 * The SDK's shared state. Values that must outlive a restart are kept in CacheManager's
 * ConfigStore; the settings come from the stored config entries (defaults, then the config
 * server's reply) and the file config may override them on load.
 */
public final class SdkConfig {
    /**
     * These are the ConfigStore keys; renaming one loses the value stored under the old name.
     */
    static final String KEY_GYUID = "sdk.gy.gyuid";
    static final String KEY_REGISTER_CID = "sdk.gy.registerid.cid";
    static final String KEY_REGISTER_TIME = "sdk.gy.register.time";
    static final String KEY_ELOGIN_KEY_TIME = "sdk.gy.elk.time";
    static final String KEY_CONFIG_TIME = "sdk.config.last.time";
    static final String KEY_CONFIG_TAG = "sdk.config.tag";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; the L makes the last multiplication long.
     */
    private static final long ELOGIN_KEY_TTL = 24 * 60 * 60 * 1000L;

    private static Context appContext;
    private static String appId;
    private static GYEventHandler eventHandler;
    private static volatile boolean initDone;
    private static volatile boolean registerDone;
    private static volatile String gyuid;
    /**
     * Starts as "", and loadConfig asks CidProvider only while it is empty, so a cid given to
     * setCid survives loadConfig.
     */
    private static volatile String cid = "";

    private static final KeyStore primaryStore = new KeyStore();
    /**
     * setSecondaryStore replaces the whole store with one built from new JSON; it is never updated
     * in place.
     */
    private static CacheStore secondaryStore = new CacheStore("");

    /**
     * These are defaults: applyEntries keeps the current value for a missing or empty entry, so
     * each call overrides only the keys it carries. configInterval is 6 h = 21,600,000 ms.
     */
    private static boolean logEnabled;
    private static String smsTemplate = "";
    private static long registerInterval = 86400000L;
    private static int verifyCountLimit = 5;
    private static long verifySmsInterval = 60000L;
    private static long verifyBiInterval = 60000L;
    private static int smsCodeVerifyCount = 3;
    private static String businessHost = "http://gy.sdk.example";
    private static String antifraudHost = "http://af.sdk.example";
    private static String fetchKeyHost = "http://key.sdk.example";
    private static boolean httpEncryptEnabled;
    private static boolean httpDnsEnabled;
    private static boolean readAppList;
    private static long configInterval = 6 * 60 * 60 * 1000L;

    private static ConfigStore store() {
        return CacheManager.getInstance().getConfigStore();
    }

    /** Reads the stored values and entries, then the file config, then the device facts. */
    public static void loadConfig() {
        // A gyuid never stored reads as "".
        gyuid = store().getString(KEY_GYUID, "");
        if (TextUtils.isEmpty(cid)) {
            cid = CidProvider.getClientId(appContext);
        }
        applyEntries(store().getAll());
        SdkInitializer.loadFileConfig();
        com.g.bratanix.d.sensor.CollectorManager.Holder.getInstance().collect(appContext);
    }

    /** Applies config entries, as stored or as the config server sent them. */
    public static void applyEntries(Map<String, String> entries) {
        // parseBoolean yields false for anything but "true" in any case. A number entry that
        // doesn't parse throws NumberFormatException: settings before it stay applied, those after
        // it are not.
        logEnabled = Boolean.parseBoolean(value(entries, "sdk.file.log", String.valueOf(logEnabled)));
        smsTemplate = value(entries, "sdk.gy.sms.template", smsTemplate);
        registerInterval = Long.parseLong(value(entries, "sdk.gy.register.interval", String.valueOf(registerInterval)));
        verifyCountLimit = Integer.parseInt(value(entries, "sdk.gy.verify.count", String.valueOf(verifyCountLimit)));
        verifySmsInterval = Long.parseLong(value(entries, "sdk.gy.verify.sms.interval", String.valueOf(verifySmsInterval)));
        verifyBiInterval = Long.parseLong(value(entries, "sdk.gy.verify.bi.interval", String.valueOf(verifyBiInterval)));
        smsCodeVerifyCount = Integer.parseInt(value(entries, "sdk.gy.sms.code.verify.count", String.valueOf(smsCodeVerifyCount)));
        businessHost = value(entries, "sdk.gy.business.host", businessHost);
        antifraudHost = value(entries, "sdk.gy.antifraud.host", antifraudHost);
        fetchKeyHost = value(entries, "sdk.gy.fetch.key.host", fetchKeyHost);
        readAppList = Boolean.parseBoolean(value(entries, "sdk.gy.read.applist", String.valueOf(readAppList)));
        configInterval = Long.parseLong(value(entries, "sdk.config.interval", String.valueOf(configInterval)));
        // The entry sdk.gy.business.id sets the primary store's secretKey.
        primaryStore.secretKey = value(entries, "sdk.gy.business.id", primaryStore.secretKey);
    }

    private static String value(Map<String, String> entries, String key, String dft) {
        String v = entries.get(key);
        // An empty entry counts as missing, so no entry can set a value to "", for example to
        // clear smsTemplate.
        return TextUtils.isEmpty(v) ? dft : v;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        // The application context is kept so no Activity is held in a static; the given context is
        // used only when it has none.
        appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static String getAppId() {
        return appId;
    }

    public static void setAppId(String id) {
        appId = id;
    }

    public static GYEventHandler getEventHandler() {
        return eventHandler;
    }

    public static void setEventHandler(GYEventHandler handler) {
        eventHandler = handler;
    }

    /** AES key of the cache database: 16 characters from the package name. */
    public static String getDbEncryptKey() {
        // Empty until setAppContext has run.
        return appContext == null ? "" : CodecUtil.md5Short(appContext.getPackageName());
    }

    public static void markInitDone() {
        initDone = true;
    }

    public static boolean isInitDone() {
        return initDone;
    }

    /** Whether 29003 (gyuid received) was already sent in this process. */
    public static boolean isRegisterDone() {
        return registerDone;
    }

    public static void markRegisterDone() {
        registerDone = true;
    }

    public static String getGyuid() {
        return gyuid;
    }

    public static void setGyuid(String id) {
        // Held in memory and stored, so loadConfig after a restart reads it back.
        gyuid = id;
        store().putString(KEY_GYUID, id);
    }

    public static void clearGyuid() {
        // Set to "" rather than null, matching what loadConfig reads when nothing is stored.
        gyuid = "";
        store().remove(KEY_GYUID);
    }

    public static String getCid() {
        return cid;
    }

    public static void setCid(String clientId) {
        cid = clientId;
    }

    /** The cid the server answered at the last registration. */
    public static void saveRegisterCid(String registerCid) {
        store().putString(KEY_REGISTER_CID, registerCid);
    }

    public static String getRegisterCid() {
        return store().getString(KEY_REGISTER_CID, "");
    }

    public static String getRegisterId() {
        // Same value as getRegisterCid.
        return getRegisterCid();
    }

    public static long getLastRegisterTime() {
        // A time never stored reads as 0, so interval checks see it as long past.
        return Long.parseLong(store().getString(KEY_REGISTER_TIME, "0"));
    }

    public static void setLastRegisterTime(long time) {
        store().putLong(KEY_REGISTER_TIME, time);
    }

    public static long getLastEloginKeyTime() {
        return Long.parseLong(store().getString(KEY_ELOGIN_KEY_TIME, "0"));
    }

    public static void setLastEloginKeyTime(long time) {
        store().putLong(KEY_ELOGIN_KEY_TIME, time);
    }

    /** The one-login key parts are fetched again a day after the last fetch. */
    public static boolean isEloginKeyExpired() {
        // Strictly greater: a fetch exactly 24 h ago is not expired; one 25 h ago (90,000,000 ms)
        // is, and a never-stored time (0) always is.
        return System.currentTimeMillis() - getLastEloginKeyTime() > ELOGIN_KEY_TTL;
    }

    public static long getConfigLastTime() {
        return Long.parseLong(store().getString(KEY_CONFIG_TIME, "0"));
    }

    public static void setConfigLastTime(long time) {
        store().putLong(KEY_CONFIG_TIME, time);
    }

    public static long getConfigInterval() {
        return configInterval;
    }

    public static String getConfigTag() {
        return store().getString(KEY_CONFIG_TAG, "");
    }

    public static void setConfigTag(String tag) {
        store().putString(KEY_CONFIG_TAG, tag);
    }

    public static KeyStore getPrimaryStore() {
        return primaryStore;
    }

    public static CacheStore getSecondaryStore() {
        return secondaryStore;
    }

    public static void setSecondaryStore(String json) {
        secondaryStore = new CacheStore(json);
    }

    public static String getSecretKey() {
        return primaryStore.secretKey;
    }

    public static boolean isGetuiExists() {
        return CidProvider.isPushSdkAvailable();
    }

    public static boolean isReadAppList() {
        return readAppList;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static String getSmsTemplate() {
        return smsTemplate;
    }

    public static void setSmsTemplate(String template) {
        smsTemplate = template;
    }

    public static long getRegisterInterval() {
        return registerInterval;
    }

    public static void setRegisterInterval(long interval) {
        registerInterval = interval;
    }

    public static int getVerifyCountLimit() {
        return verifyCountLimit;
    }

    public static void setVerifyCountLimit(int limit) {
        verifyCountLimit = limit;
    }

    public static long getVerifySmsInterval() {
        return verifySmsInterval;
    }

    public static void setVerifySmsInterval(long interval) {
        verifySmsInterval = interval;
    }

    public static long getVerifyBiInterval() {
        return verifyBiInterval;
    }

    public static void setVerifyBiInterval(long interval) {
        verifyBiInterval = interval;
    }

    public static int getSmsCodeVerifyCount() {
        return smsCodeVerifyCount;
    }

    public static void setSmsCodeVerifyCount(int count) {
        smsCodeVerifyCount = count;
    }

    public static String getBusinessHost() {
        return businessHost;
    }

    public static void setBusinessHost(String host) {
        businessHost = host;
    }

    public static String getAntifraudHost() {
        return antifraudHost;
    }

    public static void setAntifraudHost(String host) {
        antifraudHost = host;
    }

    public static String getFetchKeyHost() {
        return fetchKeyHost;
    }

    public static void setFetchKeyHost(String host) {
        fetchKeyHost = host;
    }

    public static boolean isHttpEncryptEnabled() {
        return httpEncryptEnabled;
    }

    public static void setHttpEncryptEnabled(boolean enabled) {
        httpEncryptEnabled = enabled;
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static void setHttpDnsEnabled(boolean enabled) {
        httpDnsEnabled = enabled;
    }
}
