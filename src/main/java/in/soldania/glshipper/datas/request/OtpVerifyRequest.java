/*
 * Pairs a phone number with the OTP entered for it, carrying the same fixed channel and
 * client_type defaults as OtpRequest.
 */
package in.soldania.glshipper.datas.request;

public class OtpVerifyRequest {

    public String phone;
    public String channel="otp";
    public int client_type=112;
    public String otp;

    public OtpVerifyRequest(String phone, String otp) {
        this.phone = phone;
        this.otp = otp;
    }
}
