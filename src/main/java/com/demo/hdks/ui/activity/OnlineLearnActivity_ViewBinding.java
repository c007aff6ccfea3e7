/*
 * Binds OnlineLearnActivity's view fields by resource id and gives each clickable view a debounced
 * ButterKnife listener that forwards to the activity's onClick(View), or to the no-argument
 * onClick for the video view. Each clickable view is kept in a field so unbind can detach its
 * listener later. unbind clears the activity's fields and listeners and throws if called a second
 * time.
 */
package com.demo.hdks.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.demo.hdks.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OnlineLearnActivity_ViewBinding implements Unbinder {
  private OnlineLearnActivity target;

  private View viewCollect;

  private View viewVideo;

  private View imgBackView;

  private View imgPdfView;

  private View txtMnksView;

  private View imgCloseView;

  private View txtJumpView;

  public OnlineLearnActivity_ViewBinding(OnlineLearnActivity target) {
    // Without an explicit root, views are looked up under the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OnlineLearnActivity_ViewBinding(final OnlineLearnActivity target, View source) {
    this.target = target;

    View view;
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'pagerView'", ViewPager.class);
    // view_collect is both a bound field and a click source, so it is found once and then cast to
    // RadioButton.
    view = Utils.findRequiredView(source, R.id.view_collect, "field 'collectView' and method 'onClick'");
    target.collectView = Utils.castView(view, R.id.view_collect, "field 'collectView'", RadioButton.class);
    viewCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    // A click on the video view goes to the no-argument onClick, not onClick(View).
    view = Utils.findRequiredView(source, R.id.video, "field 'video' and method 'onClick'");
    target.video = Utils.castView(view, R.id.video, "field 'video'", StandardGSYVideoPlayer.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // These views only forward clicks; the activity's switch tells them apart by id.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pdf, "method 'onClick'");
    imgPdfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_mnks, "method 'onClick'");
    txtMnksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_jump, "method 'onClick'");
    txtJumpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    OnlineLearnActivity target = this.target;
    // Nulling target first makes a repeated call fail here rather than on already cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab = null;
    target.pagerView = null;
    target.collectView = null;
    target.layout = null;
    target.video = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgPdfView.setOnClickListener(null);
    imgPdfView = null;
    txtMnksView.setOnClickListener(null);
    txtMnksView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    txtJumpView.setOnClickListener(null);
    txtJumpView = null;
  }
}
