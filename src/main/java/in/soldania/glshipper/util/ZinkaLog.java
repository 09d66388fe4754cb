/*
 * Sends error and info messages to the Crashlytics log with their Android priority and tag, while
 * debug messages are discarded.
 */
package in.soldania.glshipper.util;

import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class ZinkaLog {

    public static void logError(String TAG, String msg) {
        Crashlytics.log(Log.ERROR, TAG, msg);
    }

    public static void logInfo(String TAG, String msg) {
        Crashlytics.log(Log.INFO, TAG, msg);
    }

    public static void logDebug(String TAG, String msg) {
    }


}
