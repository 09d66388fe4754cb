/*
 * The outer reply for an indent status movement. Message, success and an error code wrap an
 * IndentStatusMovementTime payload carrying the time of the last update.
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
public class IndentStatusMovementResponse {

    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Null when the reply omits result, so read success or error before dereferencing.
     */
    @SerializedName("result")
    @Expose
    private IndentStatusMovementTime result;

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("error")
    @Expose
    private Integer error;


}
