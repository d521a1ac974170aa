/*
 * Connects an ItemViewHolder to its row layout for ButterKnife. The constructor looks up eleven
 * required views and writes them into the holder's fields: the tag title, the more link, and an
 * image, a title and a container for each of three album slots. unbind nulls every field and the
 * target.
 */
package com.rallarix.robotrs20.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallarix.robotrs20.y20cpro.R;

public class HimalayaFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private HimalayaFragment.ItemViewHolder target;

  @UiThread
  public HimalayaFragment$ItemViewHolder_ViewBinding(HimalayaFragment.ItemViewHolder target,
      View source) {
    // These lookups finish before ItemViewHolder's constructor builds its slot arrays from the
    // same fields.
    this.target = target;

    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.tag_tv, "field 'mTagTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.more_tv, "field 'mMoreTv'", TextView.class);
    target.mItemIv0 = Utils.findRequiredViewAsType(source, R.id.item_iv0, "field 'mItemIv0'", ImageView.class);
    target.mItemTv0 = Utils.findRequiredViewAsType(source, R.id.item_tv0, "field 'mItemTv0'", TextView.class);
    target.mItemContainer0 = Utils.findRequiredViewAsType(source, R.id.item_container0, "field 'mItemContainer0'", LinearLayout.class);
    target.mItemIv1 = Utils.findRequiredViewAsType(source, R.id.item_iv1, "field 'mItemIv1'", ImageView.class);
    target.mItemTv1 = Utils.findRequiredViewAsType(source, R.id.item_tv1, "field 'mItemTv1'", TextView.class);
    target.mItemContainer1 = Utils.findRequiredViewAsType(source, R.id.item_container1, "field 'mItemContainer1'", LinearLayout.class);
    target.mItemIv2 = Utils.findRequiredViewAsType(source, R.id.item_iv2, "field 'mItemIv2'", ImageView.class);
    target.mItemTv2 = Utils.findRequiredViewAsType(source, R.id.item_tv2, "field 'mItemTv2'", TextView.class);
    target.mItemContainer2 = Utils.findRequiredViewAsType(source, R.id.item_container2, "field 'mItemContainer2'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HimalayaFragment.ItemViewHolder target = this.target;
    // A second unbind throws instead of clearing again, because the first call sets target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the holder's references to the row's views, but the holder's
    // itemImages, itemTexts and itemContainers arrays still hold the references they were built
    // with.
    target.mTagTv = null;
    target.mMoreTv = null;
    target.mItemIv0 = null;
    target.mItemTv0 = null;
    target.mItemContainer0 = null;
    target.mItemIv1 = null;
    target.mItemTv1 = null;
    target.mItemContainer1 = null;
    target.mItemIv2 = null;
    target.mItemTv2 = null;
    target.mItemContainer2 = null;
  }
}
