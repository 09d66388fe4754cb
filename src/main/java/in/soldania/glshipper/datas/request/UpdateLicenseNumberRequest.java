/*
 * Carries a single license number, which Gson maps to the JSON key license_number; Lombok supplies
 * its accessors and both constructors.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class UpdateLicenseNumberRequest{
    @Expose
    @SerializedName(value = "license_number")
    private String licenseNumber;
}
