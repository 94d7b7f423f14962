// Stand-in for the JPush push-service client (cn.jpush.android.api.JPushInterface), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The push client. No push service is reached: the client keeps its state (push stopped or not, the alias, the
 * notification builders) in static fields that the app and tests read. Pushes arrive as broadcasts with the
 * actions and extras below, which the app's receiver handles.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String TAG = "JPushInterface";

    private static boolean pushStopped;
    private static String alias;
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS =
            new HashMap<Integer, BasicPushNotificationBuilder>();

    /** Starts the client for the application (there is no service to reach: it only logs). */
    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
        Log.d(TAG, "push stopped");
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
        Log.d(TAG, "push resumed");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Binds this device to the alias; the sequence number identifies the call. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        Log.d(TAG, "alias set to " + newAlias + " (sequence " + sequence + ")");
    }

    /** Registers the builder for notifications whose builder id is the given one. */
    public static synchronized void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        BUILDERS.put(builderId, builder);
    }

    // ---- read by tests ----

    /** The alias last set with {@link #setAlias}, or null. */
    public static synchronized String getCurrentAlias() {
        return alias;
    }

    /** The builder registered under the id, or null. */
    public static synchronized BasicPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return BUILDERS.get(builderId);
    }
}
