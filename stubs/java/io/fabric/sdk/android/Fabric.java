// Stand-in for Fabric (io.fabric.sdk.android), an outside crash-reporting service that is not
// served here. Fabric.with takes the kits and sends nothing anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
