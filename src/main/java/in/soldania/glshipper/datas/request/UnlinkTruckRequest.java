/*
 * Names the truck-transporter link to remove by its id, sent under the key truck_transporter; the
 * boxed Long lets the id be null.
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
public class UnlinkTruckRequest {

    @Expose
    @SerializedName("truck_transporter")
    private Long truckTransporterId;

}
