package com.rallarix.robotrs20.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.rallarix.robotrs20.fragment.HimalayaFragment;

import java.util.List;

/**
 * One HimalayaFragment page per category, titled with its name. A page that leaves the pager's
 * reach is removed and comes back as a new fragment, which loads its sections afresh.
 */
public class HimalayaFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Category> categories;

    public HimalayaFragmentPagerAdapter(List<Category> categories, FragmentManager fm) {
        super(fm);
        this.categories = categories;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putLong("id", categories.get(position).getId());
        HimalayaFragment fragment = new HimalayaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getCategoryName();
    }
}
