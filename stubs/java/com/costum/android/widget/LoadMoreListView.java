/*
 * Replacement for the load-more list widget the app was built with (served by no registry): a
 * ListView that calls its OnLoadMoreListener once when its last row comes into view, and not
 * again until onLoadMoreComplete() is called and the list has grown since that load.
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
	/** Row count when the last load was asked for; an empty page leaves it unchanged. */
	private int lastLoadCount = -1;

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
		if (onLoadMoreListener != null && !isLoadingMore && totalItemCount > 0
				&& totalItemCount != lastLoadCount
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoadingMore = true;
			lastLoadCount = totalItemCount;
			onLoadMoreListener.onLoadMore();
		}
	}
}
