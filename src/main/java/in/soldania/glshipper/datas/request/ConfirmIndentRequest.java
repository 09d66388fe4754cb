/*
 * Gson request body for confirming an indent, sending a status, a truck number and an ETA to
 * report under snake_case JSON keys.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ConfirmIndentRequest {

    @SerializedName(value = "status")
    @Expose
    private String status;

    @SerializedName(value = "truck_number")
    @Expose
    private String truckNumber;

    /**
     * Boxed Integer, so an unset ETA stays null and Gson's default serializer leaves the key out.
     */
    @SerializedName(value = "eta_to_report")
    @Expose
    private Integer etaToReport;


}
