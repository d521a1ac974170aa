/*
 * Lists the contents of an album fetched from the content service and marks the ones that are
 * favourites. load replaces the rows with the service's reply, while addFavourites collects
 * content urls into a set that convert checks for each row. The two work independently, so marks
 * survive reloads and apply to whatever rows are shown.
 */
package com.rallarix.robotrs20.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.kymjs.rxvolley.RxVolley;
import com.kymjs.rxvolley.client.HttpCallback;
import com.kymjs.rxvolley.client.HttpParams;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robotrs20.constant.Api;
import com.rallarix.robotrs20.entity.AlbumContentEntity;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Rows of contents of the content service: name, and a mark on favourites. */
public class AlbumContentAdapter extends BaseQuickAdapter<AlbumContentEntity, BaseViewHolder> {
    private final Set<String> favouriteUrls = new HashSet<>();

    public AlbumContentAdapter(List<AlbumContentEntity> data) {
        super(R.layout.item_album_content_layout, data);
    }

    /** The content service's answer. */
    private static class Reply {
        /**
         * Gson fills these fields by name from the reply JSON; any field the reply lacks stays
         * null.
         */
        String statusCode;
        List<AlbumContentEntity> dataList;
    }

    /** Replaces the rows with the content service's answer to a POST of {key: value} to path. */
    public void load(String path, String key, Object value) {
        HttpParams params = new HttpParams();
        // The body is a JSON object with one field. For example, key "albumId" and value 5 give
        // {"albumId":5}.
        params.putJsonParams(new Gson().toJson(Collections.singletonMap(key, value)));
        RxVolley.post(Api.BASE_URL + path, params, new HttpCallback() {
            @Override
            public void onSuccess(String t) {
                Reply reply = new Gson().fromJson(t, Reply.class);
                // Only status "000" updates the rows. Any other status, or a failed request,
                // leaves the current rows as they are.
                if ("000".equals(reply.statusCode)) {
                    getData().clear();
                    getData().addAll(reply.dataList);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /** Marks the rows whose urls are among the given media. */
    public void addFavourites(List<MediaEntity> media) {
        // Urls are only ever added and never removed, so a mark stays until the adapter is
        // recreated.
        for (MediaEntity entity : media) {
            favouriteUrls.add(entity.getUrl());
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumContentEntity item) {
        helper.setText(R.id.content_name_tv, item.getContentName());
        // INVISIBLE keeps the mark's space, so rows line up whether or not they are favourites.
        helper.getView(R.id.favourite_iv).setVisibility(
                favouriteUrls.contains(item.getContentUrl()) ? View.VISIBLE : View.INVISIBLE);
    }
}
