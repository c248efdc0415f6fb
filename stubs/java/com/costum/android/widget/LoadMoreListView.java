/*
 * Replacement for the load-more list widget the app was built with (served by no registry): a
 * ListView that calls its OnLoadMoreListener when its last row comes into view, and again after
 * onLoadMoreComplete() once the last row has left the view and come back, so that a page that
 * comes back empty asks no more until the user scrolls.
 */
package com.costum.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean isLoadingMore = false;
	/** Whether the last row has been out of view since the last load was asked for. */
	private boolean endLeftView = true;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		isLoadingMore = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount == 0 || firstVisibleItem + visibleItemCount < totalItemCount) {
			endLeftView = true;
		} else if (onLoadMoreListener != null && !isLoadingMore && endLeftView) {
			isLoadingMore = true;
			endLeftView = false;
			onLoadMoreListener.onLoadMore();
		}
	}
}
