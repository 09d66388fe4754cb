/*
 * Pairs a contact number with the OTP given for it, as strings mapped to contact_number and otp.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class VerifyDriverOtpRequest {
    @Expose
    @SerializedName(value = "contact_number")
    private String contactNumber;
    /**
     * Because this is a String, any leading zeros in the code are kept.
     */
    @Expose
    @SerializedName(value = "otp")
    private String otp;
}
