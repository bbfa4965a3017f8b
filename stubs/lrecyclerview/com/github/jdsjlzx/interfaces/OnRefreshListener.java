// Stand-in for LRecyclerView (jdsjlzx) OnRefreshListener: told when the user pulls the list down to refresh it.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
