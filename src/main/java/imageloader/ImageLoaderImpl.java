/*
 * Gallery ImageLoader that loads a local file path into an ImageView through Glide, resized to the
 * requested width and height. The default drawable serves as both placeholder and error image.
 * Nothing is written to Glide's disk cache, and clearMemoryCache does nothing.
 */
package imageloader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * The picture loader the app hands to the gallery: local files through Glide.
 */
public class ImageLoaderImpl implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        Glide.with(activity)
                .load(new File(path))
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {
    }
}
