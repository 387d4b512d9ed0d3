package app.glide.module;

import android.content.Context;

import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

/**
 * Hook for a module to adjust the options and the component registry it is handed.
 */
public interface GlideModule {
    void applyOptions(Context context, l_2 options);

    void registerComponents(Context context, m_2 registry);
}
