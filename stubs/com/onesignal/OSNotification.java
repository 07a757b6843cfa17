// Stand-in for the OneSignal push SDK: a notification and whether the app was in focus.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
    public boolean isAppInFocus;
}
