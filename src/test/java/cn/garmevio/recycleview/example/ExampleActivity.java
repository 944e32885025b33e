/*
 * Shows a full-screen row of six words and a hidden delete bar across the top 100 pixels. The bar
 * appears while a drag runs and turns red while the finger is over it. ExampleDragView supplies
 * the delete view, the delete rectangle, the rule that keeps the first item fixed and the drag
 * callbacks, while ExampleAdapter supplies square text items and the sizes that place them.
 */
package cn.garmevio.recycleview.example;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import cn.garmevio.recycleview.AbsDragAdapter;
import cn.garmevio.recycleview.BaseDragRecycleView;

/**
 * The library's example: long-press a word of the row to drag it, or drop it on the top block to
 * delete it. The first word is fixed.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No action bar: the row is placed from the screen's height.
        setTheme(android.R.style.Theme_Material_NoActionBar_Fullscreen);
        super.onCreate(savedInstanceState);
        setContentView(new ExampleDragView(this, new ExampleAdapter()));
    }

    public static class ExampleAdapter extends AbsDragAdapter<String> {

        public ExampleAdapter() {
            // The words are copied into an ArrayList because the adapter removes and inserts
            // items, and a plain Arrays.asList list is fixed-size and throws on remove.
            super(new Config(), new ArrayList<>(Arrays.asList("One", "Two", "Three", "Four", "Five", "Six")));
            // The sizes can be set after super because the adapter keeps this same Config object.
            m_config.def_item_h = 80;
            m_config.def_item_l = 10;
            m_config.def_parent_left_padding = 10;
            m_config.def_parent_right_padding = 10;
            m_config.def_parent_bottom_padding = 20;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView item = new TextView(parent.getContext());
            // Each item is a square whose side is def_item_h (80 pixels).
            item.setLayoutParams(new RecyclerView.LayoutParams(m_config.def_item_h, m_config.def_item_h));
            item.setGravity(Gravity.CENTER);
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(0xFF1565C0);
            // ViewHolder is abstract, so an empty anonymous subclass is needed.
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(mData.get(position));
        }
    }

    public static class ExampleDragView extends BaseDragRecycleView {
        /**
         * The delete rectangle in getDeleteRect has this same height.
         */
        private static final int DELETE_HEIGHT = 100;
        private static final int DELETE_COLOR = 0xFF616161;

        // Set by addDeleteView, from the super constructor: an initializer would reset it.
        private TextView mDeleteView;

        public ExampleDragView(Context context, AbsDragAdapter adapter) {
            super(context, adapter);
        }

        @Override
        protected View addDeleteView() {
            mDeleteView = new TextView(getContext());
            mDeleteView.setText("Delete");
            mDeleteView.setGravity(Gravity.CENTER);
            mDeleteView.setTextColor(Color.WHITE);
            mDeleteView.setBackgroundColor(DELETE_COLOR);
            // The bar stays hidden until onDragStart shows it.
            mDeleteView.setVisibility(INVISIBLE);
            addView(mDeleteView, new LayoutParams(LayoutParams.MATCH_PARENT, DELETE_HEIGHT));
            return mDeleteView;
        }

        @Override
        protected Rect getDeleteRect() {
            // The rectangle covers the full screen width and the top 100 pixels, so the tests'
            // drop at y = 50 falls inside it.
            return new Rect(0, 0, getResources().getDisplayMetrics().widthPixels, DELETE_HEIGHT);
        }

        @Override
        protected boolean isHolderCanDragOrMove(RecyclerView.ViewHolder viewHolder) {
            // Position 0 can neither be dragged nor have another item moved over it.
            return viewHolder.getAdapterPosition() != 0;
        }

        @Override
        protected void onDragStart() {
            mDeleteView.setVisibility(VISIBLE);
        }

        @Override
        protected void onDragEnd() {
            mDeleteView.setVisibility(INVISIBLE);
        }

        @Override
        protected void isInDeleteRect(boolean isIn) {
            // The bar is red while the finger is over it and returns to grey when the finger
            // leaves.
            mDeleteView.setBackgroundColor(isIn ? 0xFFC62828 : DELETE_COLOR);
        }
    }
}
