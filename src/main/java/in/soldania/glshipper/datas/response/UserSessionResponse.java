package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of a successful OTP verification: the session key later calls are made with.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserSessionResponse {
    /**
     * ApiClient sends this key as "Token " plus the key in the Authorization header.
     */
    @SerializedName("session_key")
    @Expose
    private String sessionKey;
}
