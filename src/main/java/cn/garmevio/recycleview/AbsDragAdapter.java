/*
 * Keeps the row's items in a list that subclasses read, and binds every item view with one shared
 * long-press listener that hands the holder and its adapter position to the callback set by
 * setOnCallBack. It then applies the view's moves and deletes to that list, each followed by the
 * matching notify call so the row redraws. Both setRecyclerView and setOnCallBack must be called
 * before an item can be long-pressed, because the listener dereferences both fields.
 */
package cn.garmevio.recycleview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * The adapter of a BaseDragRecycleView's row: holds its items, hands a long press on an item to the
 * view, which starts the drag, and applies the drag's moves and deletes.
 */
public abstract class AbsDragAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The row's sizes, in pixels. */
    public static class Config {
        public int def_item_h;
        public int def_item_l;
        public int def_parent_left_padding;
        public int def_parent_right_padding;
        public int def_parent_bottom_padding;
    }

    public interface OnLongClickCallBack {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    public Config m_config;

    public boolean isDragEnable = true;

    protected List<T> mData;

    private OnLongClickCallBack mOnLongClickCallBack;

    private RecyclerView mRecyclerView;

    private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the press unconsumed, so no drag starts and the callback is
            // never reached.
            if (!isDragEnable) {
                return false;
            }
            RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
            mOnLongClickCallBack.onLongClick(holder, holder.getAdapterPosition());
            return true;
        }
    };

    public AbsDragAdapter(Config config, List<T> data) {
        m_config = config;
        mData = data;
    }

    public void setOnCallBack(OnLongClickCallBack callBack) {
        mOnLongClickCallBack = callBack;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // A view hidden when it was dropped on the delete area shows again when it is reused.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.itemView.setOnLongClickListener(mOnLongClickListener);
        // The base three-argument version calls the two-argument onBindViewHolder, which
        // subclasses implement to fill the item.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Moves the source item to the target's place: two neighbours swap.
     */
    public boolean onItemMove(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Removing first shifts the later items left, so the add at to lands in the target's slot:
        // for A B C with from 1 and to 2, the list becomes A C then A C B.
        mData.add(to, mData.remove(from));
        notifyItemMoved(from, to);
        return true;
    }

    public void onItemDelete(int position) {
        // The remove is by index, and every later item moves one position left.
        mData.remove(position);
        notifyItemRemoved(position);
    }
}
