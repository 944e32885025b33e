/*
 * A horizontal drag-and-drop row of items inside a FrameLayout: long-pressing an item starts a
 * drag, moving it over another item swaps them through the adapter, and releasing it over a delete
 * rectangle removes it. init wires the delete view, the paddings, the layout manager, the adapter
 * and the ItemTouchHelper. The long-click callback sets mDragView, which getMovementFlags needs
 * before any drag can move. The inner RecyclerView tracks touch points to flag delete-area entry
 * and a delete drop, and clearView later performs the deletion and resets that shared state.
 * Subclasses supply the delete rectangle and view, which holders may move, and the drag and
 * delete-area hooks.
 */
package cn.garmevio.recycleview;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import cn.garmevio.tianutils.ShareData;

@SuppressWarnings("all")
@Deprecated
public abstract class BaseDragRecycleView extends FrameLayout {
    private static final String TAG = "DragRecycleView";
    /**
     * adapter
     */
    protected AbsDragAdapter mAdapter;
    /**
     * rv
     */
    protected RecyclerView mRecyclerView; //拖拽列表
    /**
     * itemTouchHelper
     */
    private ItemTouchHelper mItemTouchHelper;
    /**
     * 正在拖拽的view
     */
    private View mDragView;                //正在拖拽view
    /**
     * 删除的矩形
     */
    private Rect mDeleteRect;            //删除图标的区域

    /**
     * 是否正在删除
     */
    private boolean isDelete;

    /**
     * 是否在删除区域内
     */
    private boolean isInDeleteRect;

    /**
     * topPadding
     */
    private int topPadding;
    /**
     * bottomPadding
     */
    private int bottomPadding;

    /**
     * 获取删除图标的区域
     */
    protected abstract Rect getDeleteRect();

    /**
     * 添加 删除图标
     */
    protected abstract View addDeleteView();

    /**
     * The adapter must be stored before init runs, because init reads its config and registers
     * callbacks on it.
     */
    public BaseDragRecycleView(@NonNull Context context, AbsDragAdapter adapter) {
        super(context);
        mAdapter = adapter;
        init();
    }


    private void init() {
        // The delete view is added before getDeleteRect is asked for its area, and the returned
        // view is ignored here.
        addDeleteView();
        bottomPadding = mAdapter.m_config.def_parent_bottom_padding;
        mDeleteRect = getDeleteRect();

        // Anchors the item row to the screen bottom: with a screen height of 1920, an item height
        // of 200 and a bottom padding of 100, the row starts at y 1620.
        topPadding = ShareData.m_screenHeight - mAdapter.m_config.def_item_h - bottomPadding;

        mRecyclerView = initRecycleView();
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setHorizontalScrollBarEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new ListItemDecoration(mAdapter.m_config.def_item_l, 1));

