/*
 * Assigns the view with id webview under the given root, or the window's decor view, to the
 * activity's webView field; unbind sets it back to null, and a second unbind throws
 * IllegalStateException.
 */
package com.demo.hdks.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.demo.hdks.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class MainWebActivity_ViewBinding implements Unbinder {
  private MainWebActivity target;

  public MainWebActivity_ViewBinding(MainWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainWebActivity_ViewBinding(MainWebActivity target, View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view is not a BridgeWebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    MainWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
