// Stand-in for the old support library's CursorAdapter (com.android.support, not served here):
// the drag-sort list's DragSortCursorAdapter (asia.ivity.android:drag-sort-listview 1.0) extends
// it. It is the AndroidX CursorAdapter under the old name.
package android.support.v4.widget;

import android.content.Context;
import android.database.Cursor;

public abstract class CursorAdapter extends androidx.cursoradapter.widget.CursorAdapter {
    public CursorAdapter(Context context, Cursor c) {
        super(context, c);
    }

    public CursorAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public CursorAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
    }
}
