/*
 * Bundles the fields of a trip update, each mapped by Gson to a snake_case JSON key. Lombok's
 * all-args constructor takes them in declaration order, from indentNumber first to doNumberIssued
 * last.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateTripRequest {

    @Expose
    @SerializedName(value = "indent_number")
    private String indentNumber;
    @Expose
    @SerializedName(value = "lr_number")
    private String lrNumber;
    /**
     * The time fields are plain Long numbers, and each is null when unset.
     */
    @Expose
    @SerializedName(value = "estimated_loading_time")
    private Long estimatedLoadingTime;
    @Expose
    @SerializedName(value = "rc_number")
    private String rcNumber;
    @Expose
    @SerializedName(value = "loading_start_time")
    private Long loadingStartTime;
    @Expose
    @SerializedName(value = "actual_tonnage")
    private Double actualTonnage;
    /**
     * Serialized as a JSON array of strings, so a null list and an empty list are different
     * values.
     */
    @Expose
    @SerializedName(value = "do_number")
    private List<String> doNumber;
    @Expose
    @SerializedName(value = "do_number_issued")
    private Boolean doNumberIssued;
}
