// Stand-in for Fabric's kit type (an outside service).
package io.fabric.sdk.android;

public abstract class Kit {
}
