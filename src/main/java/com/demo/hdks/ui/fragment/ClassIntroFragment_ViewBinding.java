/*
 * Assigns ClassIntroFragment's layout and four text fields from views found by id in the given
 * view, and unbind sets all five back to null. Each lookup fails at bind time if the view is
 * absent or of the wrong type, so the layout must contain all five ids.
 */
package com.demo.hdks.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.demo.hdks.R;

public class ClassIntroFragment_ViewBinding implements Unbinder {
  private ClassIntroFragment target;

  public ClassIntroFragment_ViewBinding(ClassIntroFragment target, View source) {
    this.target = target;

    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.classNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_class_name, "field 'classNameTxt'", TextView.class);
    target.classTxt = Utils.findRequiredViewAsType(source, R.id.txt_class, "field 'classTxt'", TextView.class);
    target.teacherNameTxt = Utils.findRequiredViewAsType(source, R.id.txt_teacher_name, "field 'teacherNameTxt'", TextView.class);
    target.teacherTxt = Utils.findRequiredViewAsType(source, R.id.txt_teacher, "field 'teacherTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    ClassIntroFragment target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.classNameTxt = null;
    target.classTxt = null;
    target.teacherNameTxt = null;
    target.teacherTxt = null;
  }
}
