/*
 * Gson-mapped tracking reply holding a device type and instructions text; Lombok generates
 * accessors, equals, hashCode, toString and both constructors, and @Expose matters only when Gson
 * excludes unannotated fields.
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
public class TrackingResponse {

    @Expose
    @SerializedName(value = "device_type")
    private String deviceType;

    @Expose
    @SerializedName(value = "instructions")
    private String instructions;
}
