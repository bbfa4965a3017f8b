// Stand-in for LRecyclerView (jdsjlzx) LRecyclerView: a RecyclerView with pull-to-refresh; pulling the top of the list down past a threshold shows the refreshing header and tells the OnRefreshListener until refreshComplete.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnRefreshListener;

/**
 * The refresh header here is a plain text row sized by the drag, with no arrow or progress
 * animation and no load-more footer as the library has.
 */
public class LRecyclerView extends RecyclerView {

    private static final float DRAG_RATE = 2f;

    private final TextView refreshHeader;
    private final int refreshHeight;
    private OnRefreshListener refreshListener;
    private boolean refreshing;
    private float lastY = -1;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setTextColor(0xFF999999);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter instanceof LRecyclerViewAdapter) {
            ((LRecyclerViewAdapter) adapter).setRefreshHeader(refreshHeader);
        }
        super.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    /** The refresh is over: the header closes. pageSize is the number of rows the refresh brought. */
    public void refreshComplete(int pageSize) {
        refreshing = false;
        setHeaderHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (!refreshing && refreshListener != null && isAtTop()) {
                    int height = headerHeight();
                    if (deltaY > 0 || height > 0) {
                        setHeaderHeight(Math.max(0, (int) (height + deltaY / DRAG_RATE)));
                        refreshHeader.setText(headerHeight() >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                        if (headerHeight() > 0) {
                            return true;
                        }
                    }
                }
                break;
            default:
                lastY = -1;
                if (!refreshing && headerHeight() > 0) {
                    if (headerHeight() >= refreshHeight && refreshListener != null) {
                        refreshing = true;
                        setHeaderHeight(refreshHeight);
                        refreshHeader.setText("正在刷新...");
                        refreshListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    /** The list shows its first row (the header, at position 0) from its top. */
    private boolean isAtTop() {
        return refreshHeader.getParent() == this && refreshHeader.getTop() >= 0 || headerHeight() > 0;
    }

    private int headerHeight() {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        return params == null ? 0 : Math.max(0, params.height);
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = refreshHeader.getLayoutParams();
        if (params != null) {
            params.height = height;
            refreshHeader.setLayoutParams(params);
        }
    }
}
