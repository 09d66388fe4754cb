/*
 * Holds the filter set for a status query: a warehouse type plus six lists of ids, sent under the
 * same JSON keys as the matching fields of TruckDetailsRequest. Accessors are written by hand, and
 * with only the implicit constructor every field starts null. Under Gson's default settings a null
 * field is left out of the JSON, so only the filters a caller sets are sent.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusRequest {


    @Expose
    @SerializedName("warehouse_type")
    private String warehouseType;

    /**
     * Each id list begins null rather than empty, so a caller adding ids must first set a list.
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

    public String getWarehouseType() {
        return warehouseType;
    }

    public void setWarehouseType(String warehouseType) {
        this.warehouseType = warehouseType;
    }

    /**
     * Getters hand back the stored list itself and setters keep the caller's list, so later
     * changes to that list show in the request.
     */
    public List<Integer> getSourceLocationIds() {
        return sourceLocationIds;
    }

    public void setSourceLocationIds(List<Integer> sourceLocationIds) {
        this.sourceLocationIds = sourceLocationIds;
    }

    public List<Integer> getDestinationLocationIds() {
        return destinationLocationIds;
    }

    public void setDestinationLocationIds(List<Integer> destinationLocationIds) {
        this.destinationLocationIds = destinationLocationIds;
    }

    public List<Integer> getTransporterIds() {
        return transporterIds;
    }

    public void setTransporterIds(List<Integer> transporterIds) {
        this.transporterIds = transporterIds;
    }

    public List<Integer> getTruckTypeIds() {
        return truckTypeIds;
    }

    public void setTruckTypeIds(List<Integer> truckTypeIds) {
        this.truckTypeIds = truckTypeIds;
    }

    public List<Integer> getTruckIds() {
        return truckIds;
    }

    public void setTruckIds(List<Integer> truckIds) {
        this.truckIds = truckIds;
    }

    public List<Integer> getIndentIds() {
        return indentIds;
    }

    public void setIndentIds(List<Integer> indentIds) {
        this.indentIds = indentIds;
    }

}
