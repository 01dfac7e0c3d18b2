// Stand-in for BaseRecyclerViewAdapterHelper 2.x's LoadMoreView: the footer description a subclass gives
// (its layout and the ids of the loading / fail / end views).
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public boolean isLoadEndGone() {
        return false;
    }

    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
