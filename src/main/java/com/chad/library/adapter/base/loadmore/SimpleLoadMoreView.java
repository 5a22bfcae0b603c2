/*
 * Supplies the library's stock load-more footer: its layout, and the ids of the views in that
 * layout that are shown while loading, after a failed load and at the end.
 */
package com.chad.library.adapter.base.loadmore;

public final class SimpleLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return com.chad.library.R.layout.quick_view_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return com.chad.library.R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.chad.library.R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return com.chad.library.R.id.load_more_load_end_view;
    }
}
