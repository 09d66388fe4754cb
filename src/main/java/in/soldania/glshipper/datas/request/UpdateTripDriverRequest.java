/*
 * Holds a trip's driver assignment as two Gson-mapped fields: a driver_carrier string and a
 * numeric driver id.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UpdateTripDriverRequest {

    @Expose
    @SerializedName(value = "driver_carrier")
    private String driverCarrier;
    /**
     * As a boxed Long, this stays null when the object comes from the no-args constructor.
     */
    @Expose
    @SerializedName(value = "driver")
    private Long driver;
}
