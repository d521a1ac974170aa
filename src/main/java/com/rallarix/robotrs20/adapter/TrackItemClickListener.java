/*
 * On a row tap, turns every track in the adapter into a media entry holding its title and its
 * getPlayUrl64 address. It stores that list in MediaHolder and asks RobotManager to play it from
 * the tapped index.
 */
package com.rallarix.robotrs20.adapter;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robotrs20.media.MediaHolder;
import com.rallarix.robotrs20.utils.RobotManager;

import java.util.ArrayList;
import java.util.List;

/** Plays the tapped track's list on the robot, from that track. */
public class TrackItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    public TrackItemClickListener(Activity activity, boolean himalaya, String albumName) {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<MediaEntity> list = new ArrayList<>();
        // Making one entry per row, in order, keeps the tapped position valid as an index into the
        // new list. The adapter must hold Tracks.
        for (Object item : adapter.getData()) {
            Track track = (Track) item;
            list.add(new MediaEntity(track.getTrackTitle(), track.getPlayUrl64()));
        }
        MediaHolder.setPlayList(list);
        // Plays MediaHolder.playList, the list just set, starting at the tapped row.
        RobotManager.getInstance().play(MediaHolder.playList, position);
    }
}
