/*
 * Builds a scrollable tab strip over a view pager of content categories. Category names come from
 * eleven string resources and are paired by index with eleven numeric ids. Each pair becomes a
 * Category, and the list is handed to HimalayaFragmentPagerAdapter. initData uses the views found
 * in initView, so initView must run first.
 */
package com.rallarix.robotrs20.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.rallarix.robotrs20.adapter.HimalayaFragmentPagerAdapter;
import com.rallarix.robotrs20.y20cpro.R;

import java.util.ArrayList;
import java.util.List;

public class MainHimalayaFragment extends BaseFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private HimalayaFragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_himalaya_layout;
    }

    @Override
    protected void initData(){
        String[] categoryNames = new String[]{getString(R.string.yingyu),getString(R.string.shige),
                getString(R.string.yinyue),getString(R.string.ertong),getString(R.string.youshengshu),
                getString(R.string.jiankangyangsheng),getString(R.string.xiangshengpingshu),getString(R.string.xiqu),
                getString(R.string.diantai),getString(R.string.mingxiaogongkaike),getString(R.string.baijiajiangtan)};
        // Ids are matched to names by position. The loop runs over categoryNames.length, so both
        // arrays must keep the same length and order.
        Long[] categoryIds = new Long[]{38l,34l,2l,6l,3l,7l,12l,16l,17l,30l,40l};

        List<Category> categories = new ArrayList<>();
        for (int i = 0; i < categoryNames.length; i++){
            Category category = new Category();
            category.setCategoryName(categoryNames[i]);
            category.setId(categoryIds[i]);
            categories.add(category);
        }

        pagerAdapter = new HimalayaFragmentPagerAdapter(categories, getFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Tabs are created from the adapter's pages and stay in sync with swipes between them.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        viewPager = findView(rootView, R.id.view_pager);
        tabLayout = findView(rootView, R.id.tab);
        // Scrollable mode lets the eleven tabs scroll sideways instead of being squeezed to fit.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }
}
