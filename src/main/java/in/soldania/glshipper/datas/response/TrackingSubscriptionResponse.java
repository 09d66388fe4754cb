/*
 * Gson-mapped reply to a tracking subscription call, pairing a message and success flag with a
 * numeric error and a free-form result.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class TrackingSubscriptionResponse {

    @Expose
    @SerializedName(value = "message")
    private String message;

    /**
     * Typed as Object, so Gson fills it with generic maps, lists, strings, numbers or booleans,
     * never a specific class.
     */
    @Expose
    @SerializedName(value = "result")
    private Object result;

    /**
     * Wrapper types stay null when the JSON omits the key.
     */
    @Expose
    @SerializedName(value = "success")
    private Boolean success;

    @Expose
    @SerializedName(value = "error")
    private Integer error;
}
