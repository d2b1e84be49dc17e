/*
 * Callback contract for receiving Android configuration changes.
 */
package com.lormevio.notate.activity;

import android.content.res.Configuration;

public interface ConfigListener {
    void onConfigurationChanged(Configuration newConfig);
}
