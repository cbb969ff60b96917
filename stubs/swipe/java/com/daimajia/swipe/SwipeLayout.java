// A small stand-in for the unserved com.daimajia.swipe library, written for this app.
// It holds only what the app calls: a FrameLayout whose drag-edge view is hidden while
// closed and shown (with the surface view shifted aside) while open. No animation.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the open state and the open edge in fields. addDrag hides each registered view, and open()
 * or close() only toggles that view's visibility and shifts the top-most other child by its
 * measured size. Listeners get start, one update and end callbacks. Touch handling claims a drag
 * once it passes touch slop toward an edge that would change the state, but nothing moves while
 * the finger is down. Unlike the library, whose surface follows the finger and reports onUpdate as
 * it moves, the state here jumps in one step on release.
 */
public class SwipeLayout extends FrameLayout {

    /** Stored only; both modes end in the same open state here. */
    public enum ShowMode { PullOut, LayDown }

    /** The edge a drag view sits on; swiping away from that edge reveals it. */
    public enum DragEdge { Left, Right, Top, Bottom }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);
        void onOpen(SwipeLayout layout);
        void onStartClose(SwipeLayout layout);
        void onClose(SwipeLayout layout);
        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);
        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge currentEdge = DragEdge.Right;
    private boolean open;

    private final int touchSlop;
    private float downX, downY;
    private boolean dragging;
    private VelocityTracker velocity;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
    }

    /** Registers child as the view revealed from edge; it stays hidden until the layout opens. */
    public void addDrag(DragEdge edge, View child) {
        if (child == null) {
            dragViews.remove(edge);
            return;
        }
        dragViews.put(edge, child);
        if (!open) currentEdge = edge;
        if (!open || edge != currentEdge) child.setVisibility(GONE);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens on the most recently added edge. */
    public void open() {
        open(currentEdge);
    }

    private void open(DragEdge edge) {
        View drag = dragViews.get(edge);
        if (open || drag == null) return;
        currentEdge = edge;
        for (SwipeListener l : snapshot()) l.onStartOpen(this);
        open = true;
        drag.setVisibility(VISIBLE);
        if (drag.getParent() == this && getWidth() > 0) {
            measureChild(drag, MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        }
        applyOffset();
        notifyUpdate();
        for (SwipeListener l : snapshot()) l.onOpen(this);
    }

    public void close() {
        if (!open) return;
        for (SwipeListener l : snapshot()) l.onStartClose(this);
        open = false;
        View drag = dragViews.get(currentEdge);
        if (drag != null) drag.setVisibility(GONE);
        applyOffset();
        notifyUpdate();
        for (SwipeListener l : snapshot()) l.onClose(this);
    }

    private List<SwipeListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    /** The surface is the top-most direct child that is not a drag view. */
    private View surface() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (!dragViews.containsValue(child)) return child;
        }
        return null;
    }

    private static boolean horizontal(DragEdge edge) {
        return edge == DragEdge.Left || edge == DragEdge.Right;
    }

    /** Shifts the surface away from the open edge by the drag view's size, or back to 0. */
    private void applyOffset() {
        View surface = surface();
        if (surface == null) return;
        View drag = dragViews.get(currentEdge);
        int size = 0;
        if (open && drag != null) {
            size = horizontal(currentEdge) ? drag.getMeasuredWidth() : drag.getMeasuredHeight();
        }
        surface.setTranslationX(currentEdge == DragEdge.Left ? size : currentEdge == DragEdge.Right ? -size : 0);
        surface.setTranslationY(currentEdge == DragEdge.Top ? size : currentEdge == DragEdge.Bottom ? -size : 0);
    }

    private void notifyUpdate() {
        View surface = surface();
        int left = surface == null ? 0 : surface.getLeft() + (int) surface.getTranslationX();
        int top = surface == null ? 0 : surface.getTop() + (int) surface.getTranslationY();
        for (SwipeListener l : snapshot()) l.onUpdate(this, left, top);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Pin each shown drag view (if a direct child) to its own edge.
        for (Map.Entry<DragEdge, View> entry : dragViews.entrySet()) {
            View drag = entry.getValue();
            if (drag.getParent() != this || drag.getVisibility() == GONE) continue;
            int w = drag.getMeasuredWidth();
            int h = drag.getMeasuredHeight();
            int x = entry.getKey() == DragEdge.Right ? getWidth() - getPaddingRight() - w : getPaddingLeft();
            int y = entry.getKey() == DragEdge.Bottom ? getHeight() - getPaddingBottom() - h : getPaddingTop();
            drag.layout(x, y, x + w, y + h);
        }
        applyOffset();
    }

    // ---- touch: a drag past touch slop toward an edge opens it; the opposite way closes ----

    /** The edge a finger movement of (dx, dy) would reveal. */
    private static DragEdge edgeFor(float dx, float dy) {
        if (Math.abs(dx) >= Math.abs(dy)) return dx < 0 ? DragEdge.Right : DragEdge.Left;
        return dy < 0 ? DragEdge.Bottom : DragEdge.Top;
    }

    private static DragEdge opposite(DragEdge edge) {
        switch (edge) {
            case Left: return DragEdge.Right;
            case Right: return DragEdge.Left;
            case Top: return DragEdge.Bottom;
            default: return DragEdge.Top;
        }
    }

    /** True if a movement toward edge would change the state (open it, or close the open one). */
    private boolean acts(DragEdge edge) {
        return open ? edge == opposite(currentEdge) : dragViews.containsKey(edge);
    }

    private void track(MotionEvent ev) {
        if (velocity == null) velocity = VelocityTracker.obtain();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocity.clear();
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        }
        velocity.addMovement(ev);
    }

    private void checkDrag(MotionEvent ev) {
        if (dragging) return;
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.max(Math.abs(dx), Math.abs(dy)) > touchSlop && acts(edgeFor(dx, dy))) {
            dragging = true;
            ViewParent parent = getParent();
            if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void reset() {
        dragging = false;
        if (velocity != null) {
            velocity.recycle();
            velocity = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragViews.isEmpty()) return false;
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) reset();
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragViews.isEmpty()) return super.onTouchEvent(ev);
        track(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                checkDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocity.computeCurrentVelocity(1000);
                    float xvel = velocity.getXVelocity();
                    float yvel = velocity.getYVelocity();
                    for (SwipeListener l : snapshot()) l.onHandRelease(this, xvel, yvel);
                    // The outcome depends only on the direction of the whole movement from the
                    // down point, so a short slow drag and a fast fling act alike; the velocity
                    // computed above reaches listeners through onHandRelease but does not affect
                    // the outcome.
                    DragEdge edge = edgeFor(ev.getX() - downX, ev.getY() - downY);
                    if (acts(edge)) {
                        if (open) close();
                        else open(edge);
                    }
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                reset();
                break;
        }
        return true;
    }
}
