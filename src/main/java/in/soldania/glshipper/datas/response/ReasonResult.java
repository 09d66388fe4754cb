/*
 * Wraps the reasons array sitting inside the result object of RejectionReasonsResponse.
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
public class ReasonResult {

    /**
     * Null when the key is missing, so callers must check before use.
     */
    @SerializedName("reasons")
    @Expose
    private List<Reason> reasons = null;

}
