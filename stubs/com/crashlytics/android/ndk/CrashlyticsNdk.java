// Stand-in for the Crashlytics NDK crash-reporting kit: reports nothing.
package com.crashlytics.android.ndk;

public class CrashlyticsNdk {
}
