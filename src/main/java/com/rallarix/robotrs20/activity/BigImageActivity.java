/*
 * Decodes one image file, chosen from an array of paths in the intent, and shows it.
 */
package com.rallarix.robotrs20.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.rallarix.robotrs20.y20cpro.R;

/** Shows the photo at extra "position" of the paths in extra "location". */
public class BigImageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image);
        String[] paths = getIntent().getStringArrayExtra("location");
        ImageView image = findViewById(R.id.big_image);
        // A missing position picks the first path. The file is decoded at full size, unlike the
        // subsampled grid thumbnails.
        image.setImageBitmap(BitmapFactory.decodeFile(paths[getIntent().getIntExtra("position", 0)]));
    }
}
