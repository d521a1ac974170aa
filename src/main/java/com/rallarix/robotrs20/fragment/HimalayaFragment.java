/*
 * Builds a category page: a header grid of tags, followed by one row per tag showing up to three
 * albums. initData fetches the category's tags, hands them to a TagGridAdapter and starts one
 * album request per tag through loadTagAlbums. Each reply becomes a HimalayaSection appended to
 * the shared sections list, which ListAdapter shows after its header. Tapping a tag, a row's more
 * link or an album opens ContentActivity with a Bundle describing the list or album. initData uses
 * progressBar and listAdapter, so initView must have run first.
 */
package com.rallarix.robotrs20.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.tag.Tag;
import com.ximalaya.ting.android.opensdk.model.tag.TagList;
import com.rallarix.robotrs20.View.NoScrollGridView;
import com.rallarix.robotrs20.activity.ContentActivity;
import com.rallarix.robotrs20.adapter.CommonAdapter;
import com.rallarix.robotrs20.adapter.CommonViewHolder;
import com.rallarix.robotrs20.util.ActivityLauncher;
import com.rallarix.robotrs20.util.Logger;
import com.rallarix.robotrs20.constant.ContentType;
import com.rallarix.robotrs20.entity.HimalayaListEntity;
import com.rallarix.robotrs20.entity.HimalayaSection;
import com.rallarix.robotrs20.loader.ImageLoader;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HimalayaFragment extends BaseFragment {
    private ListAdapter listAdapter;
    private TagGridAdapter tagAdapter;
    private ProgressBar progressBar;
    /**
     * Number of section replies still expected: set from the tag list size and lowered by each
     * failed album request, so sections.size() == tagCount marks the last reply.
     */
    private int tagCount;
    /**
     * Once setData is called, ListAdapter shares this list by reference; sections are appended in
     * reply order, not in tag order.
     */
    private List<HimalayaSection> sections = new ArrayList<>();
    private long categoryId;

    private void openContent(Bundle bundle) {
        ActivityLauncher.start(getActivity(), ContentActivity.class, "no_finish", bundle);
    }

    @Override
    protected void initData() {
        progressBar.setVisibility(View.VISIBLE);
        categoryId = getArguments().getLong("id");
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "" + categoryId);
        params.put("type", "0");
        CommonRequest.getTags(params, new IDataCallBack<TagList>() {

            @Override
            public void onSuccess(TagList tagList) {
                tagCount = tagList.getTagList().size();
                for (int i = 0; i < tagCount; i++) {
                    loadTagAlbums(categoryId, tagList.getTagList().get(i).getTagName());
                }
                // The tag adapter is created after the album requests are sent; the header picks
                // it up when setData below rebinds the list.
                tagAdapter = new TagGridAdapter(getContext(), tagList.getTagList(), R.layout.item_tag_gridview_layout);
                // sections may still be empty here, in which case only the header is redrawn, now
                // with the new tagAdapter.
                listAdapter.setData(sections);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(int code, String message) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the first three albums for one tag and turns the reply into a section: its first
     * entry (type 0) carries the tag label, and each following entry (type 1) carries one album.
     */
    void loadTagAlbums(long categoryId, String tagName) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", "" + categoryId);
        params.put("calc_dimension", "1");
        // A null tag name leaves the filter out, and the section label falls back to the
        // R.string.jingxuan text.
        if (tagName != null) {
            params.put("tag_name", tagName);
        }
        params.put("page", "1");
        params.put("count", "3");

        CommonRequest.getAlbumList(params, new IDataCallBack<AlbumList>() {

            @Override
            public void onSuccess(AlbumList albumList) {
                HimalayaSection bundleSection = new HimalayaSection();
                HimalayaListEntity child = new HimalayaListEntity();
                child.setType(0);
                child.setTag(tagName == null ? getString(R.string.jingxuan) : tagName);
                bundleSection.add(child);
                for (int i = 0; i < albumList.getAlbums().size(); i++) {
                    child = new HimalayaListEntity();
                    child.setType(1);
                    child.setAlbum(albumList.getAlbums().get(i));
                    bundleSection.add(child);
                }
                sections.add(bundleSection);
                // The list is redrawn when the second section arrives and again when the last
                // awaited one does: for 5 tags it updates at sizes 2 and 5, while sections 3 and 4
                // sit in the shared list until then.
                if (sections.size() == 2) {
                    listAdapter.setData(sections);
                } else if (tagCount > 0 && sections.size() == tagCount) {
                    listAdapter.setData(sections);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed tag request adds no section, so one section fewer is awaited.
                Logger.info("精选出错" + code + "--->" + message);
                tagCount--;
                // Checked here too, so that when the last awaited reply is a failure the sections
                // that did arrive still get shown: with 4 tags, 3 successes and then one error,
                // tagCount drops to 3 and matches.
                if (tagCount > 0 && sections.size() == tagCount) {
                    listAdapter.setData(sections);
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        progressBar = findView(view, R.id.progress_bar);
        RecyclerView recyclerView = findView(view, R.id.list_view);
        listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.himalaya_fragment_layout;
    }

    /**
     * Position 0 is always the tag header (view type 1), and position n > 0 shows data.get(n - 1)
     * as a row (view type 2).
     */
    private class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<HimalayaSection> data;

        void setData(List<HimalayaSection> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Before setData the data is null and only the header row exists.
            return data == null ? 1 : data.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                bindHeader((HeaderVH) holder);
            } else {
                HimalayaSection section = data.get(position - 1);
                bindItem((ItemViewHolder) holder, section);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            boolean header = viewType == 1;
            int layoutId = header ? R.layout.himalaya_list_head_layout : R.layout.list_item_hima_bundle_item;
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return header ? new HeaderVH(itemView) : new ItemViewHolder(itemView);
        }

        private void bindHeader(HeaderVH holder) {
            // Reads tagAdapter at bind time, so the grid is only filled after the tag reply
            // creates it and setData triggers a rebind.
            holder.mTagGridView.setAdapter(tagAdapter);
            holder.mTagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In a grid with more than nine tags, the last cell toggles between the
                    // collapsed and expanded views instead of opening a tag.
                    if (tagAdapter.isMoreItem(position)) {
                        tagAdapter.toggleExpanded();
                    } else {
                        Bundle bundle = new Bundle();
                        Tag tag = tagAdapter.getTag(position);
                        // getTag returns null for padding cells past the end of the tag list, so
                        // tapping one does nothing.
                        if (tag != null) {
                            bundle.putString("tag_name", tag.getTagName());
                            bundle.putLong("id", categoryId);
                            bundle.putSerializable("content_type", ContentType.HIMALAYA_ALBUM_LIST);
                            openContent(bundle);
                        }
                    }
                }
            });
        }

        /**
         * Fills a row from a section: entry 0 gives the title and the more link's tag, and entries
         * 1 to 3 fill the three album slots.
         */
        private void bindItem(ItemViewHolder holder, HimalayaSection section) {
            List<HimalayaListEntity> items = section.items;
            int itemCount = items == null ? 0 : items.size();
            if (itemCount > 0) {
                final HimalayaListEntity headerEntity = items.get(0);
                holder.mTagTv.setText(headerEntity.getTag());
                holder.mMoreTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The label passed on is the section title, which is the R.string.jingxuan
                        // text for an untagged section; HimalayaAlbumListFragment drops the tag
                        // filter for exactly that text.
                        bundle.putString("tag_name", headerEntity.getTag());
                        bundle.putLong("id", categoryId);
                        bundle.putSerializable("content_type", ContentType.HIMALAYA_ALBUM_LIST);
                        openContent(bundle);
                    }
                });
                for (int i = 0; i < 3; i++) {
                    // Slot i shows album entry i + 1 when it exists and is hidden otherwise: with
                    // three entries (a label plus two albums), slots 0 and 1 are shown and slot 2
                    // is gone. Visibility is set on every bind because rows are recycled.
                    if (i < itemCount - 1) {
                        final Album album = items.get(i + 1).getAlbum();
                        holder.itemTexts[i].setText(album.getAlbumTitle());
                        ImageLoader.load(getActivity(), holder.itemImages[i], album.getCoverUrlSmall());
                        holder.itemContainers[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("album", album);
                                bundle.putSerializable("content_type", ContentType.HIMALAYA_ALBUM_CONTENT);
                                openContent(bundle);
                            }
                        });
                        holder.itemContainers[i].setVisibility(View.VISIBLE);
                    } else {
                        holder.itemContainers[i].setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    static class HeaderVH extends RecyclerView.ViewHolder {
        @BindView(R.id.tag_grid_view)
        NoScrollGridView mTagGridView;

        HeaderVH(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tag_tv)
        TextView mTagTv;
        @BindView(R.id.more_tv)
        TextView mMoreTv;
        @BindView(R.id.item_tv0)
        TextView mItemTv0;
        @BindView(R.id.item_tv1)
        TextView mItemTv1;
        @BindView(R.id.item_tv2)
        TextView mItemTv2;
        @BindView(R.id.item_iv0)
        ImageView mItemIv0;
        @BindView(R.id.item_iv1)
        ImageView mItemIv1;
        @BindView(R.id.item_iv2)
        ImageView mItemIv2;
        @BindView(R.id.item_container0)
        LinearLayout mItemContainer0;
        @BindView(R.id.item_container1)
        LinearLayout mItemContainer1;
        @BindView(R.id.item_container2)
        LinearLayout mItemContainer2;

        /**
         * Slot views grouped by index 0 to 2, so bindItem can fill the three album slots in a
         * loop.
         */
        private final ImageView[] itemImages;
        private final TextView[] itemTexts;
        private final LinearLayout[] itemContainers;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Built after ButterKnife.bind, since before it the slot fields are still null.
            itemImages = new ImageView[]{mItemIv0, mItemIv1, mItemIv2};
            itemTexts = new TextView[]{mItemTv0, mItemTv1, mItemTv2};
            itemContainers = new LinearLayout[]{mItemContainer0, mItemContainer1, mItemContainer2};
        }
    }

    /**
     * Grid adapter over the category's tags. Past nine tags it collapses to nine cells, the last
     * replaced by an arrow cell; when expanded, it pads the grid to whole rows of three with the
     * arrow in the final cell.
     */
    private class TagGridAdapter extends CommonAdapter {
        private boolean expanded = false;

        TagGridAdapter(Context context, List<Tag> data, int layoutId) {
            super(context, data, layoutId);
        }

        private boolean isExpandable() {
            return getDataSize() > 9;
        }

        private int getDataSize() {
            List l = getData();
            return l == null ? 0 : l.size();
        }

        /**
         * Three cases: the arrow cell shows only the up or down arrow, depending on expanded; a
         * real tag shows only its name; a padding cell (null tag) hides both views but keeps its
         * space.
         */
        public void bindTag(CommonViewHolder holder, final Tag tag, int position) {
            if (isMoreItem(position)) {
                holder.setImageResource(R.id.item_tag_iv, expanded ?
                        R.drawable.ic_arrow_up_pink : R.drawable.ic_arrow_down_pink);
                holder.getView(R.id.item_tag_tv).setVisibility(View.GONE);
                holder.getView(R.id.item_tag_iv).setVisibility(View.VISIBLE);
            } else {
                if (tag != null) {
                    holder.setText(R.id.item_tag_tv, tag.getTagName());
                    holder.getView(R.id.item_tag_tv).setVisibility(View.VISIBLE);
                    holder.getView(R.id.item_tag_iv).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.item_tag_tv).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.item_tag_iv).setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void convert(CommonViewHolder holder, Object item, final int position) {
            bindTag(holder, (Tag) item, position);
        }

        @Override
        public int getCount() {
            int count = super.getCount();
            if (count > 9) {
                if (expanded) {
                    // Expanded, the count is rounded up to a multiple of three: 10 tags give 3 *
                    // (3 + 1) = 12 cells, so positions 10 and 11 lie past the data. Collapsed, it
                    // is capped at 9, and nine or fewer tags are counted as they are.
                    count = 3 * (count / 3 + (count % 3 == 0 ? 0 : 1));
                } else {
                    count = Math.min(9, count);
                }
            }
            Logger.debug("count: " + count);
            return count;
        }

        @Override
        public Object getItem(int position) {
            return getTag(position);
        }

        boolean isMoreItem(int position) {
            // Only the final cell of an expandable grid is the arrow: collapsed with 10 tags that
            // is position 8, so eight tags plus the arrow are visible.
            return position == getCount() - 1 && isExpandable();
        }

        public Tag getTag(int position) {
            // Positions at or past the data size are padding cells and yield null; with 10 tags
            // expanded, position 10 returns null.
            return position >= getDataSize() ? null : (Tag) super.getItem(position);
        }

        void toggleExpanded() {
            expanded = !expanded;
            // notifyDataSetChanged makes the grid query getCount again, so the cell count switches
            // between the capped and padded values.
            notifyDataSetChanged();
        }
    }
}
