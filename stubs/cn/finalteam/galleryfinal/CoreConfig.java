// Stand-in for the GalleryFinal library: global settings given to GalleryFinal.init. Written from the app's calls.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    private final Context context;
    private final FunctionConfig functionConfig;

    private CoreConfig(Builder b) {
        context = b.context;
        functionConfig = b.functionConfig;
    }

    public Context getContext() { return context; }

    public FunctionConfig getFunctionConfig() { return functionConfig; }

    public static class Builder {
        private final Context context;
        private FunctionConfig functionConfig;

        /**
         * The image loader and theme are ignored in this stub, while GalleryFinal's CoreConfig
         * keeps them for its screens.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder setFunctionConfig(FunctionConfig config) { functionConfig = config; return this; }
        public Builder setDebug(boolean debug) { return this; }
        public CoreConfig build() { return new CoreConfig(this); }
    }
}
