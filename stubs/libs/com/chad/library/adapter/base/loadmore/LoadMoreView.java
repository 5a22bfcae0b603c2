// Stand-in for BaseRecyclerViewAdapterHelper's LoadMoreView (com.chad.library, served by no registry):
// the footer of a list that loads more, named by its layout and the ids of its loading, failed and
// ended views; only the members that the app's SimpleLoadMoreView overrides.
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {

    public abstract int getLayoutId();

    /** The id of the view shown while loading. */
    protected abstract int getLoadingViewId();

    /** The id of the view shown when loading failed. */
    protected abstract int getLoadFailViewId();

    /** The id of the view shown when there is nothing more. */
    protected abstract int getLoadEndViewId();
}
