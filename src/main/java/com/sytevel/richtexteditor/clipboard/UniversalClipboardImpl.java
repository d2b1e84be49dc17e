/*
 * Pairs an in-memory copy of the last clip set through it with an external provider, which is the
 * system clipboard unless replaced. Writes go to both. Reads compare the two texts and return the
 * in-memory copy only when they match, otherwise whatever the external provider holds.
 */
package com.sytevel.richtexteditor.clipboard;

import android.content.Context;
import android.text.Spannable;

public class UniversalClipboardImpl implements ClipDataProvider {

    private ClipDataProvider externalClipboard;
    private InternalClipData internalClipData;

    UniversalClipboardImpl(Context context){
        externalClipboard = new AndroidClipboard(context);
    }

    // The internal copy keeps its spans, so it is preferred while the external clipboard still holds the same text.
    @Override
    public InternalClipData getPrimaryClipData() {
        if(!stringEquals()) return externalClipboard.getPrimaryClipData();
        return internalClipData;
    }

    @Override
    public void setPrimaryClipData(InternalClipData internalClipData) {
        this.internalClipData = internalClipData;
        if(externalClipboard!=null) externalClipboard.setPrimaryClipData(internalClipData);
    }

    /**
     * True only when both sides exist and both have non-null, equal text. For example, internal
     * "abc" with bold spans and external "abc" gives true, while external "xyz" gives false.
     */
    private boolean stringEquals(){
        if(internalClipData!=null && externalClipboard!=null){
            String internalText = null;
            Spannable spannable = internalClipData.getSpannable();
            if(spannable!=null) internalText = spannable.toString();
            String externalText = null;
            spannable = externalClipboard.getPrimaryClipData().getSpannable();
            if(spannable!=null) externalText = spannable.toString();
            return internalText!=null && externalText!=null && internalText.equals(externalText);
        }
        return false;
    }

    void setExternalClipboard(ClipDataProvider externalClipboard){
        this.externalClipboard = externalClipboard;
    }
}
