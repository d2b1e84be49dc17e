/*
 * Shared contract for testing whether a cursor row contains a lower-cased filter string.
 */
package com.lormevio.notate.controller.query;

import android.database.Cursor;

public interface IItemsHelper {

	boolean filterRow(Cursor c, String filterLow);	
	
}
