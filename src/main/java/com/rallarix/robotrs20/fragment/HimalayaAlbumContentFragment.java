/*
 * Track list of one Ximalaya album: initView takes the Album parcel from the arguments and sets up
 * a TrackAdapter whose header shows the cover and title. initData fetches one page of tracks
 * through the Ximalaya open SDK. page is the shared cursor: onLoadMoreRequested raises it before
 * calling initData again, and onError lowers it. Each initData call and each onResume also request
 * the favourites list, which the adapter uses to mark tracks.
 */
package com.rallarix.robotrs20.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.adapter.TrackAdapter;
import com.rallarix.robotrs20.adapter.TrackItemClickListener;
import com.rallarix.robotrs20.loader.GlideImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 喜马拉雅专辑内容界面
 */
public class HimalayaAlbumContentFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private TrackAdapter adapter;

    private List<Track> tracks = new ArrayList<>();

    private Album album;

    private TextView titleTv, trackCountTv;

    /**
     * The cursor starts at 1, so the first initData call asks for page 1.
     */
    int page = 1;   //下载页码

    //头布局
    private View headerView;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_himalaya_album_content_layout;
    }

    @Override
    protected void initView(View view) {
        // The arguments must hold an "album" parcel, because the header reads it below and
        // initData reads album.getId(). This means initView has to run before initData.
        album = getArguments().getParcelable("album");

        recyclerView = findView(view,R.id.album_recycler_view);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false));
        adapter = new TrackAdapter(getContext(),tracks);
        recyclerView.setAdapter(adapter);

        // Load-more is bound to this recyclerView and triggers onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,recyclerView);

        adapter.setOnItemClickListener(new TrackItemClickListener(getActivity(),true,""));
        // 添加头布局
        headerView = LayoutInflater.from(getContext()).inflate(
                R.layout.head_album_content_layout,null);
        ImageView headIv = headerView.findViewById(R.id.head_iv);
        new GlideImageLoader().loadImage(getContext(), album.getCoverUrlMiddle(),headIv);
        trackCountTv = headerView.findViewById(R.id.head_num_tv);
        titleTv = headerView.findViewById(R.id.head_title_tv);
        titleTv.setText(album.getAlbumTitle());
        // The header comes before the tracks, and the data held in the adapter stays limited to
        // Track items.
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onLoadMoreRequested() {
        // The cursor rises before the fetch, so page 1 becomes 2 and initData then asks for page
        // 2.
        page ++;
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        Map<String,String> map = new HashMap<>();
        // Every parameter is sent as a string, so the id and the page are concatenated with "".
        map.put("album_id",album.getId() + "");
        // With ascending order, each new page continues the list in sequence.
        map.put("sort","asc");
        map.put("page",page + "");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                adapter.addData(trackList.getTracks());// 添加track集合
                // The count shown is the server total, not the number of tracks loaded so far.
                trackCountTv.setText("共" + trackList.getTotalCount() + "个");
                // For example, with 45 tracks in total, 40 loaded after page 2 calls
                // loadMoreComplete, while 45 after page 3 calls loadMoreEnd(true) and stops
                // further loading.
                if(adapter.getData().size() >= trackList.getTotalCount()){
                    adapter.loadMoreEnd(true);
                }else{
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                // The failed page is asked for again on the next load-more.
                page--;
                adapter.loadMoreFail();
            }
        });
        // Favourites are requested at once, without waiting for the track reply or depending on
        // it.
        loadFavourites();
    }

    /**
     * 查询收藏列表，并交给适配器设置红心状态
     */
    private void loadFavourites() {
        SDKhelper.getInstance().queryFavouriteList(new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                // The reply can arrive after the view has gone, so it is dropped then.
                if(!isViewDestroyed()) {
                    // This unchecked cast assumes the SDK delivers a List<MediaEntity>.
                    List<MediaEntity> entityList = (List<MediaEntity>) obj;
                    if (adapter != null) {
                        adapter.setFavouriteList(entityList);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
            }
        });
    }
    /**
     * 将媒体列表交给适配器
     */
    public void addMediaList(List<MediaEntity> mediaList){
        // This needs the adapter, so it must be called only after initView.
        adapter.setMediaList(mediaList);
    }

    /**
     * 获得曲目集合，适配器未创建时为null
     */
    public List<Track> getTracks(){
        return adapter == null?null:adapter.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading favourites on every resume lets the marks reflect changes made while the
        // fragment was not shown.
        loadFavourites();
    }
}
