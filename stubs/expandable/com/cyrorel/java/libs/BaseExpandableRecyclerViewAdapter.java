// Stand-in for the expandable RecyclerView adapter base (com.cyrorel.java.libs): the app uses only its group-bean interface and group view holder, so only those are given.
package com.cyrorel.java.libs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class BaseExpandableRecyclerViewAdapter {

    private BaseExpandableRecyclerViewAdapter() {
    }

    /** A group row that holds child rows of type T. */
    public interface BaseGroupBean<T> {
        int getChildCount();

        T getChildAt(int childIndex);

        boolean isExpandable();
    }

    /** The holder of a group row, told when its group opens or closes. */
    public abstract static class BaseGroupViewHolder extends RecyclerView.ViewHolder {

        public BaseGroupViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onExpandStatusChanged(RecyclerView.Adapter relatedAdapter, boolean isExpanding);
    }
}
