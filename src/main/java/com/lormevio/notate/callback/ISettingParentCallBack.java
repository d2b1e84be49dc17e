package com.lormevio.notate.callback;

/**
 * Base Calls to Determine if the Top Layer should close
 */

public interface ISettingParentCallBack {
    public void close(boolean editlater);
}
