/*
 * Decodes a driver OTP verification reply with Gson into a message, a success flag, a numeric
 * error and the verified-driver payload.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class VerifyDriverOtpResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * The JSON key is "result" but the field is driverVerified, so only this annotation binds
     * them. If the key string changes, the field stays null.
     */
    @SerializedName("result")
    @Expose
    private DriverVerified driverVerified;

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("error")
    @Expose
    private Integer error;

}
