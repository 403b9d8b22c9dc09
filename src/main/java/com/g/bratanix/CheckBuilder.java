package com.g.bratanix;

/** The account facts of a risk check, filled by the app; AccountCheckRequest sends them. */
public final class CheckBuilder {
    /**
     * Nothing here checks a value: unset strings stay null and unset numbers stay 0.
     */
    private String appid;
    private String account;
    private String email;
    private String pn;
    private String pwd;
    private String nickName;
    /**
     * registerTime, operatingTime and loginTime are stored as given; no unit is converted here.
     */
    private long registerTime;
    private String runEnv;
    private int moveCount;
    private int clickCount;
    private int keyCount;
    private long operatingTime;
    private long loginTime;
    private String ip;
    private String appVer;
    private String mac;
    private String imei;
    private String imsi;
    private String referrer;
    private String userAgent;
    private String xForwardFor;
    private String result;
    private String reason;
    private String loginType;

    public String getAppid() { return appid; }
    /**
     * Each setter returns this so calls chain, as in new
     * CheckBuilder().setAppid(...).setAccount(...); calling the same setter again replaces the
     * earlier value.
     */
    public CheckBuilder setAppid(String appid) { this.appid = appid; return this; }
    public String getAccount() { return account; }
    public CheckBuilder setAccount(String account) { this.account = account; return this; }
    public String getEmail() { return email; }
    public CheckBuilder setEmail(String email) { this.email = email; return this; }
    public String getPn() { return pn; }
    public CheckBuilder setPn(String pn) { this.pn = pn; return this; }
    public String getPwd() { return pwd; }
    public CheckBuilder setPwd(String pwd) { this.pwd = pwd; return this; }
    public String getNickName() { return nickName; }
    public CheckBuilder setNickName(String nickName) { this.nickName = nickName; return this; }
    public long getRegisterTime() { return registerTime; }
    public CheckBuilder setRegisterTime(long registerTime) { this.registerTime = registerTime; return this; }
    public String getRunEnv() { return runEnv; }
    public CheckBuilder setRunEnv(String runEnv) { this.runEnv = runEnv; return this; }
    public int getMoveCount() { return moveCount; }
    public CheckBuilder setMoveCount(int moveCount) { this.moveCount = moveCount; return this; }
    public int getClickCount() { return clickCount; }
    public CheckBuilder setClickCount(int clickCount) { this.clickCount = clickCount; return this; }
    public int getKeyCount() { return keyCount; }
    public CheckBuilder setKeyCount(int keyCount) { this.keyCount = keyCount; return this; }
    public long getOperatingTime() { return operatingTime; }
    public CheckBuilder setOperatingTime(long operatingTime) { this.operatingTime = operatingTime; return this; }
    public long getLoginTime() { return loginTime; }
    public CheckBuilder setLoginTime(long loginTime) { this.loginTime = loginTime; return this; }
    public String getIp() { return ip; }
    public CheckBuilder setIp(String ip) { this.ip = ip; return this; }
    public String getAppVer() { return appVer; }
    public CheckBuilder setAppVer(String appVer) { this.appVer = appVer; return this; }
    public String getMac() { return mac; }
    public CheckBuilder setMac(String mac) { this.mac = mac; return this; }
    public String getImei() { return imei; }
    public CheckBuilder setImei(String imei) { this.imei = imei; return this; }
    public String getImsi() { return imsi; }
    public CheckBuilder setImsi(String imsi) { this.imsi = imsi; return this; }
    public String getReferrer() { return referrer; }
    public CheckBuilder setReferrer(String referrer) { this.referrer = referrer; return this; }
    public String getUserAgent() { return userAgent; }
    public CheckBuilder setUserAgent(String userAgent) { this.userAgent = userAgent; return this; }
    /**
     * The lowercase x keeps the JavaBeans property name xForwardFor; renamed to getXForwardFor,
     * reflection would see the name XForwardFor instead.
     */
    public String getxForwardFor() { return xForwardFor; }
    public CheckBuilder setxForwardFor(String xForwardFor) { this.xForwardFor = xForwardFor; return this; }
    public String getResult() { return result; }
    public CheckBuilder setResult(String result) { this.result = result; return this; }
    public String getReason() { return reason; }
    public CheckBuilder setReason(String reason) { this.reason = reason; return this; }
    public String getLoginType() { return loginType; }
    public CheckBuilder setLoginType(String loginType) { this.loginType = loginType; return this; }
}
