/*
 * Adapts the system clipboard service to ClipDataProvider, converting InternalClipData to platform
 * ClipData on write and back on read.
 */
package com.sytevel.richtexteditor.clipboard;

import android.content.ClipboardManager;
import android.content.Context;

public class AndroidClipboard implements ClipDataProvider {

    private final ClipboardManager clipboard;

    public AndroidClipboard(Context context) {
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public void setPrimaryClipData(InternalClipData internalClipData) {
        // Only plain text reaches the system clipboard, because convert keeps the characters and
        // drops the spans.
        clipboard.setPrimaryClip(internalClipData.convert());
    }

    @Override
    public InternalClipData getPrimaryClipData() {
        return new InternalClipData(clipboard.getPrimaryClip());
    }

}
