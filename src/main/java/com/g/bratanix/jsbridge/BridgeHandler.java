package com.g.bratanix.jsbridge;

/**
 * The interface Bridge handler.
 */
public interface BridgeHandler {
    /**
     * Handle.
     *
     * @param data     the data
     * @param function the function
     */
    void handle(String data, ResponseCallback function);
}
