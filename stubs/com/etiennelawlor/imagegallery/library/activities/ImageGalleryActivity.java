// Stand-in for com.etiennelawlor.imagegallery.library.activities.ImageGalleryActivity: the "images" URLs in a scrolling list.
package com.etiennelawlor.imagegallery.library.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.squareup.picasso.Picasso;

/**
 * Loads each URL in the "images" extra with Picasso into a full-width image, in one vertically
 * scrolling column.
 */
public class ImageGalleryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (String url : getIntent().getStringArrayListExtra("images")) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            list.addView(image, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Picasso.get().load(url).into(image);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
