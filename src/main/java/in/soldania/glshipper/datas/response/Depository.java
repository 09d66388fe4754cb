/*
 * Gson binding for a location record with code, names, type, address, coordinates, a Google place
 * id and state name; Lombok generates the accessors and both constructors.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes its parameters in field declaration order, so reordering fields
 * silently changes which argument lands in which field, notably among the many String fields.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Depository {
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("location_name")
    @Expose
    private String locationName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("depository_type")
    @Expose
    private String depositoryType;
    @SerializedName("longitude")
    @Expose
    private Double longitude;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("sublocation_name")
    @Expose
    private String sublocationName;
    @SerializedName("google_place_id")
    @Expose
    private String googlePlaceId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("state_name")
    @Expose
    private String stateName;
}
