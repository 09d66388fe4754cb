package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One document type of the app configuration: its id is the document type used for uploads
 * (1 LR, 4 RC, 6 start loading, 7 end loading), with its label and whether it is required.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Document {
    /**
     * Boxed. Compare ids with equals, not ==.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("custom_value")
    @Expose
    private String customValue;
    /**
     * Stays null when the server omits it, so check before unboxing.
     */
    @SerializedName("required")
    @Expose
    private Boolean required;
}
