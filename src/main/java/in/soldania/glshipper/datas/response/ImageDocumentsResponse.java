/*
 * The outer reply for an image-documents request. Message, success and a numeric error code wrap
 * an ImageResults payload whose images list holds the Image records.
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
public class ImageDocumentsResponse {

    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the reply has no result key, for example on a failed call.
     */
    @SerializedName("result")
    @Expose
    private ImageResults result;
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("error")
    @Expose
    private Integer error;


}
