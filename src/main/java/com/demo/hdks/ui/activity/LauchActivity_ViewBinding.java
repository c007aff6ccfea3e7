/*
 * Assigns the view with id img to the activity's img field, using the decor view as root when no
 * source view is given; unbind clears the field and throws IllegalStateException if called again.
 */
package com.demo.hdks.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.demo.hdks.R;

public class LauchActivity_ViewBinding implements Unbinder {
  private LauchActivity target;

  public LauchActivity_ViewBinding(LauchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LauchActivity_ViewBinding(LauchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the layout lacks this id or the view is not an
    // ImageView.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    LauchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
  }
}
