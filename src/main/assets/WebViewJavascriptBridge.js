/* The page side of the yy:// bridge that BridgeWebView speaks. Lines are joined on injection:
   every statement ends with a semicolon and comments are block comments. */
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var sendMessageQueue = [];
    var messageHandlers = {};
    var responseCallbacks = {};
    var uniqueId = 1;
    var messagingIframe = document.createElement('iframe');
    messagingIframe.style.display = 'none';
    document.documentElement.appendChild(messagingIframe);

    function signalNative(src) {
        messagingIframe.src = src;
    }

    function doSend(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
            responseCallbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendMessageQueue.push(message);
        signalNative('yy://__QUEUE_MESSAGE__/');
    }

    function _fetchQueue() {
        var messageQueueString = JSON.stringify(sendMessageQueue);
        sendMessageQueue = [];
        signalNative('yy://return/_fetchQueue/' + encodeURIComponent(messageQueueString));
    }

    function _handleMessageFromNative(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = responseCallbacks[message.responseId];
            if (callback) {
                callback(message.responseData);
                delete responseCallbacks[message.responseId];
            }
            return;
        }
        var handler = messageHandlers[message.handlerName];
        if (handler) {
            handler(message.data, function (responseData) {
                doSend({ responseId: message.callbackId, responseData: responseData });
            });
        }
    }

    window.WebViewJavascriptBridge = {
        registerHandler: function (handlerName, handler) {
            messageHandlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            doSend({ handlerName: handlerName, data: data }, responseCallback);
        },
        send: function (data, responseCallback) {
            doSend({ data: data }, responseCallback);
        },
        _fetchQueue: _fetchQueue,
        _handleMessageFromNative: _handleMessageFromNative
    };
    var readyEvent = document.createEvent('Events');
    readyEvent.initEvent('WebViewJavascriptBridgeReady');
    readyEvent.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(readyEvent);
})();
