/*
 * Carries the same message, success and error envelope as the mapping class, but leaves the result
 * untyped.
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
public class UpdateTripDriverResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Gson stores whatever JSON value arrives here as a map, list, Double, String, Boolean or
     * null.
     */
    @Expose
    @SerializedName("result")
    private Object result;

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("error")
    private Integer error;

}
