package com.lormevio.notate.util;

import android.database.Cursor;

import com.lormevio.notate.model.NBEntity;

import java.util.Date;

/**
 * Reads a column of the cursor's current row by its name.
 */
public class DbUtil {

    public static String getString(Cursor cursor, String column) {
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    /**
     * Non-zero is true; NULL reads as false.
     */
    public static boolean getBoolean(Cursor cursor, String column) {
        return getInt(cursor, column) != 0;
    }

    /**
     * The database keeps dates as text in NBEntity.DATE_FORMAT_SQLITE (the Room DateConverter
     * format); NULL or empty gives null.
     */
    public static Date getDate(Cursor cursor, String column) {
        return NBEntity.formatDateSqlite(getString(cursor, column));
    }

    public static Date getSqlDate(Cursor cursor, String column) {
        return NBEntity.formatDateSqlite(getString(cursor, column));
    }
}
