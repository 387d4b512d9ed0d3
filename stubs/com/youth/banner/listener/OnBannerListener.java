// Stand-in for the youth Banner 1.x library: tap callback. Written from the app's calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
