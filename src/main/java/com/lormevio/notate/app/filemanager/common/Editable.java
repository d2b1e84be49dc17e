/*
 * Contract for components that switch between a normal state and an edit state.
 */
package com.lormevio.notate.app.filemanager.common;

public interface Editable {
    boolean isEditState();
    void toggleState();
    void setEditState(boolean isEditState);
}
