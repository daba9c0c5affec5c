// Stand-in for androidx.swiperefreshlayout (SwipeRefreshLayout) written for this project.
package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

/** Holds one content child; a downward pull of at least 64dp from its top, then release, starts a refresh. */
public class SwipeRefreshLayout extends ViewGroup {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final ProgressBar spinner;
    private final int touchSlop;
    private final float triggerDistance;
    private final int spinnerSize;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean beingDragged;
    private int activePointerId = -1;
    private float initialDownY;
    private float initialMotionY;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 64 * density;
        spinnerSize = (int) (40 * density);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(View.GONE);
        addView(spinner, new LayoutParams(spinnerSize, spinnerSize));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows or hides the spinner; does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        if (refreshing) bringChildToFront(spinner);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != spinner) return child;
        }
        return null;
    }

    private boolean canChildScrollUp() {
        View target = getTarget();
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        View target = getTarget();
        if (target != null) {
            int w = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight());
            int h = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
            target.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        }
        spinner.measure(MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(spinnerSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            int left = getPaddingLeft(), top = getPaddingTop();
            target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        }
        int left = (getMeasuredWidth() - spinner.getMeasuredWidth()) / 2;
        int top = getPaddingTop() + spinnerSize / 2;
        spinner.layout(left, top, left + spinner.getMeasuredWidth(), top + spinner.getMeasuredHeight());
    }

    private float yOf(MotionEvent ev) {
        int index = ev.findPointerIndex(activePointerId);
        return ev.getY(index < 0 ? 0 : index);
    }

    private void startDragIfPastSlop(float y) {
        if (!beingDragged && y - initialDownY > touchSlop) {
            beingDragged = true;
            initialMotionY = initialDownY + touchSlop;
        }
    }

    /** Follows a gesture's down, move and cancel; returns whether it has become a pull. */
    private boolean track(MotionEvent ev) {
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP are ignored, so once the tracked finger lifts
        // while others stay down, yOf falls back to pointer index 0; the library switches to
        // another pointer.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPastSlop(yOf(ev));
                break;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                activePointerId = -1;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            beingDragged = false;
            activePointerId = -1;
            return false;
        }
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float y = yOf(ev);
            startDragIfPastSlop(y);
            boolean trigger = beingDragged && y - initialMotionY >= triggerDistance;
            beingDragged = false;
            activePointerId = -1;
            // The listener runs at once on release, while the library calls it after the spinner's
            // animation ends; no spinner follows the finger during the pull here either.
            if (trigger) {
                setRefreshing(true);
                if (listener != null) listener.onRefresh();
            }
            return false;
        }
        track(ev);
        return ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
    }
}
