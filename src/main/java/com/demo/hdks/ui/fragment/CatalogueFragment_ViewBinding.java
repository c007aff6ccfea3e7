/*
 * Connects CatalogueFragment's list field to the ExpandableListView with id list in the given
 * view, and clears it on unbind; the lookup fails at bind time if that view is missing or of
 * another type.
 */
package com.demo.hdks.ui.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.demo.hdks.R;

public class CatalogueFragment_ViewBinding implements Unbinder {
  private CatalogueFragment target;

  public CatalogueFragment_ViewBinding(CatalogueFragment target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    CatalogueFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
