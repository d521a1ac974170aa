/*
 * Album list for one content category: initData reads typeName and contentTypeId from the fragment
 * arguments, posts the id to the album list endpoint and appends the parsed albums to the adapter
 * that initView built. Tapping an album opens ContentActivity with that AlbumEntity and
 * CUSTOM_ALBUM_CONTENT. parseAlbums is static and package-visible, and ContentFragment reuses it
 * to read its recommendation reply.
 */
package com.rallarix.robotrs20.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.adapter.AlbumEntityRecyclerAdapter;
import com.rallarix.robotrs20.util.Logger;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.constant.Api;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 特定内容列表，儿歌&故事&国学
 */
public class CustomAlbumCategoryFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener{
    private RecyclerView recyclerView;
    private AlbumEntityRecyclerAdapter adapter;

    private List<AlbumEntity> albums = new ArrayList<>();

    private String typeName;
    private int contentTypeId;

    /**
     * parseAlbums returns a list only when statusCode equals "000". For example,
     * {"statusCode":"000","dataList":[]} gives an empty list. Any other status, a missing key or
     * malformed JSON ends in null, because getString and getJSONArray throw JSONException, which
     * is caught here.
     */
    static List<AlbumEntity> parseAlbums(String t){
        List<AlbumEntity> list = null;
        try {

            JSONObject jsonObject = new JSONObject(t);
            if(jsonObject.getString("statusCode").equals("000")){
                list = new Gson().fromJson(jsonObject.getJSONArray("dataList").toString(),
                        new TypeToken<List<AlbumEntity>>(){}.getType());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null. A missing contentTypeId reads as 0 through
        // Bundle.getInt's default.
        Bundle bundle = getArguments();
        typeName = bundle.getString("typeName");
        contentTypeId = bundle.getInt("contentTypeId");

        HttpParams request = new HttpParams();
        JSONObject obj = new JSONObject();
        try {
            // The body is the JSON text {"contentTypeId":n}, using the id that ContentFragment put
            // in the arguments.
            obj.put("contentTypeId",contentTypeId);
            request.putJsonParams(obj.toString());
            RxVolley.post(Api.BASE_URL + "/robot/album/list", request, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    Logger.debug("获得专辑列表：" + t);
                    // A null reply is skipped before parsing. A non-"000" status reaches the list
                    // check below as null.
                    if(t != null){
                        List<AlbumEntity> list = parseAlbums(t);
                        if(list != null){
                            // adapter comes from initView, so this callback assumes that initView
                            // has run. addData appends to the albums the adapter wraps.
                            adapter.addData(list);
                        }
                    }
                }
            });
            } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = findView(view,R.id.album_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlbumEntityRecyclerAdapter(getContext(), albums, R.layout.item_album_list_layout);
        recyclerView.setAdapter(adapter);

        // Only item clicks are registered on the adapter.
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_himalaya_album_list_layout;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Bundle bundle = new Bundle();
        // The item is read from this.adapter's data, which is the list the clicked adapter holds.
        // It is passed with putSerializable, which relies on AlbumEntity being Serializable.
        bundle.putSerializable("album",this.adapter.getData().get(position));
        bundle.putSerializable("content_type", ContentType.CUSTOM_ALBUM_CONTENT);
        ActivityLauncher.start(getActivity(), ContentActivity.class,
                "no_finish", bundle);
    }
}
