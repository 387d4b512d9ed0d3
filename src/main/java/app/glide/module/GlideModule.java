/*
 * Interface for hooks that receive a Context and either a GlideBuilder to configure or a built
 * Glide instance.
 */
package app.glide.module;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public interface GlideModule {
    void applyOptions(Context context, GlideBuilder builder);

    void registerComponents(Context context, Glide glide);
}
