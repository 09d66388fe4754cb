/*
 * Carries only the verified_earlier flag from JSON, which stays null rather than false when the
 * key is absent.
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
public class DriverVerified {

    @SerializedName("verified_earlier")
    @Expose
    private Boolean verifiedEarlier;

}
