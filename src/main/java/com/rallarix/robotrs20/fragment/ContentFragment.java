/*
 * Home screen of the content center: initView wires the click targets, a three-image local banner
 * and an empty album list, while initData fires three independent HTTP requests whose callbacks
 * fill the category grid and the recommended albums. The categories are held in contentTypes,
 * which the grid adapter and onItemClick share, and the albums in albums, which albumAdapter
 * wraps. The callbacks assume initView has already set categoryGrid and albumAdapter. Clicks on
 * the banner, a grid cell, search, more or the Himalaya button open ContentActivity with a
 * content_type value that picks the screen, plus typeName and contentTypeId where a category is
 * meant.
 */
package com.rallarix.robotrs20.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.adapter.AlbumEntityRecyclerAdapter;
import com.rallarix.robotrs20.adapter.ContentTypeAdapter;
import com.rallarix.robotrs20.util.Logger;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.constant.Api;
import com.rallarix.robotrs20.entity.AlbumEntity;
import com.rallarix.robotrs20.entity.ContentBannerEntity;
import com.rallarix.robotrs20.loader.GlideImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 内容中心
 */
public class ContentFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    // 更多按钮
    private TextView moreTv;
    // 搜索框布局
    private RelativeLayout searchLayout;
    // 喜马拉雅按钮
    private View himalayaBtn;
    // 内容分类
    private GridView categoryGrid;
    // 专辑列表
    private RecyclerView albumRecyclerView;

    // 专辑适配器
    private AlbumEntityRecyclerAdapter albumAdapter;

    // 专辑数据集
    private List<AlbumEntity> albums = new ArrayList<>();

    // 内容分类集合
    private List<ContentBannerEntity> contentTypes;

    @Override
    protected int getLayoutId() {
        return R.layout.content_fragment_layout;
    }

    /**
     * Wires the click targets, starts the local banner carousel and attaches the album adapter;
     * the categories and albums arrive later from loadContentTypes and loadRecommendations.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);

        moreTv = findView(view, R.id.more_tv);
        searchLayout = findView(view, R.id.search_content);
        himalayaBtn = findView(view, R.id.himalaya_btn);

        moreTv.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        himalayaBtn.setOnClickListener(this);

        categoryGrid = findView(view, R.id.category_grid);
        // The grid has no adapter until loadContentTypes succeeds, so an item click can only come
        // after contentTypes has been filled.
        categoryGrid.setOnItemClickListener(this);

        Banner banner = findView(view, R.id.banner);
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        List<Integer> images = new ArrayList<>();
        // The order of this list gives the banner positions used in OnBannerClick: 0 is banner3, 1
        // is banner4 and 2 is banner2. Reordering the images changes which category each slide
        // opens.
        images.add(R.drawable.banner3);
        images.add(R.drawable.banner4);
        images.add(R.drawable.banner2);
        banner.setImages(images);
        //启动轮播
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // type stays null for any position outside 0 to 2, so the check below launches
                // nothing. For example, position 1 yields the guoxue string with contentTypeId 4.
                String type = null;
                int contentTypeId = 0;

                // These ids are fixed here and do not depend on the contentTypes list that comes
                // from the server.
                switch (position){
                    case 0:
                        type = getString(R.string.erge);
                        contentTypeId = 1;
                        break;
                    case 1:
                        type = getString(R.string.guoxue);
                        contentTypeId = 4;
                        break;
                    case 2:
                        type = getString(R.string.gushi);
                        contentTypeId = 2;
                        break;
                }
                if (type != null){
                    Bundle bundle = new Bundle();
                    bundle.putString("typeName",type);
                    bundle.putInt("contentTypeId",contentTypeId);
                    // The keys typeName and contentTypeId match the ones
                    // CustomAlbumCategoryFragment.initData reads from its arguments.
                    bundle.putSerializable("content_type", ContentType.CUSTOM_ALBUM_LIST);
                    ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", bundle);
                }
            }
        });

        albumRecyclerView = findView(view,R.id.album_recycler_view);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built over the albums list. Recommendations are appended later through
        // addData.
        albumAdapter = new AlbumEntityRecyclerAdapter(getContext(),albums,R.layout.item_album_list_layout);

        albumRecyclerView.setAdapter(albumAdapter);
    }

    @Override
    protected void initData() {
        // The three requests run independently of each other; loadBanners leaves the UI as it
        // is.
        loadBanners();
        loadContentTypes();
        loadRecommendations();
    }

    // 加载广告
    private void loadBanners(){
        // No parameters are sent, and the reply is only logged, so nothing on screen depends on
        // it.
        RxVolley.get(Api.BASE_URL + "/robot/banner/query", null, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                Logger.debug("收到广告：" + t);
            }
        });

    }

    // 加载内容分类
    private void loadContentTypes() {
        HttpParams request = new HttpParams();
        JSONObject obj = new JSONObject();
        try {
            // The request body is the JSON text {"type":1}, set through putJsonParams rather than
            // as form fields.
            obj.put("type", 1);
            request.putJsonParams(obj.toString());
            RxVolley.post(Api.BASE_URL + "/robot/content/type", request, new HttpCallback() {
                @Override
                public void onSuccess(String t) {
                    try {
                        // TextUtils.isEmpty is also true for null, so a null or empty response
                        // leaves contentTypes and the grid unchanged.
                        if (!TextUtils.isEmpty(t)) {
                            // getJSONArray throws JSONException when dataList is missing or is not
                            // an array. The catch below only prints the error and leaves the grid
                            // as it was.
                            JSONObject obj = new JSONObject(t);
                            String dataListJson = obj.getJSONArray("dataList").toString();

                            // Each successful reply replaces contentTypes and sets a new grid
                            // adapter instead of merging with the old data.
                            contentTypes = new Gson().fromJson(dataListJson,
                                    new TypeToken<List<ContentBannerEntity>>(){}.getType());
                            categoryGrid.setAdapter(new ContentTypeAdapter(getContext(),
                                    contentTypes, R.layout.item_gridview_layout));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            // This catches the checked exception declared by obj.put.
            e.printStackTrace();
        }
    }

    // 加载推荐内容
    private void loadRecommendations() {
        try {
            HttpParams request = new HttpParams();
            JSONObject params = new JSONObject();
            // This always asks for the first page; the albums of a "000" reply are listed.
            params.put("pageNum", 1);
            request.putJsonParams(params.toString());
            // The reply goes through CustomAlbumCategoryFragment.parseAlbums, so it must use the
            // same statusCode and dataList format as the album list endpoint.
            RxVolley.post(Api.BASE_URL + "/robot/content/recommend", request, new HttpCallback() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // On failure nothing is added, so the album list keeps whatever it held
                    // before.
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    Logger.debug("下载到推荐数据:" + t);
                    // parseAlbums returns null when statusCode is not "000" or the JSON cannot be
                    // read. The null check skips both cases.
                    List<AlbumEntity> list = CustomAlbumCategoryFragment.parseAlbums(t);
                    if (list != null) {
                        // addData appends, so a second successful reply would add to the existing
                        // list rather than replace it.
                        albumAdapter.addData(list);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through and does nothing.
        switch (v.getId()){
            case R.id.search_content:
                Bundle searchBundle = new Bundle();
                // The search, more and Himalaya buttons send only content_type, with no typeName
                // or contentTypeId.
                searchBundle.putSerializable("content_type", ContentType.CUSTOM_ALBUM_SEARCH);
                ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", searchBundle);
                break;
            case R.id.more_tv:
                Bundle moreBundle = new Bundle();
                moreBundle.putSerializable("content_type", ContentType.CUSTOM_CONTENT_CATEGORY);
                ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", moreBundle);
                break;
            case R.id.himalaya_btn:
                Bundle himalayaBundle = new Bundle();
                himalayaBundle.putSerializable("content_type", ContentType.HIMALAYA);
                ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", himalayaBundle);
                break;
        }
    }

    /**
     * position indexes contentTypes directly, because the grid adapter was built from that list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // int + String concatenates, so a category with id 4 and name "X" logs "4X".
        Logger.debug(contentTypes.get(position).getContentTypeId() + contentTypes.get(position).getTypeName());
        Bundle bundle = new Bundle();
        bundle.putString("typeName",contentTypes.get(position).getTypeName());
        bundle.putInt("contentTypeId", contentTypes.get(position).getContentTypeId());
        bundle.putSerializable("content_type", ContentType.CUSTOM_ALBUM_LIST);
        ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", bundle);
    }
}
