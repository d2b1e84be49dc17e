/*
 * Holds a clipboard label plus styled text as a SpannableString, built from a Spannable, a String
 * or a platform ClipData. It converts back to plain-text ClipData for the system clipboard, so
 * spans live only inside this object.
 */
package com.sytevel.richtexteditor.clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.text.Spannable;
import android.text.SpannableString;

public class InternalClipData {

    private CharSequence mLabel;
    private SpannableString mSpannable;

    public InternalClipData(CharSequence label, Spannable spannable){
        this.mSpannable = SpannableString.valueOf(spannable);
        this.mLabel = label;
    }

    public InternalClipData(CharSequence label, String string){
        this.mSpannable = SpannableString.valueOf(string);
        this.mLabel =label;
    }


    /**
     * Reads only the first item's text. A null ClipData yields an empty spannable with no label,
     * and an item with null text yields an empty spannable.
     */
    public InternalClipData(ClipData clipData){
        if(clipData==null) mSpannable = SpannableString.valueOf("");
        else {
            ClipDescription desc = clipData.getDescription();
            if(desc!=null) mLabel = desc.getLabel();
            ClipData.Item item = clipData.getItemAt(0);
            if(item!=null) {
                if (item.getText() != null) {
                    mSpannable = SpannableString.valueOf(item.getText());
                }else mSpannable = new SpannableString("");
            }
        }
    }

    public ClipData convert(){
        return ClipData.newPlainText(mLabel, mSpannable.toString());
    }

    public Spannable getSpannable(){
        return mSpannable;
    }

    public CharSequence getLabel(){
        return mLabel;
    }
}
