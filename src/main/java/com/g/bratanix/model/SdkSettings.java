package com.g.bratanix.model;

/** One session row of TokenStore (table k). */
public final class SdkSettings {
    public String sid;
    public long expire;
    public String etype;
    public String key;
}
