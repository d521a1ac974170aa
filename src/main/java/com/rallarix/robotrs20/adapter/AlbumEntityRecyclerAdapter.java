/*
 * Binds content-service albums to rows of a layout chosen by the caller. Each row gets the album's
 * name and author as text and its cover image loaded by url through GlideImageLoader.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.loader.GlideImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.List;

/** Rows of albums of the content service: cover, name and author. */
public class AlbumEntityRecyclerAdapter extends BaseQuickAdapter<AlbumEntity, BaseViewHolder> {
    private final Context context;

    /**
     * The layout must contain album_name_tv, album_author_tv and album_iv.
     */
    public AlbumEntityRecyclerAdapter(Context context, List<AlbumEntity> data, int layoutId) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumEntity item) {
        helper.setText(R.id.album_name_tv, item.getAlbumName())
                .setText(R.id.album_author_tv, item.getAuthor());
        // A new loader is created each time a row is bound.
        new GlideImageLoader().loadImage(context, item.getAlbumImg(), helper.getView(R.id.album_iv));
    }
}
