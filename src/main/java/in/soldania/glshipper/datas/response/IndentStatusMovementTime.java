/*
 * The single-field payload of IndentStatusMovementResponse.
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
public class IndentStatusMovementTime {

    /**
     * Boxed Long, so it is null when updated_at is absent rather than defaulting to zero.
     */
    @SerializedName("updated_at")
    @Expose
    private Long updatedAt;

}
