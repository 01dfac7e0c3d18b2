/*
 * Gives BaseQuickAdapter's load-more footer the app's own layout and the ids of its loading,
 * failed and finished views.
 */
package com.mj.videoclip.utils;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.mj.videoclip.R;

public class CustomLoadMoreView extends LoadMoreView {

    @Override
    public int getLayoutId() {
        return R.layout.mj_view_load_more;
    }

    /**
     * All three ids must exist in mj_view_load_more, because the library shows one of them for
     * each load-more state.
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.mj_load_more_loading;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.mj_load_more_fail;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.mj_load_more_end;
    }
}
