// Stand-in for the Crashlytics kit (not served by any registry here); see Fabric.
package com.crashlytics.android;

public class Crashlytics {
}
