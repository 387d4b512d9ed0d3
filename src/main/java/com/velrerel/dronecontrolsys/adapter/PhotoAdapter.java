/*
 * Pages through a list of image URLs in a ViewPager, creating one zoomable PhotoView per page and
 * loading it with Glide at original size. Each page reports taps by position to a PhotoListener.
 * Whether the load succeeds or fails, onLoadFinished is signalled. Pages are the PhotoView objects
 * themselves, added to and removed from the container directly.
 */
package com.velrerel.dronecontrolsys.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.chrisbanes.photoview.PhotoView;
import com.velrerel.dronecontrolsys.R;

import java.util.List;

public class PhotoAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;
    private PhotoListener listener;

    public PhotoAdapter(Context context) {
        // The application context is kept, so the adapter does not hold an Activity, and the Glide
        // requests below follow the application's lifecycle.
        this.context = context.getApplicationContext();
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setListener(PhotoListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null or empty URL list both give zero pages; otherwise the count is the list size.
        return urls == null ? 0 : urls.size() == 0 ? 0 : urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same instance.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final PhotoView photoView = new PhotoView(context);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPhotoClick(position);
                }
            }
        });
        String url = null;
        // A position past the end leaves the URL null instead of indexing out of range, and Glide
        // is then given a null model.
        if (position < urls.size()) {
            url = urls.get(position);
        }
        Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
            public GlideDrawable resource;
            @Override
            public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
                if (listener != null) {
                    listener.onLoadFinished();
                }
                // Returning false lets Glide go on to show the error drawable set below.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable result, String s, Target<GlideDrawable> target, boolean b, boolean b1) {
                if (listener != null) {
                    listener.onLoadFinished();
                }
                resource = result;
                photoView.setImageDrawable(result);
                // Returning false also lets Glide apply the drawable to the target, in addition to
                // the explicit set above.
                return false;
            }
        }).error(R.mipmap.default_img).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(photoView);
        container.addView(photoView, 0);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be removed as a View.
        container.removeView((View) object);
    }

    public interface PhotoListener {
        void onPhotoClick(int position);

        void onLoadStarted();

        void onLoadFinished();
    }
}
