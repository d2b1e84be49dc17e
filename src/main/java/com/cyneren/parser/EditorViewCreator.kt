/*
 * Inflates the editor layout with no parent and returns its rich_edit_text child cast to
 * MyCustomEditText.
 */
package com.cyneren.parser

import android.content.Context
import android.view.View
import com.lormevio.notate.R
import com.lormevio.notate.view.MyCustomEditText

class EditorViewCreator {
    fun create(context: Context): MyCustomEditText =
        (View.inflate(context, R.layout.my_custom_edit_text_layout, null)
            .findViewById<View>(R.id.rich_edit_text) as MyCustomEditText)
}
