/*
 * Gson target for a reply that wraps a list of FSMStatus entries with message, success and error
 * fields; Lombok supplies the accessors plus empty and all-field constructors.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CustomerFSMResponse {
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the result key is absent.
     */
    @SerializedName("result")
    @Expose
    private List<FSMStatus> result = null;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Integer error;
}
