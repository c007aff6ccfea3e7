/*
 * Assigns the view with id webview under the given root to the activity's webView field; unbind
 * sets the field back to null, and a second unbind throws IllegalStateException because the target
 * is already cleared.
 */
package com.demo.hdks.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.demo.hdks.R;
import com.github.lzyzsd.jsbridge.BridgeWebView;

public class ImitateTestActivity_ViewBinding implements Unbinder {
  private ImitateTestActivity target;

  public ImitateTestActivity_ViewBinding(ImitateTestActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public ImitateTestActivity_ViewBinding(ImitateTestActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", BridgeWebView.class);
  }

  @Override
  public void unbind() {
    ImitateTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
