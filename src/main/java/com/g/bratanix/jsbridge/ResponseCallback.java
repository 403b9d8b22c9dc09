package com.g.bratanix.jsbridge;

/**
 * The interface Callback function.
 */
public interface ResponseCallback {
    /**
     * On response.
     *
     * @param data the data
     */
    void onResponse(String data);
}
