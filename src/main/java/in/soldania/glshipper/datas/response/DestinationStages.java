/*
 * Holds one source-to-destination stage entry, with display names, a sequence number and a
 * depository id, as Gson reads it from snake_case JSON keys. Lombok generates accessors, equals,
 * hashCode and both constructors. Every field is boxed, so a missing key leaves null.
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
public class DestinationStages {

    @SerializedName("source_display_name")
    @Expose
    private String sourceDisplayName;
    @SerializedName("sequence")
    @Expose
    private Integer sequence;
    @SerializedName("destination")
    @Expose
    private String destination;
    @SerializedName("destination_display_name")
    @Expose
    private String destinationDisplayName;
    @SerializedName("source")
    @Expose
    private String source;
    @SerializedName("depository_id")
    @Expose
    private Integer depositoryId;

}
