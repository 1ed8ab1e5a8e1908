// Stand-in for Fabric's Kit (io.fabric.sdk.android): the type of what Fabric.with starts.
package io.fabric.sdk.android;

/** A component Fabric.with starts. */
public abstract class Kit {
}
