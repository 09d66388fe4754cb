/*
 * Gson maps the middle layer between ImageDocumentsResponse and Image to this class.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ImageResults {

    /**
     * Null rather than empty when the images key is missing, so check before looping.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;


}
