// Stand-in for the JPush push-service client (cn.jpush.android.api.JPushInterface), which no registry serves.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The push client. No push service is reached: the client keeps its state (started or stopped, the alias, the
 * notification builders) in static fields that the app and tests read. Pushes arrive as broadcasts with the
 * actions and extras below, which the app's receiver handles.
 */
public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPushInterface";

    private static boolean debugMode;
    private static Context appContext;
    private static boolean pushStopped;
    private static String alias;
    private static int aliasSequence;
    private static final Map<Integer, BasicPushNotificationBuilder> BUILDERS =
            new HashMap<Integer, BasicPushNotificationBuilder>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Starts the client for the application. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        log("init");
    }

    public static synchronized void stopPush(Context context) {
        pushStopped = true;
        log("push stopped");
    }

    public static synchronized void resumePush(Context context) {
        pushStopped = false;
        log("push resumed");
    }

    public static synchronized boolean isPushStopped(Context context) {
        return pushStopped;
    }

    /** Binds this device to the alias; the sequence number identifies the call, as the real client reports it. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        aliasSequence = sequence;
        log("alias set to " + newAlias + " (sequence " + sequence + ")");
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

    /** The sequence number given with the last {@link #setAlias}. */
    public static synchronized int getAliasSequence() {
        return aliasSequence;
    }

    /** Whether {@link #init} ran. */
    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /** The builder registered under the id, or null. */
    public static synchronized BasicPushNotificationBuilder getPushNotificationBuilder(int builderId) {
        return BUILDERS.get(builderId);
    }

    /** Back to the state of a fresh install: not started, push running, no alias, no builders. */
    public static synchronized void reset() {
        appContext = null;
        pushStopped = false;
        alias = null;
        aliasSequence = 0;
        BUILDERS.clear();
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
