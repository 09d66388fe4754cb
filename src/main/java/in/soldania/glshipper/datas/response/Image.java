/*
 * Gson maps one uploaded-document record of an indent to this class, taking each field from the
 * JSON key named in its annotation. Lombok generates the getters, setters, equality methods and
 * both constructors.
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
public class Image {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("indent")
    @Expose
    private Integer indent;
    @SerializedName("document_type")
    @Expose
    private Integer documentType;
    /**
     * Stays null, not an empty list, when the reply has no document key, so callers must check
     * before iterating.
     */
    @SerializedName("document")
    @Expose
    private List<String> document = null;
    @SerializedName("document_type_text")
    @Expose
    private String documentTypeText;
    @SerializedName("base_url")
    @Expose
    private String baseUrl;
}
