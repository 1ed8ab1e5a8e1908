// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics): a Fabric kit that reports
// nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/** The crash reporting kit handed to Fabric.with. */
public class Crashlytics extends Kit {
}
