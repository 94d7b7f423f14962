// Stand-in for the JPush client's BasicPushNotificationBuilder (cn.jpush.android.api), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The look of push notifications: status-bar icon, Notification flags and defaults. The app fills the fields and
 * registers the builder with {@link JPushInterface#setPushNotificationBuilder(Integer, BasicPushNotificationBuilder)}.
 */
public class BasicPushNotificationBuilder {

    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
