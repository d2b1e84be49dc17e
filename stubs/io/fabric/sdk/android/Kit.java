// Stand-in for the Fabric SDK (io.fabric, not available here): a part Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    /** Called once by Fabric.with for the application context. */
    protected abstract void onStart(Context context, String appIdentifier);
}
