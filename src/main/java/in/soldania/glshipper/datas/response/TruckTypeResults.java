/*
 * Maps one truck type entry from JSON, pairing its tonnage, length and body type with an id and a
 * code.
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
public class TruckTypeResults {

    @Expose
    @SerializedName("id")
    private Long id;

    /**
     * Wrapper types leave a field null when its key is absent, rather than defaulting it to zero.
     */
    @Expose
    @SerializedName("tonnage")
    private Double tonnage;

    @Expose
    @SerializedName("truck_type")
    private String truckType;

    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("length")
    private Integer length;

    @Expose
    @SerializedName("body_type")
    private String bodyType;

}
