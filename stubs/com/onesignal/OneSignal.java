// Stand-in for the OneSignal push SDK: keeps the opened-notification handler and delivers opened notifications to it; no push server.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.UUID;

public class OneSignal {

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static Context appContext;
    private static NotificationOpenedHandler openedHandler;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private NotificationOpenedHandler handler;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.handler = handler;
            return this;
        }

        /**
         * Only stores the context and handler; the OneSignal SDK's init also registers the device
         * with the OneSignal service.
         */
        public void init() {
            appContext = context;
            openedHandler = handler;
        }
    }

    /**
     * The user id is a random UUID kept in local preferences, not one issued by OneSignal, and the
     * registration id is always null.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        SharedPreferences prefs = appContext.getSharedPreferences("onesignal", Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString();
            prefs.edit().putString("user_id", userId).apply();
        }
        handler.idsAvailable(userId, null);
    }

    public static void openNotification(JSONObject additionalData, boolean isAppInFocus) {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = additionalData;
        result.notification.isAppInFocus = isAppInFocus;
        openedHandler.notificationOpened(result);
    }
}
