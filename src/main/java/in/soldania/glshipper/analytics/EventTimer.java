package in.soldania.glshipper.analytics;

import android.os.SystemClock;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Times a tracked event from its start to its stop, and logs it with its duration.
 */
public class EventTimer {

    private static final Map<String, Long> starts = new HashMap<>();

    public static synchronized void startTrack(String eventName) {
        // A second start under the same name restarts the timer.
        starts.put(eventName, SystemClock.elapsedRealtime());
    }

    public static synchronized void stopTrack(String eventName, String screen, JSONObject properties) {
        // Each start is used once. A stop without a start logs a duration of 0.
        Long start = starts.remove(eventName);
        try {
            // The clock counts milliseconds since boot, so changing the device clock does not skew
            // the duration.
            properties.put("Duration", start == null ? 0 : SystemClock.elapsedRealtime() - start);
        } catch (Exception e) {
            // the event is logged without its duration
        }
        EventLogger.logEvent(eventName, "Timed", screen, eventName, properties, null);
    }
}
