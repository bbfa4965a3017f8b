// Stand-in for FlycoTabLayout SlidingTabLayout: a scrollable row of titled tabs bound to a ViewPager; a tap turns the pager and tells the OnTabSelectListener, a swipe of the pager moves the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private String[] titles = new String[0];
    private int currentTab;
    private boolean tabSpaceEqual;
    private float tabPaddingDp = 20;
    private OnTabSelectListener listener;

    /**
     * Only the page the pager settles on is followed here, so the indicator jumps to it. The
     * library's SlidingTabLayout also follows onPageScrolled, so its indicator slides along with
     * the swipe.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            showSelected(position);
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows one tab per title for the pages of viewPager and keeps the two in step. */
    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        // This stub rejects only null or empty titles. The library's SlidingTabLayout also throws
        // when the pager or its adapter is null, or when the number of titles differs from the
        // page count.
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be EMPTY !");
        }
        this.titles = titles;
        viewPager.addOnPageChangeListener(pageListener);
        buildTabs();
        showSelected(viewPager.getCurrentItem());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    /** Selects a tab and turns the pager to its page. */
    public void setCurrentTab(int currentTab) {
        if (viewPager != null && viewPager.getCurrentItem() != currentTab) {
            viewPager.setCurrentItem(currentTab);
        }
        showSelected(currentTab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** True: the tabs share the width equally; false: each tab is as wide as its title plus padding. */
    public void setTabSpaceEqual(boolean tabSpaceEqual) {
        this.tabSpaceEqual = tabSpaceEqual;
        buildTabs();
    }

    /** The space left and right of each title, in dp. */
    public void setTabPadding(float tabPaddingDp) {
        this.tabPaddingDp = tabPaddingDp;
        buildTabs();
    }

    private void buildTabs() {
        strip.removeAllViews();
        int padding = (int) (tabPaddingDp * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = TabStyle.newTab(getContext(), titles[i]);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == currentTab) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        setCurrentTab(position);
                        if (listener != null) {
                            listener.onTabSelect(position);
                        }
                    }
                }
            });
            LinearLayout.LayoutParams params = tabSpaceEqual
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            strip.addView(tab, params);
        }
        showSelected(currentTab);
    }

    private void showSelected(int position) {
        currentTab = position;
        for (int i = 0; i < strip.getChildCount(); i++) {
            TabStyle.select((TextView) strip.getChildAt(i), i == position);
        }
        final View tab = strip.getChildAt(position);
        if (tab != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TabStyle.drawIndicator(canvas, strip.getChildAt(currentTab), getHeight(), indicatorPaint);
    }
}
