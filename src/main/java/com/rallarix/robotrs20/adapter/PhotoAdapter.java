/*
 * Shows image files as grid thumbnails and, while the provider reports selection mode, a tick box
 * on each photo. Ticks are kept here by file name. Each change is also passed to the hosting
 * PhotoActivity, so the adapter's set and the activity's selection change together.
 */
package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallarix.robotrs20.activity.PhotoActivity;
import com.rallarix.robotrs20.y20cpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Photo thumbnails for PhotoActivity's grid, with a tick per photo in selection mode. */
public class PhotoAdapter extends CommonAdapter {
    private final Context context;
    private final SelectionModeProvider provider;
    /**
     * Ticks are keyed by file name, not full path, so two paths with the same name share one tick.
     */
    private final List<String> ticked = new ArrayList<>();

    public interface SelectionModeProvider {
        boolean isSelectionMode();
    }

    public PhotoAdapter(Context context, String[] paths, SelectionModeProvider provider) {
        // The paths are copied into an ArrayList because Arrays.asList is fixed-size, and setPaths
        // clears and refills this list.
        super(context, new ArrayList<>(Arrays.asList(paths)), R.layout.item_photo);
        this.context = context;
        this.provider = provider;
    }

    @SuppressWarnings("unchecked")
    public void setPaths(String[] paths) {
        getData().clear();
        getData().addAll(Arrays.asList(paths));
        notifyDataSetChanged();
    }

    /**
     * Cells keep showing their old ticks until the adapter next binds them.
     */
    public void clearSelection() {
        ticked.clear();
    }

    @Override
    public void convert(CommonViewHolder holder, Object item, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, which is a sixteenth of the pixels. For
        // example, a 4000x3000 photo becomes 1000x750.
        options.inSampleSize = 4;
        ((ImageView) holder.getView(R.id.photo_image))
                .setImageBitmap(BitmapFactory.decodeFile((String) item, options));
        final String name = new File((String) item).getName();
        CheckBox tick = holder.getView(R.id.photo_tick);
        // Visibility and checked state are reset on every bind because cells are recycled between
        // photos.
        tick.setVisibility(provider.isSelectionMode() ? View.VISIBLE : View.GONE);
        tick.setChecked(ticked.contains(name));
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled when the click arrives, so isChecked gives the new
                // state. The context must be a PhotoActivity for these casts to succeed.
                if (((CheckBox) v).isChecked()) {
                    ticked.add(name);
                    ((PhotoActivity) context).addSelected(name);
                } else {
                    ticked.remove(name);
                    ((PhotoActivity) context).removeSelected(name);
                }
            }
        });
    }
}
