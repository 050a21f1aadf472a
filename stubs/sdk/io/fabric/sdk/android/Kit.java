// Stand-in for Fabric's Kit (the crash reporting service is not rebuilt here): the type Fabric.with takes.
package io.fabric.sdk.android;

public abstract class Kit {
}
