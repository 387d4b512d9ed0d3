// Stand-in for the GalleryFinal library: picker colours and icons. This stand-in's picker has no screen
// of its own (it opens the system picker), so the values are taken and not used. Written from the app's calls.
package cn.finalteam.galleryfinal;

import java.io.Serializable;

public class ThemeConfig implements Serializable {
    private ThemeConfig(Builder builder) { }

    public static class Builder implements Serializable {
        int titleBarTextColor, titleBarBgColor, fabNornalColor, fabPressedColor, checkSelectedColor,
                checkNornalColor, iconBack, iconCheck;

        public Builder setTitleBarTextColor(int color) { titleBarTextColor = color; return this; }
        public Builder setTitleBarBgColor(int color) { titleBarBgColor = color; return this; }
        public Builder setFabNornalColor(int color) { fabNornalColor = color; return this; }
        public Builder setFabPressedColor(int color) { fabPressedColor = color; return this; }
        public Builder setCheckSelectedColor(int color) { checkSelectedColor = color; return this; }
        public Builder setCheckNornalColor(int color) { checkNornalColor = color; return this; }
        public Builder setIconBack(int resId) { iconBack = resId; return this; }
        public Builder setIconCheck(int resId) { iconCheck = resId; return this; }
        public ThemeConfig build() { return new ThemeConfig(this); }
    }
}
