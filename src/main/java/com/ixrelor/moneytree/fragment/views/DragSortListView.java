/*
 * Shows a list of "name&id" strings and edits that list in place as rows are checked, pinned,
 * dragged or deleted. setAdapter stores the caller's list and icons, and RowAdapter builds each
 * row in code. A press on a row's handle is taken in onInterceptTouchEvent, and from then on
 * onTouchEvent moves the row step by step through moveItem and scrolls near the edges.
 * dispatchDraw paints a snapshot of the row under the finger. Check marks live in ListView's
 * per-position choice state, which moveItem rebuilds so the marks follow their rows. The listener
 * hears item clicks, each move and each deletion.
 */
package com.ixrelor.moneytree.fragment.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;

import java.util.ArrayList;
import java.util.List;

/**
 * Favourites sort list. Each row ("name&id") shows a check mark, the name over the code, a
 * "pin to top" button and a drag handle. Tapping a row checks it; the top button moves the row
 * to position 0; pressing the handle lifts the row, which follows the finger and moves through
 * the list (each step reported by onMoveChange). The rows list handed to setAdapter is edited in
 * place, so the owner's list stays in the same order as the list on screen.
 */
public class DragSortListView extends ListView implements WidgetsInterface.IDragSortListView {

    /**
     * The same adapter is reused on every setAdapter call; after the first, a change only needs
     * notifyDataSetChanged.
     */
    private final RowAdapter mRowAdapter = new RowAdapter();
    /**
     * The lifted row's snapshot is drawn at alpha 220 of 255, slightly see-through.
     */
    private final Paint mDragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Reused on each press to hold the handle's bounds in list coordinates.
     */
    private final Rect mHandleRect = new Rect();

    private WidgetsInterface.DragSortType mMode = WidgetsInterface.DragSortType.ONE;
    private WidgetsInterface.ISortListChange mListener;
    /**
     * The caller's own list, not a copy, so every move and removal here also reorders or shrinks
     * the caller's data.
     */
    private ArrayList<String> mRows = new ArrayList<>();
    private int mCheckIconRes;
    private int mTopIconRes;
    private int mDragIconRes;

    /**
     * True from a press on a handle until the finger lifts or the gesture is cancelled.
     */
    private boolean mDragging;
    /**
     * The current index of the lifted row, updated on every move step; drawChild leaves that slot
     * blank.
     */
    private int mDragPosition = INVALID_POSITION;
    private Bitmap mDragBitmap;
    /**
     * Distance from the row's top to the finger at the press, so the snapshot keeps the same grip
     * while it moves.
     */
    private float mOffsetY;
    private float mLastY;

