package com.rallarix.robotrs20.View;

import android.app.AlertDialog;
import android.content.Context;

/** A list of options; a tap reports the option and closes the dialog. */
public class OptionsDialog {
    private final AlertDialog dialog;

    public OptionsDialog(Context context, final String[] options, final int type,
            final OnOptionClickListener listener) {
        dialog = new AlertDialog.Builder(context).setItems(options,
                (d, which) -> listener.onOptionClick(type, which, options[which])).create();
    }

    public void show() {
        dialog.show();
    }

    public interface OnOptionClickListener {
        void onOptionClick(int type, int position, String text);
    }
}
