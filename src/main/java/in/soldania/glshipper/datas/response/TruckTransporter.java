/*
 * Holds one record that Gson reads from or writes to JSON, mapping snake_case keys to camelCase
 * fields. Lombok supplies the accessors, equals, hashCode, toString and both constructors.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes the fifteen fields in the order they are declared below, so
 * reordering the fields changes its parameter order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class TruckTransporter {

    @Expose
    @SerializedName("id")
    private Long id;

    @Expose
    @SerializedName("truck_number")
    private String truckNumber;

    /**
     * Fields typed Object accept any JSON shape: Gson fills them with a map, list, Double, String,
     * Boolean or null, so callers must check the runtime type before casting.
     */
    @Expose
    @SerializedName("driver_carrier")
    private Object driverCarrier;

    @Expose
    @SerializedName("driver_consent_received")
    private Object driverConsentReceived;

    @Expose
    @SerializedName("ongoing")
    private Integer ongoing;

    @Expose
    @SerializedName("closing_source")
    private Object closingSource;

    @Expose
    @SerializedName("tracking_mode")
    private Object trackingMode;

    @Expose
    @SerializedName("tracking_status")
    private Integer trackingStatus;

    @Expose
    @SerializedName("first_tracking_point_received_on")
    private Object firstTrackingPointReceivedOn;

    @Expose
    @SerializedName("expiry_date")
    private Object expiryDate;

    @Expose
    @SerializedName("cleaner_number")
    private Object cleanerNumber;

    @Expose
    @SerializedName("transporter_name")
    private Object transporterName;

    @Expose
    @SerializedName("indent")
    private Object indent;

    @Expose
    @SerializedName("driver")
    private Object driver;

    @Expose
    @SerializedName("transporter")
    private Object transporter;

}
