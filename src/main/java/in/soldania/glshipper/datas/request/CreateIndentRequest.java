/*
 * Gson request body for creating an indent; @SerializedName maps each camelCase field to a
 * snake_case JSON key. Lombok @Data generates getters, setters, equals, hashCode and toString,
 * @AllArgsConstructor takes all twelve fields in declaration order, and @NoArgsConstructor leaves
 * every field null.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import in.soldania.glshipper.datas.WareHouseType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CreateIndentRequest {

    @SerializedName(value = "source_depository_id")
    @Expose
    private Integer sourceDepositoryId;

    @SerializedName(value = "destination_depository_id")
    @Expose
    private Integer destinationDepositoryId;

    /**
     * Because this is a boxed Boolean, Lombok generates getIsSpotOrder and setIsSpotOrder rather
     * than an is-prefixed getter.
     */
    @SerializedName(value = "is_spot_order")
    @Expose
    private Boolean isSpotOrder;

    @SerializedName(value = "transporters")
    @Expose
    private List<Integer> transporters = null;

    @SerializedName(value = "truck_type_id")
    @Expose
    private Long truckTypeId;

    @SerializedName(value="reference_number")
    @Expose
    private String referenceNumber;

    /**
     * Creation and expiry dates are plain strings, so nothing here checks their format.
     */
    @SerializedName(value="creation_date")
    @Expose
    private String creationDate;

    @SerializedName(value="expiry_date")
    @Expose
    private String expiryDate;

    @SerializedName(value="truck_number")
    @Expose
    private String truckNumber;

    @SerializedName(value = "transport_type")
    @Expose
    private String transportType;

    /**
     * An enum field, written to JSON as its constant name, for example LOADING.
     */
    @SerializedName(value = "trip_type")
    @Expose
    private WareHouseType tripType;

    @SerializedName(value = "skus")
    @Expose
    private List<String> skus=null;
}
