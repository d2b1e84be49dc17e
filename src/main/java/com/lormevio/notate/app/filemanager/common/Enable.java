/*
 * Contract for components whose rows can be turned on or off as a group.
 */
package com.lormevio.notate.app.filemanager.common;

public interface Enable {
    void setEnable(boolean isEnable);
    boolean isEnable();
}
