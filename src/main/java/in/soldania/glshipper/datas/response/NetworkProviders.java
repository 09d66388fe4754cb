/*
 * Gson maps one network provider entry, made of a numeric id, a display name and a short code, to
 * this class.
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
public class NetworkProviders {

    /**
     * Declared Long rather than Integer, so ids beyond the int range still parse.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("code")
    @Expose
    private String code;


}
