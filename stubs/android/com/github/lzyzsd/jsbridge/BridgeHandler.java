// Stand-in for JsBridge (lzyzsd, not served by any registry): a Java handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
