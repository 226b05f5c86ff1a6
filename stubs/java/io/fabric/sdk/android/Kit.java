// Stand-in for Fabric (io.fabric.sdk.android), an outside crash-reporting service that is not
// served here. A kit that Fabric.with starts; it reports nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
