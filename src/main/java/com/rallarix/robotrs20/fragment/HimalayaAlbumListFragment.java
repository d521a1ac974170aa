/*
 * Shows a paged, load-more list of albums for one category and an optional tag, read from the
 * fragment arguments "id" and "tag_name". initData reads those arguments and calls loadAlbums,
 * which asks the SDK for the current page and appends the reply to the adapter. The adapter's
 * footer state then decides whether more pages may be requested. Scrolling to the end triggers
 * onLoadMoreRequested, which advances page and runs initData again. Tapping a row opens
 * ContentActivity with that album.
 */
package com.rallarix.robotrs20.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.adapter.AlbumRecyclerAdapter;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.util.Logger;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HimalayaAlbumListFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener
        , BaseQuickAdapter.RequestLoadMoreListener {
    private Bundle arguments;
    private String tagName;
    private long categoryId;
    private RecyclerView albumRecyclerView;
    private AlbumRecyclerAdapter albumAdapter;

    @Override
    protected void initData() {
        super.initData();
        arguments = getArguments();
        tagName = arguments.getString("tag_name");
        categoryId = arguments.getLong("id");
        loadAlbums(categoryId, tagName);
    }

    /**
     * Page number sent with the next request. It starts at 1, onLoadMoreRequested increments it and
     * a failed page steps it back, so the next load-more asks for it again; it is never reset.
     */
    int page = 1;
    /**
     * Backing list handed to the adapter in initView; loaded pages reach the screen through
     * albumAdapter.addData.
     */
    List<Album> albums = new ArrayList<>();

    void loadAlbums(long categoryId, String tagName) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "" + categoryId);
        params.put("calc_dimension", "1");
        // When tagName equals the R.string.jingxuan text, no tag_name is sent, so the request
        // covers the whole category; a null tagName throws here.
        if (!tagName.equals(getString(R.string.jingxuan))) {
            params.put("tag_name", tagName);
        }
        params.put("page", "" + page);

        CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList albumList) {
                Logger.info("专辑列表获取成功");
                albumAdapter.addData(albumList.getAlbums());
                // Paging stops once the adapter holds at least the reported total: with a total of
                // 45 and 45 rows loaded, loadMoreEnd(true) ends loading and hides the footer,
                // otherwise loadMoreComplete lets the next scroll ask for another page.
                if (albumAdapter.getData().size() >= albumList.getTotalCount()) {
                    albumAdapter.loadMoreEnd(true);
                } else {
                    albumAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                Logger.info("获取出错" + code + "--->" + message);
                page--;
                // loadMoreFail leaves the footer in its failed state, so the user can retry the
                // same page.
                albumAdapter.loadMoreFail();
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        albumRecyclerView = findView(view, R.id.album_recycler_view);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both callbacks in loadAlbums use albumAdapter, so it must exist before any reply
        // arrives; setOnLoadMoreListener is given the RecyclerView so it can watch scrolling.
        albumAdapter = new AlbumRecyclerAdapter(getContext(), R.layout.item_himalaya_album_list_layout, albums);
        albumRecyclerView.setAdapter(albumAdapter);
        albumAdapter.setOnItemClickListener(this);
        albumAdapter.setOnLoadMoreListener(this, albumRecyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_himalaya_album_list_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The Album at the tapped position travels as a Parcelable, together with the
        // HIMALAYA_ALBUM_CONTENT type.
        bundle.putParcelable("album", albumAdapter.getItem(position));
        bundle.putSerializable("content_type", ContentType.HIMALAYA_ALBUM_CONTENT);
        ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        // Advance the page before reloading. initData reads tag_name and id from the arguments
        // again and requests this page.
        page++;
        initData();
    }
}
