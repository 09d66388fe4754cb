/*
 * Wraps a single TruckTransporter with a message, a success flag and an error code, so Gson parses
 * the nested result object straight into that type.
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
public class TruckTransporterMappingResponse {

    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Stays null when the JSON has no result key.
     */
    @Expose
    @SerializedName("result")
    private TruckTransporter result;

    @Expose
    @SerializedName("success")
    private Boolean success;

    @Expose
    @SerializedName("error")
    private Integer error;

}
