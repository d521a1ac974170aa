/*
 * Lets the user search contents by keyword. initView wires up the keyword field, the search button
 * and a RecyclerView whose AlbumContentAdapter works over the contents list. Each button click
 * sends the field's current text to "/robot/content/search" through that adapter, and nothing
 * loads before the first click.
 */
package com.rallarix.robotrs20.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.rallarix.robotrs20.adapter.AlbumContentAdapter;
import com.rallarix.robotrs20.entity.AlbumContentEntity;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

/** Searches the content service's contents by a keyword in their names. */
public class SearchMoreFragment extends BaseFragment implements View.OnClickListener {
    private final List<AlbumContentEntity> contents = new ArrayList<>();
    private AlbumContentAdapter adapter;
    private EditText keywordEt;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_more_layout;
    }

    @Override
    protected void initView(View view) {
        keywordEt = findView(view, R.id.keyword_et);
        // onClick does not check which view was clicked; search_btn is the only view this class
        // registers it on.
        findView(view, R.id.search_btn).setOnClickListener(this);
        RecyclerView recyclerView = findView(view, R.id.content_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AlbumContentAdapter(contents);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // The text goes to the adapter exactly as typed, with no trimming or empty check here.
        adapter.load("/robot/content/search", "keyword", keywordEt.getText().toString());
    }

    public List<AlbumContentEntity> getContents() {
        return contents;
    }
}
