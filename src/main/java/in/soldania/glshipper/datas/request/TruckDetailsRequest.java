/*
 * Extends the StatusRequest filters with a status, a page number, a free-text indent or truck
 * number and a single location id, and Lombok's @Data generates the accessors. Values arrive
 * through the eleven-argument constructor or the setters. Every field is an object type, so any of
 * them can stay null and, under Gson's default settings, be omitted from the JSON.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;

@Data
public class TruckDetailsRequest {

    public TruckDetailsRequest(String warehouseType, List<Integer> sourceLocationIds, List<Integer> destinationLocationIds, List<Integer> transporterIds, List<Integer> truckTypeIds, List<Integer> truckIds, List<Integer> indentIds, String status, Integer pageNumber, String indentOrTruckNumber, Long locationId) {
        this.warehouseType = warehouseType;
        this.sourceLocationIds = sourceLocationIds;
        this.destinationLocationIds = destinationLocationIds;
        this.transporterIds = transporterIds;
        this.truckTypeIds = truckTypeIds;
        this.truckIds = truckIds;
        this.indentIds = indentIds;
        this.status = status;
        this.pageNumber = pageNumber;
        this.indentOrTruckNumber = indentOrTruckNumber;
        this.locationId = locationId;
    }

    public TruckDetailsRequest(){

    }
    @Expose
    @SerializedName("warehouse_type")
    private String warehouseType;

    /**
     * The null initializers run before a constructor body, so values passed to the full
     * constructor replace them.
     */
    @Expose
    @SerializedName("source_location_ids")
    private List<Integer> sourceLocationIds = null;

    @Expose
    @SerializedName("destination_location_ids")
    private List<Integer> destinationLocationIds = null;

    @Expose
    @SerializedName("transporter_ids")
    private List<Integer> transporterIds = null;

    @Expose
    @SerializedName("truck_type_ids")
    private List<Integer> truckTypeIds = null;

    @Expose
    @SerializedName("truck_ids")
    private List<Integer> truckIds = null;

    @Expose
    @SerializedName("indent_ids")
    private List<Integer> indentIds = null;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("page_number")
    private Integer pageNumber;

    @Expose
    @SerializedName("indent_or_truck_number")
    String indentOrTruckNumber;

    @Expose
    @SerializedName("location_id")
    private Long locationId;


}
