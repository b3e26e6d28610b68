// Small stand-in for the SmartRefreshLayout 1.x library, written for this project: only what the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 功能: 包住内容视图的刷新布局; 内容在顶部时下拉触发刷新, 在底部时上拉触发加载更多
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** 松手时触发所需的拖动距离 (dp) */
    private static final int TRIGGER_DP = 64;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final int triggerDistance;
    private float downX;
    private float downY;
    /** 1 为下拉, -1 为上拉, 0 为未拖动 */
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    /** 直接进入刷新: 内容下移并通知刷新监听 */
    public boolean autoRefresh() {
        if (refreshing || loading || onRefreshListener == null) {
            return false;
        }
        refreshing = true;
        moveContent(triggerDistance);
        onRefreshListener.onRefresh(this);
        return true;
    }

    /** 直接进入加载更多: 内容上移并通知加载监听 */
    public boolean autoLoadMore() {
        if (refreshing || loading || onLoadMoreListener == null) {
            return false;
        }
        loading = true;
        moveContent(-triggerDistance);
        onLoadMoreListener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (refreshing) {
            refreshing = false;
            resetContent();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (loading) {
            loading = false;
            resetContent();
        }
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (refreshing || loading || getChildCount() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            default:
                break;
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing || loading || getChildCount() == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没接手按下事件时, 由这里接着跟踪
                downX = ev.getX();
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    checkDrag(ev);
                }
                if (dragDirection != 0) {
                    // 只跟随拉动方向, 阻尼为一半
                    moveContent(dragDirection > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
                int direction = dragDirection;
                dragDirection = 0;
                boolean started = false;
                if (direction != 0 && Math.abs(dy / 2) >= triggerDistance) {
                    started = direction > 0 ? autoRefresh() : autoLoadMore();
                }
                if (!started) {
                    resetContent();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                resetContent();
                break;
            default:
                break;
        }
        return true;
    }

    /** 竖直拖动超过阈值时定方向: 内容到顶才算下拉, 到底才算上拉 */
    private void checkDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(ev.getX() - downX)) {
            return;
        }
        if (dy > 0 && onRefreshListener != null && !canScroll(getChildAt(0), -1, downX, downY)) {
            dragDirection = 1;
        } else if (dy < 0 && onLoadMoreListener != null && !canScroll(getChildAt(0), 1, downX, downY)) {
            dragDirection = -1;
        }
    }

    /** 按下点下方的视图 (或其子视图) 能否再朝 direction 滚动 (-1 向上, 1 向下) */
    private boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x + view.getScrollX() - view.getLeft();
            float localY = y + view.getScrollY() - view.getTop();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the library, this stub draws no header or footer: dragging, refreshing and loading
     * only shift the first child and leave the uncovered space blank.
     */
    private void moveContent(float offset) {
        if (getChildCount() > 0) {
            getChildAt(0).animate().cancel();
            getChildAt(0).setTranslationY(offset);
        }
    }

    private void resetContent() {
        if (getChildCount() > 0) {
            getChildAt(0).animate().translationY(0).setDuration(200).start();
        }
    }
}
