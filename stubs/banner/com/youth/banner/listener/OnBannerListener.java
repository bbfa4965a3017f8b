// Stand-in for youth Banner 1.4 OnBannerListener: told which picture of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
