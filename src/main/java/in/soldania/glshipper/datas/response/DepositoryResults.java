/*
 * Gson binding that holds the same keys as Depository except google_place_id, declared in a
 * different order, so the two types do not line up through their all-args constructors.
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
public class DepositoryResults {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Coordinates are boxed Doubles, so a missing latitude or longitude key yields null, and
     * unboxing it would throw a NullPointerException.
     */
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("depository_type")
    @Expose
    private String depositoryType;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("sublocation_name")
    @Expose
    private String sublocationName;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("state_name")
    @Expose
    private String stateName;
}
