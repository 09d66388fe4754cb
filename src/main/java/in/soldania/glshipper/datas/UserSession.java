/*
 * Pairs a session key with its User; every field is public.
 */
package in.soldania.glshipper.datas;

import in.soldania.glshipper.datas.response.User;

public class UserSession {
    public String session_key;
    public User user;
    /**
     * The constructor never sets this, so it stays false unless assigned directly.
     */
    public boolean isEncrypted;

    public String getSession_key() {
        return session_key;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public User getUser() {
        return user;
    }

    public UserSession(String session_key, User user) {
        this.session_key = session_key;
        this.user = user;
    }
}
