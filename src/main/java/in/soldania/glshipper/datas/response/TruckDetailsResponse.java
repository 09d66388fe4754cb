package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One page of the truck list; pages are zero-based and total_pages counts them all.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TruckDetailsResponse {
    /**
     * Stays null when the reply has no trucks key, so check before iterating.
     */
    @SerializedName("trucks")
    @Expose
    private List<Truck> trucks = null;
    /**
     * Counts pages, so the last index is totalPages - 1; with 3 pages the indexes are 0 to 2.
     */
    @SerializedName("total_pages")
    @Expose
    private Integer totalPages;
}
