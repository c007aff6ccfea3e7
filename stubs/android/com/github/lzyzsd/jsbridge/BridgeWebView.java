// Stand-in for JsBridge (lzyzsd, not served by any registry): a WebView whose page calls Java
// handlers by name through window.WebViewJavascriptBridge.callHandler(name, data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(this), "WebViewJavascriptBridge");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /**
     * The object the page sees. Calls arrive on a binder thread and run on the main thread.
     */
    public static class Bridge {
        private final BridgeWebView view;
        private final Handler main = new Handler(Looper.getMainLooper());

        Bridge(BridgeWebView view) {
            this.view = view;
        }

        @JavascriptInterface
        public void callHandler(final String handlerName, final String data) {
            main.post(() -> {
                BridgeHandler handler = view.handlers.get(handlerName);
                if (handler == null) {
                    handler = view.defaultHandler;
                }
                if (handler != null) {
                    handler.handler(data, response -> view.loadUrl(
                            "javascript:WebViewJavascriptBridge._handleResponse(" + JSONObject.quote(response) + ")"));
                }
            });
        }
    }
}
