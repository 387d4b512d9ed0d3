/*
 * Full-screen pager over image URLs passed in the launching intent, opened at a given position.
 * Each page is an ImageView that Glide loads. An entry whose content type contains "video" shows
 * its thumbnail and opens VideoActivity with the full URL on tap. Tapping a picture closes the
 * viewer. The three lists are matched by index, and urls alone decides the page count.
 */
package com.velrerel.dronecontrolsys.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片浏览：extras "urls"、"thumbUrls"、"contentType" (ArrayList&lt;String&gt;) 与 "position"。
 * 视频条目显示缩略图，点击后用VideoActivity播放；点击图片关闭浏览。
 */
public class PhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
        final ArrayList<String> thumbUrls = getIntent().getStringArrayListExtra("thumbUrls");
        final ArrayList<String> types = getIntent().getStringArrayListExtra("contentType");
        // Only urls is required; thumbUrls and types may be missing or shorter, and the per-page
        // checks handle that.
        if (urls == null) {
            finish();
            return;
        }
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Example: types ["image/jpeg", "video/mp4"] makes page 1 a video, while a null or
                // short types list makes those pages pictures.
                final boolean video = types != null && position < types.size() && types.get(position) != null
                        && types.get(position).contains("video");
                // A video page without a matching thumbnail loads its own URL instead.
                String source = video && thumbUrls != null && position < thumbUrls.size() ? thumbUrls.get(position) : urls.get(position);
                ImageView imageView = new ImageView(PhotoActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PhotoActivity.this).load(source).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (video) {
                            startActivity(new Intent(PhotoActivity.this, VideoActivity.class).putExtra("url", urls.get(position)));
                        } else {
                            finish();
                        }
                    }
                });
                // instantiateItem must add the view to the container itself and return it as the
                // page key, which isViewFromObject compares by identity.
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Runs after setAdapter so the pager has pages to select; with no extra it opens page 0.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(pager);
    }
}
