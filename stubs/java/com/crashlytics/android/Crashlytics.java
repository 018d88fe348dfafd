// Stand-in for the crash reporter's Crashlytics kit (com.crashlytics.android.Crashlytics); crash reporting is an outside service.
package com.crashlytics.android;

/**
 * The kit handed to Fabric.with; it does nothing.
 */
public class Crashlytics {
}
