/*
 * Binds catalogue albums from the audio SDK to rows of a layout chosen by the caller, showing each
 * album's title and its small cover through ImageLoader.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.rallarix.robotrs20.loader.ImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.List;

/** Rows of catalogue albums: cover and title. */
public class AlbumRecyclerAdapter extends BaseQuickAdapter<Album, BaseViewHolder> {
    private final Context context;

    /**
     * The layout given must contain album_title_tv and album_iv. The layout id comes before the
     * data here, the reverse of the other album adapter.
     */
    public AlbumRecyclerAdapter(Context context, int layoutId, List<Album> data) {
        super(layoutId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Album item) {
        helper.setText(R.id.album_title_tv, item.getAlbumTitle());
        // Only the small cover url is used for the row image.
        ImageLoader.load(context, helper.getView(R.id.album_iv), item.getCoverUrlSmall());
    }
}
