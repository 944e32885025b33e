/*
 * Drives the example activity under Robolectric with synthetic touch events: a down, a wait past
 * the long-press timeout, then moves and an up. The tests check the row's layout, how the
 * adapter's list changes, and the order of the drag callbacks. The main looper is paused, so every
 * step is followed by idle to run posted work and advance the clock. openLogged swaps in a
 * subclass that records each callback in calls before it calls the real one.
 */
package cn.garmevio.recycleview;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.garmevio.recycleview.example.ExampleActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseDragRecycleViewTest {
    /**
     * This must fall inside the row band, from height − 100 to height − 20 with the example's
     * 80-pixel items and 20-pixel bottom padding.
     */
    private static final int ITEM_Y = 410;
    private static final List<String> WORDS = asList("One", "Two", "Three", "Four", "Five", "Six");

    private BaseDragRecycleView view;

    /**
     * Filled only by the view that openLogged installs, in the order the callbacks fire.
     */
    private final List<String> calls = new ArrayList<>();

    private void open() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // The activity's content holds a single child, its drag view.
        view = (BaseDragRecycleView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        idle(0);
    }

    /** Opens the example with its drag view's callbacks logged in calls. */
    private void openLogged() {
        open();
        ExampleActivity activity = (ExampleActivity) view.getContext();
        // A fresh adapter starts every test from the same six words, WORDS.
        view = new ExampleActivity.ExampleDragView(activity, new ExampleActivity.ExampleAdapter()) {
            @Override
            protected void onDragStart() {
                calls.add("start");
                super.onDragStart();
            }

            @Override
            protected void onDragEnd() {
                calls.add("end");
                super.onDragEnd();
            }

            @Override
            protected void isInDeleteRect(boolean isIn) {
                calls.add("in " + isIn);
                super.isInDeleteRect(isIn);
            }
        };
        activity.setContentView(view);
        idle(0);
    }

    private static void idle(int millis) {
        // The extra 20 ms makes a delay of exactly millis, such as the long-press timeout, fire as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis + 20));
    }

    private boolean touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        return view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Long-presses the row at x, moves the finger to each (x, y) point, and lifts it. The first MOVE,
     * in place, is the one that the row takes over from the item when the drag starts.
     */
    private void drag(int x, int... points) {
        touch(MotionEvent.ACTION_DOWN, x, ITEM_Y);
        // Waiting past the timeout fires the item's long-press listener, which makes the view
        // start the drag.
        idle(ViewConfiguration.getLongPressTimeout());
        touch(MotionEvent.ACTION_MOVE, x, ITEM_Y);
        // The points are read as x, y pairs, so an odd count throws an index error.
        for (int i = 0; i < points.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        // The finger lifts at the last point, so at least one pair must be given.
        touch(MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
        idle(500);
    }

    /** The texts of the row's shown items, all visible. */
    private List<String> shownRow() {
        List<String> texts = new ArrayList<>();
        RecyclerView row = view.mRecyclerView;
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            assertEquals(View.VISIBLE, child.getVisibility());
            texts.add(((TextView) child).getText().toString());
        }
        return texts;
    }

    @Test
    public void showsTheAdaptersItemsInOneRowAtTheBottomOfTheScreen() {
        open();
        AbsDragAdapter.Config config = view.mAdapter.m_config;
        RecyclerView row = view.mRecyclerView;
        // The item's top is the height minus the 80-pixel item and the 20-pixel bottom padding.
        int top = view.getHeight() - config.def_item_h - config.def_parent_bottom_padding;
        assertEquals(view.getResources().getDisplayMetrics().heightPixels, view.getHeight());
        // With lefts of 10, 100, 190 and 280, item n spans left to left + 80; x = 140 is inside
        // "Two", 250 is inside "Three", and 50 or 10 is inside the fixed "One".
        assertEquals(asList("One", "Two", "Three", "Four"), shownRow());
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            assertEquals(top, item.getTop());
            int left = i == 0 ? config.def_parent_left_padding : row.getChildAt(i - 1).getRight() + config.def_item_l;
            assertEquals(left, item.getLeft());
        }
        // Child 0 of the view is the example's delete TextView, which is not part of the row.
        assertTrue(view.getChildAt(0) instanceof TextView);
    }

    @Test
    public void declinesPressesAboveAndBelowTheRow() {
        open();
        // y = 50 lies in the delete area, above the row, and y = height − 5 lies in the bottom
        // padding below it.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50, 50));
        assertFalse(touch(MotionEvent.ACTION_DOWN, 50, view.getHeight() - 5));
        assertTrue(touch(MotionEvent.ACTION_DOWN, 50, ITEM_Y));
    }

    @Test
    public void draggingAnItemOverItsNeighbourSwapsThem() {
        openLogged();
        drag(140, 250, ITEM_Y);
        assertEquals(asList("One", "Three", "Two", "Four", "Five", "Six"), view.mAdapter.mData);
        assertEquals(asList("One", "Three", "Two", "Four"), shownRow());
        // The drop lands outside the delete area, so the only report is "in false", followed by
        // the end.
        assertEquals(asList("start", "in false", "end"), calls);
    }

    @Test
    public void theFixedItemIsNeitherDraggedNorDroppedOver() {
        openLogged();
        // Pressing "One" starts no drag and logs nothing. The second drag moves "Two" over "One",
        // which may not be a target, so the list keeps its order.
        drag(50, 50, 50);
        drag(140, 10, ITEM_Y);
        assertEquals(WORDS, view.mAdapter.mData);
        assertEquals(asList("start", "in false", "end"), calls);
    }

    @Test
    public void noDragWhileDragIsDisabled() {
        openLogged();
        view.mAdapter.isDragEnable = false;
        drag(140, 250, ITEM_Y);
        assertEquals(WORDS, view.mAdapter.mData);
        assertEquals(asList(), calls);
    }

    @Test
    public void droppingItemsOnTheDeleteAreaRemovesThem() {
        openLogged();
        // The point (140, 50) is inside the 100-pixel-high delete area, so "Two" is removed on the
        // drop.
        drag(140, 140, 50);
        assertEquals(asList("One", "Three", "Four", "Five", "Six"), view.mAdapter.mData);
        assertEquals(asList("One", "Three", "Four", "Five"), shownRow());
        // After the first delete the list has shifted left, so x = 140 now hits "Three".
        drag(140, 140, 50);
        assertEquals(asList("One", "Four", "Five", "Six"), view.mAdapter.mData);
        assertEquals(asList("One", "Four", "Five", "Six"), shownRow());
        List<String> oneDelete = asList("start", "in true", "in false", "end");
        assertEquals(oneDelete, calls.subList(0, 4));
        assertEquals(oneDelete, calls.subList(4, calls.size()));
    }

    @Test
    public void leavingTheDeleteAreaBeforeTheDropDeletesNothing() {
        openLogged();
        // Entering and then leaving the area is logged, and a second "in false" comes at the drop.
        drag(140, 140, 50, 140, ITEM_Y);
        assertEquals(WORDS, view.mAdapter.mData);
        assertEquals(asList("start", "in true", "in false", "in false", "end"), calls);
    }
}
