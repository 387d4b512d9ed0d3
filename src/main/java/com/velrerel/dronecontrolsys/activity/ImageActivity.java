/*
 * Shows the single image named by the "path" intent extra in a view whose height equals the screen
 * width, and closes on a tap. With an empty path it shows a toast and finishes. Otherwise Glide
 * loads the path with a placeholder, caches the source data on disk and scales the image with
 * fitCenter.
 */
package com.velrerel.dronecontrolsys.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velrerel.dronecontrolsys.R;
import com.velrerel.dronecontrolsys.base.AndroidUtils;
import com.velrerel.dronecontrolsys.base.BaseActivity;

public class ImageActivity extends BaseActivity{

    private ImageView imageView;
    private boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initViews();
    }

    private void initViews() {
        imageView = findViewById(R.id.image);

        // Height is made to match the screen width; for example, a 1080 px wide screen gives a
        // 1080 px tall view, and fitCenter scales the image inside that box.
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = AndroidUtils.getScreenWidth(this);
        imageView.setLayoutParams(lp);

        String path = getIntent().getStringExtra("path");
        if(TextUtils.isEmpty(path)){
            AndroidUtils.showToast(ImageActivity.this, getString(R.string.no_exist_picture_path));
            // finish() does not end this method, so the tap listener below is still attached
            // before the activity closes.
            finish();
        }else {
            Glide.with(this)
                    .load(path)
                    .placeholder(R.mipmap.img_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .fitCenter().into(imageView);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
