package com.lormevio.notate.db

import android.database.Cursor
import android.database.CursorWrapper
import com.lormevio.notate.controller.query.IItemsHelper
import java.util.Locale

/**
 * Shows only the rows of cursor for which helper.filterRow accepts the lower-cased search text.
 * Used for searches that SQL can't do (text that is not ASCII). Positions are those of the
 * kept rows, so getCount and the move methods see the filtered set.
 */
class FilterCursorWrapper(
    cursor: Cursor,
    searchText: String?,
    helper: IItemsHelper
) : CursorWrapper(cursor) {

    private val rows: IntArray

    private var position = -1

    init {
        val filterLow = searchText?.lowercase(Locale.getDefault()) ?: ""
        val kept = ArrayList<Int>()
        cursor.moveToPosition(-1)
        while (cursor.moveToNext()) {
            if (helper.filterRow(cursor, filterLow)) {
                kept.add(cursor.position)
            }
        }
        rows = kept.toIntArray()
        cursor.moveToPosition(-1)
    }

    override fun getCount(): Int = rows.size

    override fun getPosition(): Int = position

    override fun moveToPosition(position: Int): Boolean {
        if (position < 0) {
            this.position = -1
            wrappedCursor.moveToPosition(-1)
            return false
        }
        if (position >= rows.size) {
            this.position = rows.size
            wrappedCursor.moveToPosition(wrappedCursor.count)
            return false
        }
        this.position = position
        return wrappedCursor.moveToPosition(rows[position])
    }

    override fun move(offset: Int): Boolean = moveToPosition(position + offset)

    override fun moveToFirst(): Boolean = moveToPosition(0)

    override fun moveToLast(): Boolean = moveToPosition(rows.size - 1)

    override fun moveToNext(): Boolean = moveToPosition(position + 1)

    override fun moveToPrevious(): Boolean = moveToPosition(position - 1)

    override fun isFirst(): Boolean = rows.isNotEmpty() && position == 0

    override fun isLast(): Boolean = rows.isNotEmpty() && position == rows.size - 1

    override fun isBeforeFirst(): Boolean = rows.isEmpty() || position == -1

    override fun isAfterLast(): Boolean = rows.isEmpty() || position == rows.size
}
