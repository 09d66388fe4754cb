/*
 * Wraps one truck number, sent as truck_number; Lombok's constructors allow building it empty or
 * directly from that number.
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
public class TruckNumberMappingRequest {
    @Expose
    @SerializedName("truck_number")
    private String truckNumber;

}
