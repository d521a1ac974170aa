/*
 * Fills each grid cell of a CommonAdapter with a content type's name and its logo, loaded from a
 * url.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.rallarix.robotrs20.entity.ContentBannerEntity;
import com.rallarix.robotrs20.loader.GlideImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.List;

/** Grid cells of content types: logo and name. */
public class ContentTypeAdapter extends CommonAdapter {
    public ContentTypeAdapter(Context context, List<ContentBannerEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        // Items must be ContentBannerEntity, and the layout must contain type_name_tv and
        // type_logo_iv.
        ContentBannerEntity type = (ContentBannerEntity) item;
        holder.setText(R.id.type_name_tv, type.getTypeName());
        ImageView logo = holder.getView(R.id.type_logo_iv);
        // The logo view's own context is used, so the adapter needs no context field for loading.
        new GlideImageLoader().loadImage(logo.getContext(), type.getTypeLogo(), logo);
    }
}
