/*
 * Shows one album's contents in a vertical list. initView builds the RecyclerView and an
 * AlbumContentAdapter over the contents list. initData then reads the AlbumEntity serialized under
 * the "album" argument and asks the adapter to load "/robot/album/content" with its album id. Both
 * initData and addMediaList use the adapter, so they need initView to have run first.
 */
package com.rallarix.robotrs20.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robotrs20.adapter.AlbumContentAdapter;
import com.rallarix.robotrs20.entity.AlbumContentEntity;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

/** The contents of the album given as argument "album", from the content service. */
public class CustomAlbumContentFragment extends BaseFragment {
    private final List<AlbumContentEntity> contents = new ArrayList<>();
    private AlbumContentAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_himalaya_album_list_layout;
    }

    @Override
    protected void initView(View view) {
        RecyclerView recyclerView = findView(view, R.id.album_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same contents list is given to the adapter and returned by getContents.
        adapter = new AlbumContentAdapter(contents);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Throws if the fragment has no arguments or no "album" entry, because the result is
        // dereferenced right away.
        AlbumEntity album = (AlbumEntity) getArguments().getSerializable("album");
        adapter.load("/robot/album/content", "albumId", album.getAlbumId());
    }

    public List<AlbumContentEntity> getContents() {
        return contents;
    }

    /** Marks these media as favourites in the list. */
    public void addMediaList(List<MediaEntity> mediaList) {
        adapter.addFavourites(mediaList);
    }
}
