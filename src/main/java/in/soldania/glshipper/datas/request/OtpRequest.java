/*
 * Asks for an OTP for one phone number; channel and client_type keep fixed defaults unless a
 * caller reassigns them.
 */
package in.soldania.glshipper.datas.request;

public class OtpRequest {

    public String phone;
    public String channel="otp";
    public int client_type=112;

    public OtpRequest(String phone) {
        this.phone = phone;
    }
}
