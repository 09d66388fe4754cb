/*
 * The outer reply for the rejection-reasons lookup. Message, success and an error code wrap a
 * ReasonResult whose list holds Reason entries.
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
public class RejectionReasonsResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null if the reply carries no result object.
     */
    @SerializedName("result")
    @Expose
    private ReasonResult result;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Integer error;


}
