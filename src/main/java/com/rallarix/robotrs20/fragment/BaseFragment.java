/*
 * Base of the fragments. The subclass names a layout; after inflation it gets initView with the
 * root view, then initData, and it can ask whether its view is gone.
 */
package com.rallarix.robotrs20.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId(), then runs initView and initData.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * True before the view exists and after it is destroyed; false only in between.
     */
    private boolean viewDestroyed = true;

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared before initView and initData, so any work they start sees a live view.
        viewDestroyed = false;
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        // Set before calling super, so code that checks isViewDestroyed during teardown already
        // sees true.
        viewDestroyed = true;
        super.onDestroyView();
    }

    protected <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    protected void initView(View view) {
    }

    protected void initData() {
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }
}
