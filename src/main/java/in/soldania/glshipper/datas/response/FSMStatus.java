/*
 * Holds one status entry as Gson reads it: the raw status value, its display name and a numeric
 * timestamp, each left null when its key is missing.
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
public class FSMStatus {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("timestamp")
    @Expose
    private Long timestamp;
    @SerializedName("status_display_name")
    @Expose
    private String statusDisplayName;

}
