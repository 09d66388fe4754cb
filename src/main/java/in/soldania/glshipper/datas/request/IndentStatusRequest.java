/*
 * Bundles the values sent when an indent's stage changes: destinations, tare and gross weight with
 * their unit, reason ids, free text and the stage type, each mapped by Gson to a snake_case key.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class IndentStatusRequest {

    public IndentStatusRequest(List<String> destinations, Double tareWeight, Double grossWeight, String unit, List<Integer> reasons, String remarks, String stageType) {
        this.destinations = destinations;
        this.tareWeight = tareWeight;
        this.grossWeight = grossWeight;
        this.unit = unit;
        this.reasons = reasons;
        this.remarks = remarks;
        this.stageType = stageType;
    }

    public IndentStatusRequest(){

    }

    @Expose
    @SerializedName("destinations")
    private List<String> destinations = null;

    @Expose
    @SerializedName("tare_weight")
    private Double tareWeight;

    @Expose
    @SerializedName("gross_weight")
    private Double grossWeight;

    @Expose
    @SerializedName("unit")
    private String unit;

    @Expose
    @SerializedName("reasons")
    private List<Integer> reasons = null;

    /**
     * Stored as remarks but sent and read under the JSON key comment.
     */
    @Expose
    @SerializedName("comment")
    private String remarks = null;

    @Expose
    @SerializedName("stage_type")
    private String stageType;


}
