package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

/**
 * Hook for a module to adjust the options and the component registry it is handed.
 */
public interface GlideModule {
    void applyOptions(Context context, Glide options);

    void registerComponents(Context context, GlideBuilder registry);
}
