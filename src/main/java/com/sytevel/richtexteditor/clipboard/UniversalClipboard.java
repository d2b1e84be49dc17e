/*
 * Process-wide entry point that passes clipboard reads and writes to one UniversalClipboardImpl,
 * which backs onto the system clipboard unless given another ClipDataProvider.
 */
package com.sytevel.richtexteditor.clipboard;

import android.content.Context;

public final class UniversalClipboard {

    private static UniversalClipboard instance;
    private UniversalClipboardImpl clipDataProvider;


    private UniversalClipboard(Context context){
        clipDataProvider = new UniversalClipboardImpl(context);
    }
    /**
     * The first call's Context builds the shared object, and once it exists later calls return it
     * and ignore their Context.
     */
    public static UniversalClipboard getInstance(Context context) {
        if (instance == null) {
            synchronized (UniversalClipboard.class) {
                instance = new UniversalClipboard(context);
            }
        }
        return instance;
    }

    public InternalClipData getPrimaryClip(){
        return clipDataProvider.getPrimaryClipData();
    }

    public void setPrimaryClip(InternalClipData clipData){
        clipDataProvider.setPrimaryClipData(clipData);
    }

    public void setClipboardImplementation(ClipDataProvider clipboard){
        clipDataProvider.setExternalClipboard(clipboard);
    }


}
