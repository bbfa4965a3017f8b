// Stand-in for ImmersionBar (com.gyf.immersionbar): lays the screen under a coloured/transparent status bar, sets dark status-bar icons, sizes a status-bar placeholder view, and reports the navigation bar height.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private final Activity activity;
    private final Fragment fragment;

    private int statusBarViewId;
    private boolean darkFont;
    private float darkFontAlpha;
    private float barAlpha;
    private boolean transparentNavigationBar;

    private ImmersionBar(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity, null);
    }

    /** For a support Fragment: its activity's window; the status bar view is looked up in the fragment's view. */
    public static ImmersionBar with(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalStateException("fragment " + fragment + " is not attached to an activity");
        }
        return new ImmersionBar(activity, fragment);
    }

    /** The view that stands where the status bar is: it gets the status bar's height and colour. */
    public ImmersionBar statusBarView(@IdRes int viewId) {
        this.statusBarViewId = viewId;
        return this;
    }

    /**
     * Dark status bar icons and text. Where the system cannot darken them (before Android 6) the
     * status bar is darkened by alpha instead, so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = statusAlpha;
        return this;
    }

    /** How much black (0..1) is laid over the bars' colour. */
    public ImmersionBar barAlpha(float barAlpha) {
        this.barAlpha = barAlpha;
        return this;
    }

    /** The navigation bar becomes transparent as well, and the content is laid out under it. */
    public ImmersionBar transparentBar() {
        this.transparentNavigationBar = true;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        boolean lightStatusIcons = darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        float statusAlpha = darkFont && !lightStatusIcons ? darkFontAlpha : barAlpha;
        int statusColor = overlayBlack(statusAlpha);

        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (lightStatusIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (transparentNavigationBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        if (transparentNavigationBar) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setNavigationBarColor(overlayBlack(barAlpha));
        }
        window.getDecorView().setSystemUiVisibility(flags);

        if (statusBarViewId != 0) {
            View root = fragment != null ? fragment.getView() : window.getDecorView();
            View statusBarView = root == null ? null : root.findViewById(statusBarViewId);
            if (statusBarView != null) {
                ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
                if (params != null) {
                    params.height = getStatusBarHeight();
                    statusBarView.setLayoutParams(params);
                }
                statusBarView.setBackgroundColor(statusColor);
            }
        }
    }

    /** The height of the navigation bar in pixels, or 0 when the screen shows none. */
    public static int getNavigationBarHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        if (real.x == usable.x && real.y == usable.y) {
            return 0;
        }
        boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        return systemDimension(portrait ? "navigation_bar_height" : "navigation_bar_height_landscape");
    }

    private static int getStatusBarHeight() {
        return systemDimension("status_bar_height");
    }

    private static int systemDimension(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static int overlayBlack(float alpha) {
        float a = Math.max(0f, Math.min(1f, alpha));
        return Color.argb(Math.round(a * 255), 0, 0, 0);
    }
}
