/*
 * Holds the session key sent with a logout call, in a public field.
 */
package in.soldania.glshipper.datas.request;

public class LogOutRequest {

    public String sessionKey;

    public LogOutRequest(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
