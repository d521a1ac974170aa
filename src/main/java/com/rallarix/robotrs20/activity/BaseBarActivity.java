/*
 * Gives subclasses a layout chosen by getLayoutId and a title bar that is wired once. Back closes
 * the screen, and the control and menu buttons call hooks that subclasses can override.
 */
package com.rallarix.robotrs20.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.rallarix.robotrs20.View.TitleBar;
import com.rallarix.robotrs20.y20cpro.R;

/** An activity with a title bar: back, title, control and menu buttons. */
public abstract class BaseBarActivity extends AppCompatActivity {
    protected TitleBar titleBar;
    protected Context context;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // initView runs after setContentView because every lookup in it reads the inflated layout,
        // which must contain title_bar, back_btn, control_btn and menu_btn.
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Subclasses that override this call super first, so titleBar exists before they set its title
     * or hide buttons.
     */
    protected void initView() {
        titleBar = new TitleBar(findView(R.id.title_bar));
        View back = findView(R.id.back_btn);
        back.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> finish());
        findView(R.id.control_btn).setOnClickListener(this::onMoreClick);
        findView(R.id.menu_btn).setOnClickListener(this::onMenuClick);
    }

    protected <T extends View> T findView(int id) {
        return findViewById(id);
    }

    /**
     * Back stays hidden unless a subclass returns true here.
     */
    protected boolean isBackEnabled() {
        return false;
    }

    public void onMoreClick(View view) {
    }

    public void onMenuClick(View view) {
    }
}
