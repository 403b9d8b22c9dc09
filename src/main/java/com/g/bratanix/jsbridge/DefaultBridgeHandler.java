package com.g.bratanix.jsbridge;

/**
 * Default handler that answers with a fixed response.
 */
public final class DefaultBridgeHandler implements BridgeHandler {
    @Override
    public final void handle(String data, ResponseCallback function) {
        // The incoming data is ignored and the reply is always this fixed string.
        function.onResponse("DefaultHandler response data");
    }
}
