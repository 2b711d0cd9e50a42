// Stand-in for io.fabric.sdk.android.Kit from Fabric (io.fabric.sdk.android:fabric), which no
// registry serves. A Kit is what Fabric.with registers (Crashlytics, Answers).
package io.fabric.sdk.android;

public abstract class Kit {
}
