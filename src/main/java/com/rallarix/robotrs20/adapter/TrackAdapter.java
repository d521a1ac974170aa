/*
 * Lists tracks and shows a mark on each track whose title matches a favourite's name. The
 * favourite names live in a set that the setters either replace or extend, and every change
 * redraws all rows.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Rows of tracks; a track whose title is among the favourites shows the favourite mark. */
public class TrackAdapter extends BaseQuickAdapter<Track, BaseViewHolder> {
    /**
     * Holds names, not urls; they are matched against track titles by exact, case-sensitive
     * equality.
     */
    private final Set<String> favourites = new HashSet<>();

    public TrackAdapter(Context context, List<Track> data) {
        super(R.layout.item_track_layout, data);
    }

    /** The robot's whole favourite list. */
    public void setFavouriteList(List<MediaEntity> list) {
        // Clearing first makes this a replacement; updateFavouriteList then adds the names and
        // refreshes.
        favourites.clear();
        updateFavouriteList(list);
    }

    /** Entries just added to the favourites. */
    public void updateFavouriteList(List<MediaEntity> list) {
        for (MediaEntity entity : list) {
            favourites.add(entity.getName());
        }
        notifyDataSetChanged();
    }

    public void setMediaList(List<MediaEntity> list) {
        // Adds the given entries' names to the favourite set, exactly as updateFavouriteList does.
        updateFavouriteList(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Track item) {
        helper.setText(R.id.track_title_tv, item.getTrackTitle());
        // GONE removes the mark's space entirely for tracks that are not favourites.
        helper.getView(R.id.favourite_iv).setVisibility(
                favourites.contains(item.getTrackTitle()) ? View.VISIBLE : View.GONE);
    }
}
