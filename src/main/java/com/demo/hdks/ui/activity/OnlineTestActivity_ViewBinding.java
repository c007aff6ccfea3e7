/*
 * Binds OnlineTestActivity's five views and sends clicks on the back, menu and font-size views to
 * its onClick, then clears all of this in unbind. Butter Knife's required lookups throw at bind
 * time if a view is missing or has the wrong type.
 */
package com.demo.hdks.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.demo.hdks.R;

/**
 * 在线考试
 *
 */

public class OnlineTestActivity_ViewBinding implements Unbinder {
  private OnlineTestActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View imgBackView;

  private View imgMenuView;

  private View imgFontSizeView;

  @UiThread
  public OnlineTestActivity_ViewBinding(OnlineTestActivity target) {
    // Binds against the window's decor view, so the content view must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineTestActivity_ViewBinding(final OnlineTestActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.timeTxt = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'timeTxt'", TextView.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pagerView'", ViewPager.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'titleTxt'", TextView.class);
    target.numberTxt = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'numberTxt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // DebouncingOnClickListener drops a click that arrives while one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_menu, "method 'onClick'");
    imgMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_font_size, "method 'onClick'");
    imgFontSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineTestActivity target = this.target;
    // unbind can run only once; target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.timeTxt = null;
    target.pagerView = null;
    target.titleTxt = null;
    target.numberTxt = null;

    // Removing listeners breaks the link from each view back to the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgFontSizeView.setOnClickListener(null);
    imgFontSizeView = null;
  }
}
