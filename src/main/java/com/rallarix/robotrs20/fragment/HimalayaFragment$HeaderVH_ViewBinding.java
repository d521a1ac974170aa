/*
 * Connects HeaderVH to its layout for ButterKnife: the constructor finds the required
 * tag_grid_view in the given view as a NoScrollGridView and stores it in the holder's
 * mTagGridView, and unbind drops that reference and the target, throwing if it was already called.
 */
package com.rallarix.robotrs20.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallarix.robotrs20.View.NoScrollGridView;
import com.rallarix.robotrs20.y20cpro.R;

public class HimalayaFragment$HeaderVH_ViewBinding implements Unbinder {
  private HimalayaFragment.HeaderVH target;

  @UiThread
  public HimalayaFragment$HeaderVH_ViewBinding(HimalayaFragment.HeaderVH target, View source) {
    this.target = target;

    target.mTagGridView = Utils.findRequiredViewAsType(source, R.id.tag_grid_view, "field 'mTagGridView'", NoScrollGridView.class);
  }

  @Override
  public void unbind() {
    HimalayaFragment.HeaderVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTagGridView = null;
  }
}