    public DragSortListView(Context context) {
        super(context);
        // The list keeps a check flag per position, and a tap on a row toggles it.
        setChoiceMode(CHOICE_MODE_MULTIPLE);
        mDragPaint.setAlpha(220);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the check state was toggled by the list before this runs
                if (mListener != null) {
                    mListener.onItemClicked(position);
                }
            }
        });
    }

    @Override
    public void setMode(WidgetsInterface.DragSortType type) {
        mMode = type;
    }

    @Override
    public void setISortListChange(WidgetsInterface.ISortListChange listener) {
        mListener = listener;
    }

    @Override
    public void setAdapter(ArrayList<String> rows, int checkIconRes, int topIconRes, int dragIconRes) {
        // A null list becomes a new empty list that the caller does not share.
        mRows = rows == null ? new ArrayList<String>() : rows;
        mCheckIconRes = checkIconRes;
        mTopIconRes = topIconRes;
        mDragIconRes = dragIconRes;
        // Old check flags belong to the previous rows, so they are cleared.
        clearChoices();
        if (getAdapter() == null) {
            setAdapter(mRowAdapter);
        } else {
            mRowAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAllItemChecked(boolean checked) {
        // Covers exactly the current rows, by position.
        for (int i = 0; i < mRows.size(); i++) {
            setItemChecked(i, checked);
        }
    }

    @Override
    public List<Integer> getSelectedList() {
        List<Integer> selected = new ArrayList<>();
        SparseBooleanArray states = getCheckedItemPositions();
        if (states != null) {
            // SparseBooleanArray keeps its keys in ascending order, so the result is sorted.
            // Entries set to false, and stale positions past the end of the list, are left out.
            for (int i = 0; i < states.size(); i++) {
                int pos = states.keyAt(i);
                if (states.valueAt(i) && pos < mRows.size()) {
                    selected.add(pos);
                }
            }
        }
        return selected;
    }

    @Override
    public void removeSelected() {
        ArrayList<Integer> selected = new ArrayList<>(getSelectedList());
        if (selected.isEmpty()) {
            return;
        }
        // Removing from the highest position down keeps the lower positions valid. With [1, 3] on
        // five rows, 3 goes first, then 1; removing 1 first would shift the old row 3 to index 2.
        for (int i = selected.size() - 1; i >= 0; i--) {
            // The cast to int picks remove by index rather than remove by object.
            mRows.remove((int) selected.get(i));
        }
        clearChoices();
        mRowAdapter.notifyDataSetChanged();
        if (mListener != null) {
            // The listener gets the positions as they were before removal.
            mListener.onDelete(selected);
        }
    }

    /** Moves the row at from to to (checks move with their rows) and reports it. */
    private void moveItem(int from, int to) {
        // Same, negative or out-of-range positions are ignored, with no notification.
        if (from == to || from < 0 || to < 0 || from >= mRows.size() || to >= mRows.size()) {
            return;
        }
        // Flags are captured by position and moved along with their row. Rows [A, B, C] with A
        // checked, moved from 0 to 2, give [B, C, A] with flags [off, off, on].
        List<Boolean> checks = new ArrayList<>();
        for (int i = 0; i < mRows.size(); i++) {
            checks.add(isItemChecked(i));
        }
        // Because the size is unchanged after the remove and add, this works whether to is before
        // or after from.
        mRows.add(to, mRows.remove(from));
        checks.add(to, checks.remove(from));
        clearChoices();
        for (int i = 0; i < checks.size(); i++) {
            if (checks.get(i)) {
                setItemChecked(i, true);
            }
        }
        mRowAdapter.notifyDataSetChanged();
        if (mListener != null) {
            mListener.onMoveChange(from, to);
        }
    }

    // ---- dragging by the handle ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true on the press sends this gesture's events to onTouchEvent, and the row's
        // children never see the press.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && startDragIfOnHandle(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDragIfOnHandle(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        int position = pointToPosition(x, y);
        // Presses outside any row, or on a position past the data such as a footer, do not start a
        // drag.
        if (position == INVALID_POSITION || position >= mRows.size()) {
            return false;
        }
        // A child's index is its adapter position minus the first visible position.
        View row = getChildAt(position - getFirstVisiblePosition());
        RowHolder holder = row == null ? null : (RowHolder) row.getTag();
        if (holder == null) {
            return false;
        }
        holder.handle.getDrawingRect(mHandleRect);
        // The handle's bounds are converted from its own coordinates into the list's, so they can
        // be compared with the touch point.
        offsetDescendantRectToMyCoords(holder.handle, mHandleRect);
        if (!mHandleRect.contains(x, y)) {
            return false;
        }
        // A snapshot of the row as it looks at the press; this is what follows the finger.
        mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(mDragBitmap));
        mLastY = y;
        mOffsetY = y - row.getTop();
        mDragPosition = position;
        mDragging = true;
        if (getParent() != null) {
            // Stops an outer scrolling parent from taking the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                mLastY = ev.getY();
                // The top and bottom sixths of the list scroll it by a thirtieth of its height per
                // move event, at least 1 px. For a height of 1200, the band is 200 and the step is
                // 40, so a finger at y 150 scrolls up 40.
                int band = getHeight() / 6;
                int step = Math.max(1, getHeight() / 30);
                if (mLastY < band) {
                    scrollListBy(-step);
                } else if (mLastY > getHeight() - band) {
                    scrollListBy(step);
                }
                // The row under the finger is found at mid-width, so any horizontal drift does not
                // matter.
                int target = pointToPosition(getWidth() / 2, (int) mLastY);
                if (target != INVALID_POSITION && target < mRows.size() && target != mDragPosition) {
                    int from = mDragPosition;
                    // Updated before moveItem, so the blank slot already moves with the row when
                    // the list redraws.
                    mDragPosition = target;
                    moveItem(from, target);
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag state is cleared and the snapshot bitmap released on both lift and
                // cancel.
                mDragging = false;
                mDragPosition = INVALID_POSITION;
                if (mDragBitmap != null) {
                    mDragBitmap.recycle();
                    mDragBitmap = null;
                }
                invalidate();
                break;
        }
        // While dragging, every event is consumed here, so ListView's own scrolling and clicking
        // never see the gesture.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // the lifted row leaves its slot empty while its copy follows the finger
        if (mDragging && getFirstVisiblePosition() + indexOfChild(child) == mDragPosition) {
            return false;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragging && mDragBitmap != null) {
            // The snapshot's top is the finger's y minus the grip offset. A press at y 530 on a
            // row whose top is 500 gives an offset of 30, so with the finger at 800 the copy's top
            // is at 770.
            canvas.drawBitmap(mDragBitmap, 0, mLastY - mOffsetY, mDragPaint);
        }
    }

    // ---- rows ----

    private static class RowHolder {
        /**
         * Kept as each row's tag; getView and startDragIfOnHandle read it from there.
         */
        TextView name;
        TextView code;
        ImageView top;
        View handle;
    }

    private class RowAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the current position, so it does not stay with a row when the row moves.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; a new row is built only when none is handed
            // in.
            DragSortItemViewCheckable row = (DragSortItemViewCheckable) convertView;
            if (row == null) {
                row = createRow();
            }
            RowHolder holder = (RowHolder) row.getTag();
            String text = mRows.get(position);
            // The text is split at the first '&': "abc&123" gives name "abc" and code "123", and
            // text without '&' is all name with an empty code.
            int split = text.indexOf('&');
            holder.name.setText(split >= 0 ? text.substring(0, split) : text);
            holder.code.setText(split >= 0 ? text.substring(split + 1) : "");
            // Refreshed on every bind, because a recycled row can show a different position; the
            // top button's click reads this tag.
            holder.top.setTag(position);
            row.setPositionId(position);
            return row;
        }

        private DragSortItemViewCheckable createRow() {
            Context context = getContext();
            RowHolder holder = new RowHolder();

            CheckableItemView content = new CheckableItemView(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MTMyActivity.GP(150)));

            ImageView check = new ImageView(context);
            // The icon is taken from the last setAdapter call when the row is built, so rows
            // already built keep their icon.
            check.setImageResource(mCheckIconRes);
            // takes android:state_checked from the row
            check.setDuplicateParentStateEnabled(true);
            LinearLayout.LayoutParams checkParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            checkParams.leftMargin = MTMyActivity.GP(44);
            checkParams.rightMargin = MTMyActivity.GP(30);
            content.addView(check, checkParams);

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            holder.name = new TextView(context);
            holder.name.setTextColor(Color.rgb(51, 51, 51));
            holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(46));
            holder.name.setSingleLine(true);
            texts.addView(holder.name);
            holder.code = new TextView(context);
            holder.code.setTextColor(FavoriteLayuout.StockColor.GRAY.color);
            holder.code.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(36));
            texts.addView(holder.code);
            content.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            FrameLayout topCell = new FrameLayout(context);
            holder.top = new ImageView(context);
            holder.top.setImageResource(mTopIconRes);
            // Moves the row to index 0; a row already at 0 is left alone by moveItem's guard.
            holder.top.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    moveItem((Integer) v.getTag(), 0);
                }
            });
            topCell.addView(holder.top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(topCell, new LinearLayout.LayoutParams(MTMyActivity.GP(250), ViewGroup.LayoutParams.MATCH_PARENT));

            FrameLayout dragCell = new FrameLayout(context);
            ImageView drag = new ImageView(context);
            drag.setImageResource(mDragIconRes);
            dragCell.addView(drag, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.addView(dragCell, new LinearLayout.LayoutParams(MTMyActivity.GP(250), ViewGroup.LayoutParams.MATCH_PARENT));
            // the whole cell under "拖动" is the handle
            holder.handle = dragCell;

            DragSortItemViewCheckable row = new DragSortItemViewCheckable(context);
            row.addView(content);
            // The holder is stored on the outer wrapper, which is the view the list sees as the
            // row.
            row.setTag(holder);
            return row;
        }
    }
}
