// Stand-in for the GalleryFinal library: global settings given to GalleryFinal.init. Written from the app's calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final boolean debug;

    private CoreConfig(Builder b) {
        context = b.context;
        imageLoader = b.imageLoader;
        themeConfig = b.themeConfig;
        functionConfig = b.functionConfig;
        debug = b.debug;
    }

    public Context getContext() { return context; }

    public ImageLoader getImageLoader() { return imageLoader; }

    public ThemeConfig getThemeConfig() { return themeConfig; }

    public FunctionConfig getFunctionConfig() { return functionConfig; }

    public boolean isDebug() { return debug; }

    public static class Builder {
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        private FunctionConfig functionConfig;
        private boolean debug;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig config) { functionConfig = config; return this; }
        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public CoreConfig build() { return new CoreConfig(this); }
    }
}
