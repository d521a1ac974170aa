/*
 * Holds the title text, control button and menu button found inside one bar view, and forwards
 * text and visibility changes to them.
 */
package com.rallarix.robotrs20.View;

import android.view.View;
import android.widget.TextView;

import com.rallarix.robotrs20.y20cpro.R;

/** The title bar's title, control button and menu button. */
public class TitleBar {
    private final TextView titleText, controlBtn;
    private final View menuBtn;

    /**
     * The bar view must contain title_text, control_btn and menu_btn. The visibility setters take
     * View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public TitleBar(View bar) {
        titleText = bar.findViewById(R.id.title_text);
        controlBtn = bar.findViewById(R.id.control_btn);
        menuBtn = bar.findViewById(R.id.menu_btn);
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setMenuBtnVisible(int visibility) {
        menuBtn.setVisibility(visibility);
    }

    public void setControlBtnText(String text) {
        controlBtn.setText(text);
    }

    public void setControlBtnVisible(int visibility) {
        controlBtn.setVisibility(visibility);
    }
}
