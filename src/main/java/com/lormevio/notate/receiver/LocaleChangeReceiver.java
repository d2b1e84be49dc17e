/*
 * Clears the generated note previews on any broadcast it receives, since no action is checked.
 */
package com.lormevio.notate.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormevio.notate.service.PreviewGeneratingService;

public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a null intent is ignored.
        if(intent != null) {
            PreviewGeneratingService.startClearPreviews(context);
        }
    }

}
