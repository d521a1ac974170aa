package com.rallarix.robotrs20.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.rallarix.robotrs20.activity.PhotoActivity;
import com.rallarix.robotrs20.y20cpro.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Photo thumbnails for PhotoActivity's grid, with a tick per photo in selection mode. */
public class PhotoAdapter extends BaseAdapter {
    private final Context context;
    private String[] paths;
    private final SelectionModeProvider provider;
    private final List<String> ticked = new ArrayList<>();

    public interface SelectionModeProvider {
        boolean isSelectionMode();
    }

    public PhotoAdapter(Context context, String[] paths, SelectionModeProvider provider) {
        this.context = context;
        this.paths = paths;
        this.provider = provider;
    }

    public void setPaths(String[] paths) {
        this.paths = paths;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        ticked.clear();
    }

    @Override
    public int getCount() {
        return paths.length;
    }

    @Override
    public Object getItem(int position) {
        return paths[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        ((ImageView) convertView.findViewById(R.id.photo_image))
                .setImageBitmap(BitmapFactory.decodeFile(paths[position], options));
        final String name = new File(paths[position]).getName();
        CheckBox tick = convertView.findViewById(R.id.photo_tick);
        tick.setVisibility(provider.isSelectionMode() ? View.VISIBLE : View.GONE);
        tick.setChecked(ticked.contains(name));
        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {
                    ticked.add(name);
                    ((PhotoActivity) context).addSelected(name);
                } else {
                    ticked.remove(name);
                    ((PhotoActivity) context).removeSelected(name);
                }
            }
        });
        return convertView;
    }
}
