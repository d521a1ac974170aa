/*
 * Posts a request for content types to the content service and shows the returned types as a grid
 * of logos and names. A tap opens ContentActivity at the custom album list for that type. The
 * parsed list is kept in types, so a tapped position maps straight to its entity.
 */
package com.rallarix.robotrs20.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.adapter.ContentTypeAdapter;
import com.rallarix.robotrs20.constant.Api;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.entity.ContentBannerEntity;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.List;

/** All content types in a grid; a cell opens that type's album list. */
public class ContentCategoryFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView categoryGrid;
    private List<ContentBannerEntity> types;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_content_category_layout;
    }

    @Override
    protected void initView(View view) {
        categoryGrid = findView(view, R.id.category_grid);
        categoryGrid.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        HttpParams request = new HttpParams();
        request.putJsonParams("{\"type\":1}");
        RxVolley.post(Api.BASE_URL + "/robot/content/type", request, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                // Only the reply's dataList array is read. The TypeToken gives Gson the generic
                // List element type to build.
                types = new Gson().fromJson(JsonParser.parseString(t).getAsJsonObject().get("dataList"),
                        new TypeToken<List<ContentBannerEntity>>() {}.getType());
                // The adapter wraps the same list, so positions in the grid and in types agree.
                categoryGrid.setAdapter(new ContentTypeAdapter(getContext(), types, R.layout.item_gridview_layout));
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The bundle carries the type's name and id, and the screen to open, CUSTOM_ALBUM_LIST,
        // under "content_type".
        Bundle bundle = new Bundle();
        bundle.putString("typeName", types.get(position).getTypeName());
        bundle.putInt("contentTypeId", types.get(position).getContentTypeId());
        bundle.putSerializable("content_type", ContentType.CUSTOM_ALBUM_LIST);
        ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", bundle);
    }
}
