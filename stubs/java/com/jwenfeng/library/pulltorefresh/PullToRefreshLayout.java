/* Stand-in for the PullToRefreshLayout library, which no registry here serves: a layout around one
 * list; a drag down at its top refreshes, a drag up at its end loads more, and a progress view
 * shows until the matching finish call. */
package com.jwenfeng.library.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class PullToRefreshLayout extends FrameLayout {

    private BaseRefreshListener listener;
    private ProgressBar progress;
    private float downY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progress = new ProgressBar(context);
        progress.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListener(BaseRefreshListener listener) {
        this.listener = listener;
    }

    public void finishRefresh() {
        progress.setVisibility(GONE);
    }

    public void finishLoadMore() {
        progress.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return pulled(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pulled(event);
        return true;
    }

    private boolean pulled(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        float dy = event.getY() - downY;
        if (event.getAction() != MotionEvent.ACTION_MOVE || progress.getVisibility() == VISIBLE
                || Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            return false;
        }
        View list = getChildAt(0);
        if (dy > 0 && !list.canScrollVertically(-1)) {
            showProgress(Gravity.TOP);
            listener.refresh();
            return true;
        }
        if (dy < 0 && !list.canScrollVertically(1)) {
            showProgress(Gravity.BOTTOM);
            listener.loadMore();
            return true;
        }
        return false;
    }

    private void showProgress(int gravity) {
        ((LayoutParams) progress.getLayoutParams()).gravity = gravity | Gravity.CENTER_HORIZONTAL;
        progress.setVisibility(VISIBLE);
    }
}
