// Stand-in for the Fabric SDK (io.fabric, not available here): Fabric.with starts the kits of the
// first Fabric it is given, once per process.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private final Context context;
    private final String appIdentifier;
    private final Kit[] kits;

    private Fabric(Builder builder) {
        context = builder.context.getApplicationContext();
        appIdentifier = builder.appIdentifier;
        kits = builder.kits;
    }

    public static synchronized Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            for (Kit kit : fabric.kits) {
                kit.onStart(fabric.context, fabric.appIdentifier);
            }
        }
        return singleton;
    }

    public static class Builder {
        private final Context context;
        private String appIdentifier;
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
            this.context = context;
        }

        public Builder appIdentifier(String appIdentifier) {
            this.appIdentifier = appIdentifier;
            return this;
        }

        public Builder kits(Kit... kits) {
            this.kits = kits.clone();
            return this;
        }

        public Fabric build() {
            return new Fabric(this);
        }
    }
}
