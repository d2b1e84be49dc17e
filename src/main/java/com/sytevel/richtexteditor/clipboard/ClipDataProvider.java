package com.sytevel.richtexteditor.clipboard;

/**
 * A clipboard holding one clip.
 */
public interface ClipDataProvider {
    InternalClipData getPrimaryClipData();

    void setPrimaryClipData(InternalClipData internalClipData);
}
