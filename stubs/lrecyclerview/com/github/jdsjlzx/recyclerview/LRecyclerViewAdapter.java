// Stand-in for LRecyclerView (jdsjlzx) LRecyclerViewAdapter: wraps the app's adapter and puts the pull-to-refresh header of its LRecyclerView in front of the app's items.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only the pull-to-refresh header is placed before the app's items in this stub. The library's
 * adapter also takes extra header and footer views (addHeaderView, addFooterView) and item click
 * listeners, and this stub offers none of these.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = 0x10002001;

    private final RecyclerView.Adapter innerAdapter;
    private View refreshHeader;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /** Set by LRecyclerView when this adapter is given to it. */
    void setRefreshHeader(View refreshHeader) {
        this.refreshHeader = refreshHeader;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return innerAdapter.getItemCount() + (refreshHeader != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (refreshHeader != null) {
            return position == 0 ? TYPE_REFRESH_HEADER : innerAdapter.getItemViewType(position - 1);
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            if (refreshHeader.getParent() instanceof ViewGroup) {
                ((ViewGroup) refreshHeader.getParent()).removeView(refreshHeader);
            }
            return new RecyclerView.ViewHolder(refreshHeader) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_REFRESH_HEADER) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, refreshHeader != null ? position - 1 : position);
    }
}
