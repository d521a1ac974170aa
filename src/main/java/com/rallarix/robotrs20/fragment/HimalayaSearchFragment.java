/*
 * Searches audio tracks through the Ximalaya open SDK and shows them in a paged list, with a grid
 * of hot search words shown whenever no results are on screen. A hot-word tap or a search-button
 * press clears the results, resets page to 1 and calls searchTracks. Load-more then raises page
 * and repeats lastQuery. Clearing the input hides the results and shows the grid again. Favourites
 * are fetched in initData and in onResume and handed to the track adapter. All callbacks use the
 * adapters built in setupRecyclerViews, so they rely on initView having run first.
 */
package com.rallarix.robotrs20.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.word.HotWord;
import com.ximalaya.ting.android.opensdk.model.word.HotWordList;
import com.rallarix.robot.SDKhelper;
import com.rallarix.robot.entity.MediaEntity;
import com.rallarix.robot.net.RequestCallback;
import com.rallarix.robotrs20.adapter.TrackAdapter;
import com.rallarix.robotrs20.adapter.TrackItemClickListener;
import com.rallarix.robotrs20.util.ToastUtil;
import com.rallarix.robotrs20.util.KeyboardUtil;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HimalayaSearchFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private TextView searchButton;
    private EditText searchInput;
    private RecyclerView tagRecyclerView;
    private RecyclerView trackRecyclerView;
    /**
     * Backing list handed to HotWordAdapter; filled only through hotWordAdapter.addData.
     */
    private List<HotWord> hotWords = new ArrayList<>();
    /**
     * Backing list handed to TrackAdapter; it is cleared here and followed by notifyDataSetChanged
     * before a fresh search starts.
     */
    private List<Track> tracks = new ArrayList<>();
    private HotWordAdapter hotWordAdapter;
    private TrackAdapter trackAdapter;
    /**
     * Trimmed input from the last search-button press; a hot-word tap does not update it.
     */
    private String keyword;
    /**
     * Term of the last request sent, set inside searchTracks, so load-more pages always repeat the
     * latest query whichever way it started.
     */
    private String lastQuery;
    /**
     * 1-based page sent with each search. Reset to 1 before a new query, incremented by
     * onLoadMoreRequested and stepped back when a page fails, so a retry asks for it again.
     */
    private int page = 1;
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Acts only when the text becomes empty: the results are dropped and the hot-word grid
            // returns. Typing text does not trigger a search.
            if (TextUtils.isEmpty(s)){
                trackRecyclerView.setVisibility(View.GONE);
                tracks.clear();
                trackAdapter.notifyDataSetChanged();
                tagRecyclerView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_himalaya_search_layout;
    }

    @Override
    protected void initData() {
        Map<String, String> hotWordMap = new HashMap<>();
        // The "top" parameter is sent as 20; whatever words come back are appended to the grid.
        hotWordMap.put("top", "20");
        CommonRequest.getHotWords(hotWordMap, new IDataCallBack<HotWordList>() {
            @Override
            public void onSuccess(HotWordList hotWordList) {
                hotWordAdapter.addData(hotWordList.getHotWordList());
            }

            @Override
            public void onError(int code, String message) {

            }
        });

        // Favourites are also reloaded on every onResume, so returning to this screen refreshes
        // them.
        loadFavourites();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        searchInput = findView(rootView, R.id.search_input_et);
        searchInput.addTextChangedListener(searchTextWatcher);
        searchButton = findView(rootView, R.id.search_btn);
        searchButton.setOnClickListener(this);
        tagRecyclerView = findView(rootView, R.id.tag_recycler_view);
        // Hot words are laid out three per row.
        tagRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, LinearLayoutManager.VERTICAL, false));
        trackRecyclerView = findView(rootView, R.id.track_recycler_view);
        trackRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        setupRecyclerViews();
    }

    private void setupRecyclerViews(){
        hotWordAdapter = new HotWordAdapter(hotWords);
        tagRecyclerView.setAdapter(hotWordAdapter);
        hotWordAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ToastUtil.show(getContext(), hotWordAdapter.getData().get(position).getSearchword());
                searchInput.setText(hotWordAdapter.getData().get(position).getSearchword());
                KeyboardUtil.hideKeyboard(searchInput);
                tracks.clear();
                trackAdapter.notifyDataSetChanged();
                page = 1;
                searchTracks(hotWordAdapter.getData().get(position).getSearchword());
            }
        });

        trackAdapter = new TrackAdapter(getContext(), tracks);
        trackRecyclerView.setAdapter(trackAdapter);
        trackAdapter.setOnItemClickListener(new TrackItemClickListener(getActivity(),true,""));
        // The adapter calls onLoadMoreRequested when the track list is scrolled to its end.
        trackAdapter.setOnLoadMoreListener(this,trackRecyclerView);
    }

    private void loadFavourites(){
        SDKhelper.getInstance().queryFavouriteList(new RequestCallback() {
            @Override
            public void onResponse(Object obj) {
                // The response can arrive after the view is gone; returning early keeps it from
                // touching a destroyed view.
                if (isViewDestroyed()){
                    return;
                }

                List<MediaEntity> data = (List<MediaEntity>) obj;
                // The adapter exists only after setupRecyclerViews has run.
                if (trackAdapter != null){
                    trackAdapter.setFavouriteList(data);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {

            }
        });
    }

    /**
     * Lets outside code push a new favourites list to the adapter; it assumes initView has already
     * built trackAdapter.
     */
    public void showMediaEntities(List<MediaEntity> medias){
        trackAdapter.updateFavouriteList(medias);
    }

    @Override
    public void onClick(View view) {
        // Trimming makes whitespace-only input count as empty, which shows the prompt toast and
        // sends nothing.
        keyword = searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.show(getContext(), getString(R.string.input_key_word_search));
            return;
        }
        tracks.clear();
        trackAdapter.notifyDataSetChanged();
        page = 1;
        searchTracks(keyword);
    }

    private void searchTracks(String keyword) {
        // The page sent is whatever the field holds at call time, so callers set or step page
        // before calling.
        this.lastQuery = keyword;
        Map<String, String> trackMap = new HashMap<>();
        trackMap.put("q", keyword);
        trackMap.put("page", "" + page);
        CommonRequest.getSearchedTracks(trackMap, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                // Each success appends a page. Load-more is ended once the adapter holds at least
                // totalCount tracks. For example, with a totalCount of 45 and pages of 20 tracks,
                // page 3 brings the size to 45, and loadMoreEnd(true) is called.
                tagRecyclerView.setVisibility(View.GONE);
                trackRecyclerView.setVisibility(View.VISIBLE);
                trackAdapter.addData(searchTrackList.getTracks());
                if (trackAdapter.getData().size() >= searchTrackList.getTotalCount()){
                    trackAdapter.loadMoreEnd(true);
                }else {
                    trackAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(int code, String message) {
                // Stepping page back means the next load-more asks for the same page again. If the
                // first page fails, page drops from 1 to 0, and the next load-more raises it back
                // to 1.
                page--;
                trackAdapter.loadMoreFail();
            }
        });
    }

    /**
     * Returns null before the view is set up, otherwise the adapter's live list of loaded tracks.
     */
    public List<Track> getTracks(){
        if (trackAdapter == null){
            return null;
        }
        return trackAdapter.getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the request, so page 1 is followed by a request for page 2.
        page++;
        searchTracks(lastQuery);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadFavourites();
    }

    /**
     * Grid adapter that writes each hot word's search word into item_tag_tv of the item layout.
     */
    private class HotWordAdapter extends BaseQuickAdapter<HotWord, BaseViewHolder> {

        public HotWordAdapter(List<HotWord> data) {
            super(R.layout.item_tag_gridview_layout, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HotWord item) {
            bindHotWord(helper, item);
        }

        protected void bindHotWord (BaseViewHolder helper, HotWord hotword) {
            helper.setText(R.id.item_tag_tv, hotword.getSearchword());
        }
    }
}
