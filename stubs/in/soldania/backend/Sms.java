// Stand-in for the SMS gateway the app's server sends OTPs through: prints each message and keeps the last one per phone.
package in.soldania.backend;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Sms {
    private final Map<String, String> last = new ConcurrentHashMap<>();

    void send(String phone, String text) {
        System.out.println("[SMS] to " + phone + ": " + text);
        last.put(phone, text);
    }

    /** The last message sent to this phone (for an OTP, the OTP itself), or null. */
    public String last(String phone) {
        return last.get(phone);
    }
}
