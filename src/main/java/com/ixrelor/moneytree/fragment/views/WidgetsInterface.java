package com.ixrelor.moneytree.fragment.views;

import java.util.ArrayList;
import java.util.List;

/**
 * Contracts of the drag-sort list of the favourites sort screen.
 */
public interface WidgetsInterface {

    /** How rows are edited: ONE = each row can be checked, pinned to the top, or dragged. */
    enum DragSortType {
        ONE
    }

    interface IDragSortListView {
        void setMode(DragSortType type);

        void setISortListChange(ISortListChange listener);

        /**
         * @param rows          one "name&id" string per row; the list is edited in place when rows
         *                      move or are removed
         * @param checkIconRes  check mark (a selector with a checked state)
         * @param topIconRes    "pin to top" button
         * @param dragIconRes   drag handle
         */
        void setAdapter(ArrayList<String> rows, int checkIconRes, int topIconRes, int dragIconRes);

        void setAllItemChecked(boolean checked);

        /** Positions of the checked rows, ascending. */
        List<Integer> getSelectedList();

        /** Removes the checked rows and reports their positions through onDelete. */
        void removeSelected();
    }

    interface ISortListChange {
        /** Rows at these positions (ascending, as before the removal) were removed. */
        void onDelete(ArrayList<Integer> positions);

        /** The row at pos was tapped (its check state toggled). */
        void onItemClicked(int pos);

        /** The row at from now is at to (the rows in between shifted by one). */
        void onMoveChange(int from, int to);
    }
}
