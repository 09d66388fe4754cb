/*
 * Builds each event as a JSONObject with Category, Action and Properties, plus Screen and Label in
 * the longer overload. Every event goes into one static list shared by all callers. flush writes
 * the queued events to the info log in the order they were added, then empties the list.
 */
package in.soldania.glshipper.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues the app's analytics events and hands them to the log when flushed.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";
    private static final List<JSONObject> events = new ArrayList<>();

    public static void logEvent(String category, String action, String screen, String label, JSONObject properties, Context context) {
        JSONObject event = new JSONObject();
        try {
            event.put("Screen", screen);
            event.put("Label", label);
        } catch (Exception e) {
            Log.e(TAG, "Error building event", e);
        }
        queue(category, action, event, properties);
    }

    public static void logEvent(String category, String action, JSONObject properties, Context context) {
        queue(category, action, new JSONObject(), properties);
    }

    /**
     * Synchronized with flush, so an event cannot be added while the list is being walked and
     * cleared.
     */
    private static synchronized void queue(String category, String action, JSONObject event, JSONObject properties) {
        try {
            event.put("Category", category);
            event.put("Action", action);
            event.put("Properties", properties);
        } catch (Exception e) {
            Log.e(TAG, "Error building event", e);
        }
        // The event is queued even if a put failed, and carries whatever fields were set before
        // the failure.
        events.add(event);
    }

    public static synchronized void flush(Context context) {
        for (JSONObject event : events) {
            Log.i(TAG, event.toString());
        }
        events.clear();
    }
}
