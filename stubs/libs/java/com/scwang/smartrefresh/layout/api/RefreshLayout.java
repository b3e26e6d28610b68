// Small stand-in for the SmartRefreshLayout 1.x library, written for this project: only what the app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * 功能: 刷新布局接口, 监听器拿到它来结束刷新或加载
 */
public interface RefreshLayout {

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);
}
