package com.g.bratanix.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to its page over the yy:// protocol of WebViewJavascriptBridge.js: the
 * page signals queued messages with yy://, native fetches them, and the page answers with
 * yy://return/_fetchQueue/[messages]. Native answers a message by dispatching a response message.
 */
public class BridgeWebView extends WebView {
    private static final String RETURN_DATA = "yy://return/";
    private static final String FETCH_QUEUE = "_fetchQueue";

    private final Map<String, ResponseCallback> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultBridgeHandler();
    private List<BridgeMessage> startupMessage = new ArrayList<>();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        messageHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public List<BridgeMessage> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<BridgeMessage> messages) {
        startupMessage = messages;
    }

    /** Hands the data of a yy://return/name/data URL to the callback waiting for name. */
    void handleReturnData(String url) {
        String rest = url.substring(RETURN_DATA.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        ResponseCallback callback = responseCallbacks.remove(functionName);
        if (callback != null) {
            callback.onResponse(data);
        }
    }

    /** Asks the page for its queued messages and runs each one's handler. */
    void fetchMessage() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            return;
        }
        responseCallbacks.put(FETCH_QUEUE, new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                for (BridgeMessage message : BridgeMessage.parseList(data)) {
                    handleMessage(message);
                }
            }
        });
        loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    private void handleMessage(BridgeMessage message) {
        if (message.responseId != null) {
            ResponseCallback callback = responseCallbacks.remove(message.responseId);
            if (callback != null) {
                callback.onResponse(message.responseData);
            }
            return;
        }
        final String callbackId = message.callbackId;
        ResponseCallback reply = new ResponseCallback() {
            @Override
            public void onResponse(String data) {
                if (callbackId == null) {
                    return;
                }
                BridgeMessage response = new BridgeMessage();
                response.responseId = callbackId;
                response.responseData = data;
                queueMessage(response);
            }
        };
        BridgeHandler handler = message.handlerName == null ? null : messageHandlers.get(message.handlerName);
        (handler == null ? defaultHandler : handler).handle(message.data, reply);
    }

    private void queueMessage(BridgeMessage message) {
        if (startupMessage != null) {
            startupMessage.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    void dispatchMessage(final BridgeMessage message) {
        final String json = message.toJson().replace("\\", "\\\\").replace("'", "\\'");
        Runnable send = () -> loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            send.run();
        } else {
            post(send);
        }
    }
}