        mRecyclerView.setPadding(mAdapter.m_config.def_parent_left_padding, topPadding, mAdapter.m_config.def_parent_right_padding, bottomPadding);

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnCallBack(onLongClickCallBack);
        mAdapter.setRecyclerView(mRecyclerView);
        // Turning off clipping lets items draw inside the large top padding while they are dragged
        // up toward the delete area.
        mRecyclerView.setClipToPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mRecyclerView, params);

        // Attached only after the adapter and layout manager are set, so the helper works on a
        // fully configured list.
        mItemTouchHelper = new ItemTouchHelper(initDragCallBack());
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * rv
     */
    protected FullRecycleView initRecycleView() {
        return new FullRecycleView(getContext());
    }

    protected DragCallBack initDragCallBack() {
        return new DragCallBack();
    }


    /**
     * dragCallBack
     */
    class DragCallBack extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // A null mDragView means the drag did not come from this class's long-click callback,
            // so returning 0 blocks all movement.
            if (mDragView == null || !isHolderCanDragOrMove(viewHolder)) {
                return 0;
            }

            // All four directions are allowed so an item can be lifted out of the row into the
            // delete rectangle; swiping is disabled.
            int dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            int swipeFlag = 0;
            return makeMovementFlags(dragFlag, swipeFlag);
        }

        @Override
        public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
            // A zero duration stops a deleted item from animating back into its slot before it is
            // removed.
            if (isDelete) {
                return 0;
            }
            return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            //两个Item交换位置的回调
            return mAdapter.onItemMove(source, target);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            // isDelete is set by the touch-up handler, and the deletion happens here with the
            // holder's position at drop time. The flags and the delete-area hook are reset after
            // every drag, deleted or not.
            if (isDelete) {
                isDelete = false;
                mAdapter.onItemDelete(viewHolder.getAdapterPosition());
            }
            mDragView = null;
            isInDeleteRect = false;
            isInDeleteRect(false);
            onDragEnd();
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // Even with this enabled, getMovementFlags still blocks a drag until the long-click
            // callback has set mDragView.
            return mAdapter.isDragEnable;
        }

        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
            // Holders that may not move are never valid swap targets, so fixed items keep their
            // place.
            if (!isHolderCanDragOrMove(target)) {
                return false;
            }
            return super.canDropOver(recyclerView, current, target);
        }
    }

    /**
     * holder item 是否允许拖拽 位置交换
     */
    protected abstract boolean isHolderCanDragOrMove(RecyclerView.ViewHolder viewHolder);

    /**
     * 开始拖拽
     */
    protected abstract void onDragStart();

    /**
     * 结束拖拽
     */
    protected abstract void onDragEnd();

    /**
     * 是否进入删除状态
     */
    protected abstract void isInDeleteRect(boolean isIn);

    /**
     * 长按事件
     */
    private AbsDragAdapter.OnLongClickCallBack onLongClickCallBack = new AbsDragAdapter.OnLongClickCallBack() {

        @Override
        public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {
            // Long presses on fixed holders start nothing.
            if (!isHolderCanDragOrMove(viewHolder)) {
                return;
            }
            mDragView = viewHolder.itemView;
            mItemTouchHelper.startDrag(viewHolder);
            onDragStart();
        }
    };

    /**
     * 对RecycleView做监听，预设删除框的矩形位置，在这个范围时做删除操作
     */
    class FullRecycleView extends RecyclerView {

        protected int x;

        protected int y;

        public FullRecycleView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    y = (int) e.getY();
                    // A gesture is only accepted inside the item row band: with topPadding 1620
                    // and an item height of 200, y values from 1620 to 1820 pass and the rest are
                    // dropped.
                    if (y < topPadding || y > topPadding + mAdapter.m_config.def_item_h) {
                        return false;
                    }
                    break;
            }
            return super.dispatchTouchEvent(e);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each new gesture clears the delete state left by the last one.
                    isDelete = false;
                    isInDeleteRect = false;
                    isInDeleteRect(false);
                    break;

                case MotionEvent.ACTION_MOVE:
                    x = (int) e.getX();
                    y = (int) e.getY();
                    // isInDeleteRect(boolean) fires only on transitions, not on every move event.
                    if (mDeleteRect.contains(x, y)) {
                        if (!isInDeleteRect) {
                            isInDeleteRect = true;
                            isInDeleteRect(true);
                        }
                    } else {
                        if (isInDeleteRect) {
                            isInDeleteRect = false;
                            isInDeleteRect(false);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // The check uses the last coordinates saved by the move events, not the up
                    // event's own point.
                    if (mDeleteRect.contains(x, y)) {
                        isDelete = true;
                        if (mDragView != null) {
                            // The view is hidden at once so it does not show again before
                            // clearView removes the item.
                            mDragView.setVisibility(INVISIBLE);
                        }
                    }
                    break;
            }
            return super.onTouchEvent(e);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (h < ShareData.m_screenHeight) {

        }
    }
}
