// Stand-in for the PullToRefresh library's com.jwenfeng.library.pulltorefresh.PullToRefreshLayout:
// holds one scrolling child; pulling down at its top calls refresh(), pulling up at its bottom calls
// loadMore(), with a "刷新中"/"加载中" line shown until finishRefresh()/finishLoadMore().
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PullToRefreshLayout extends FrameLayout {

    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private final float pullDistance;
    private BaseRefreshListener listener;
    private float downY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 48 * getResources().getDisplayMetrics().density;
        header = line("刷新中", Gravity.TOP);
        footer = line("加载中", Gravity.BOTTOM);
    }

    private TextView line(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, touchSlop, 0, touchSlop);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(Color.DKGRAY);
        // Drawn above the child that the layout adds after it.
        view.setTranslationZ(8);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        header.setVisibility(GONE);
    }

    public void finishLoadMore() {
        footer.setVisibility(GONE);
    }

    /** 1 for a pull down at the top, -1 for a pull up at the bottom, else 0. */
    private int pull(float dy) {
        if (listener == null || header.getVisibility() == VISIBLE || footer.getVisibility() == VISIBLE
                || Math.abs(dy) <= touchSlop) {
            return 0;
        }
        View child = getChildCount() > 2 ? getChildAt(2) : null;
        int direction = dy > 0 ? -1 : 1;
        return child != null && child.canScrollVertically(direction) ? 0 : -direction;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    /**
     * Nothing follows the finger here: the library's layout drags its content and header along
     * while the finger moves, but this one only checks, on release, whether the pull reached 48
     * dp.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            int pull = pull(dy);
            if (pull == 1 && dy >= pullDistance) {
                header.setVisibility(VISIBLE);
                listener.refresh();
            } else if (pull == -1 && -dy >= pullDistance) {
                footer.setVisibility(VISIBLE);
                listener.loadMore();
            }
        }
        return true;
    }
}
