/*
 * Gson request body for creating a trip against an indent id; it carries source and destination
 * depositories, truck type, transporter, chassis number and document validities under snake_case
 * JSON keys. Lombok supplies accessors, an empty constructor and a ten-argument constructor in
 * field order.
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
public class CreateTripRequest {

    @SerializedName(value = "indent_id")
    @Expose
    private Long indentId;

    @SerializedName(value = "source_depository_id")
    @Expose
    private Integer sourceDepositoryId;

    @SerializedName(value = "destination_depository_id")
    @Expose
    private Integer destinationDepositoryId;

    /**
     * The JSON key here is trucktype_id, unlike truck_type_id in the indent request.
     */
    @SerializedName(value = "trucktype_id")
    @Expose
    private Long trucktypeId;

    @SerializedName(value = "transporter_id")
    @Expose
    private Long transporterId;

    @SerializedName(value = "chassis_number")
    @Expose
    private String chassisNumber;

    /**
     * The validity values are Long numbers, not date strings, and Gson's default serializer omits
     * any that are null.
     */
    @SerializedName(value = "insurance_validity")
    @Expose
    private Long insuranceValidity;

    @SerializedName(value = "permit_validity")
    @Expose
    private Long permitValidity;

    @SerializedName(value = "puc_validity")
    @Expose
    private Long pucValidity;

    @SerializedName(value = "truck_transporter")
    @Expose
    private Long truckTransporter;


}
