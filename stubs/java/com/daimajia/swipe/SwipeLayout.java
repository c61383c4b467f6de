/*
 * Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout), which no served Maven repository has.
 * A FrameLayout whose last child is the surface and whose child given to addDrag(DragEdge.Right, view) is the
 * bottom view, kept at the right edge under the surface (ShowMode.LayDown). A horizontal drag slides the surface
 * left by up to the bottom view's width; on release it settles open (past half way or flung left) or closed.
 * SwipeListeners are told onStartOpen/onStartClose, onUpdate, onHandRelease, onOpen and onClose as the real one.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeLayout extends FrameLayout {

    public enum ShowMode {
        LayDown
    }

    /**
     * Only Right exists here, whereas the library's DragEdge also has Left, Top and Bottom.
     */
    public enum DragEdge {
        Right
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private final int touchSlop;
    private final int minFlingVelocity;
    private ShowMode showMode = ShowMode.LayDown;
    private View bottomView;
    /** How far the surface is slid left, in px: 0 when closed, -dragDistance() when open. */
    private int offset;
    private float downX;
    private float downY;
    private int downOffset;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    /**
     * The stored mode is never read, so layout is always LayDown in this stub; the library also
     * offers PullOut and lays that mode out differently.
     */
    public void setShowMode(ShowMode mode) {
        showMode = mode;
        requestLayout();
    }

    /** The child revealed when the surface is dragged away from that edge. */
    public void addDrag(DragEdge dragEdge, View child) {
        // The edge argument is ignored: the child always becomes the single bottom view revealed
        // from the right, while the library keeps one bottom view per edge.
        bottomView = child;
        requestLayout();
    }

    public void addSwipeListener(SwipeListener listener) {
        swipeListeners.add(listener);
    }

    public void removeAllSwipeListener() {
        swipeListeners.clear();
    }

    private View surfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int dragDistance() {
        if (bottomView == null || bottomView.getVisibility() == GONE || bottomView == surfaceView()) {
            return 0;
        }
        return bottomView.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bottomView != null && bottomView != surfaceView()) {
            // LayDown: the bottom view rests against the right edge, under the surface
            int bottomRight = right - left - getPaddingRight();
            bottomView.layout(bottomRight - bottomView.getMeasuredWidth(), bottomView.getTop(),
                    bottomRight, bottomView.getBottom());
        }
        offset = Math.max(-dragDistance(), Math.min(0, offset));
        View surface = surfaceView();
        if (surface != null && offset != 0) {
            surface.offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(event);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return false;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // onInterceptTouchEvent always sees (and tracks) ACTION_DOWN
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            trackVelocity(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(event)) {
                    setOffset(downOffset + (int) (event.getX() - downX));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        downOffset = offset;
        dragging = false;
    }

    /** True once the finger has moved horizontally past the touch slop with something to reveal. */
    private boolean checkDragStart(MotionEvent event) {
        if (!dragging) {
            float dx = event.getX() - downX;
            float dy = event.getY() - downY;
            if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && dragDistance() > 0) {
                dragging = true;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        }
        return dragging;
    }

    private void release() {
        float xvel = 0;
        float yvel = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            xvel = velocityTracker.getXVelocity();
            yvel = velocityTracker.getYVelocity();
        }
        for (SwipeListener listener : new ArrayList<>(swipeListeners)) {
            listener.onHandRelease(this, xvel, yvel);
        }
        boolean open;
        if (Math.abs(xvel) >= minFlingVelocity) {
            open = xvel < 0;
        } else {
            open = offset < -dragDistance() / 2;
        }
        setOffset(open ? -dragDistance() : 0);
    }

    private void endTouch() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void setOffset(int newOffset) {
        int distance = dragDistance();
        newOffset = Math.max(-distance, Math.min(0, newOffset));
        View surface = surfaceView();
        if (newOffset == offset || surface == null) {
            return;
        }
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        if (offset == 0) {
            for (SwipeListener listener : listeners) {
                listener.onStartOpen(this);
            }
        } else if (offset == -distance) {
            for (SwipeListener listener : listeners) {
                listener.onStartClose(this);
            }
        }
        surface.offsetLeftAndRight(newOffset - offset);
        offset = newOffset;
        for (SwipeListener listener : listeners) {
            listener.onUpdate(this, surface.getLeft(), surface.getTop());
        }
        if (offset == 0) {
            for (SwipeListener listener : listeners) {
                listener.onClose(this);
            }
        } else if (offset == -distance) {
            for (SwipeListener listener : listeners) {
                listener.onOpen(this);
            }
        }
    }
}
