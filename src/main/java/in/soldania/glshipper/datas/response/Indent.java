/*
 * Holds one indent record read from a JSON response and lets it be passed between Android
 * components as a Parcel. Gson fills the fields by the snake_case keys in @SerializedName, and
 * Lombok supplies the accessors, equals, hashCode, toString and both public constructors.
 * writeToParcel and the protected Parcel constructor must handle the same fields in the same
 * order, because a Parcel stores values by position and has no field names. Only the String, Long,
 * Integer and Boolean fields travel through the Parcel; every field declared as Object is skipped,
 * so after a round trip those fields are null.
 */
package in.soldania.glshipper.datas.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Indent Object
 *
*/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class Indent implements Parcelable
{
    /**
     * Boxed so that an absent or null JSON id stays null; the parcel code records that case with a
     * presence byte before the value.
     */
    @Expose
    @SerializedName(value = "id")
    private Long id;

    @Expose
    @SerializedName(value = "indent_number")
    private String indentNumber;

    @Expose
    @SerializedName(value = "reference_number")
    private String referenceNumber;

    @Expose
    @SerializedName(value = "indent_date")
    private String indentDate;

    @Expose
    @SerializedName(value = "expiry_date")
    private String expiryDate;

    /**
     * Declared as Object, so Gson stores whatever JSON shape arrives here, such as a string,
     * number, map or list; this field and every other Object field below are never written to the
     * Parcel.
     */
    @Expose
    @SerializedName(value = "eta_to_report")
    private Object etaToReport;

    @Expose
    @SerializedName(value = "source_depository_name")
    private String sourceDepositoryName;

    @Expose
    @SerializedName(value = "source_depository_id")
    private Integer sourceDepositoryId;

    @Expose
    @SerializedName(value = "destination_depository_name")
    private String destinationDepositoryName;

    @Expose
    @SerializedName(value = "destination_depository_id")
    private Integer destinationDepositoryId;

    @Expose
    @SerializedName(value = "truck_type")
    private String truckType;

    @Expose
    @SerializedName(value = "initial_truck_type")
    private Object initialTruckType;

    @Expose
    @SerializedName(value = "truck_type_id")
    private Long truckTypeId;

    @Expose
    @SerializedName(value = "skus")
    private Object skus;

    @Expose
    @SerializedName(value = "transporter_name")
    private String transporterName;

    @Expose
    @SerializedName(value = "initial_transporter_name")
    private Object initialTransporterName;

    @Expose
    @SerializedName(value = "transporter_id")
    private Long transporterId;

    @Expose
    @SerializedName(value = "total_quantity")
    private Object totalQuantity;

    @Expose
    @SerializedName(value = "status")
    private String status;

    @Expose
    @SerializedName(value = "truck_number")
    private String truckNumber;

    @Expose
    @SerializedName(value = "last_updated_on")
    private Object lastUpdatedOn;

    @Expose
    @SerializedName(value = "yms_id")
    private Object ymsId;

    @Expose
    @SerializedName(value = "truck_transporter_id")
    private Object truckTransporterId;

    @Expose
    @SerializedName(value = "placement_tag")
    private Object placementTag;

    @Expose
    @SerializedName(value = "agg_bulk_indent_id")
    private Object aggBulkIndentId;

    @Expose
    @SerializedName(value = "agg_bulk_indent_number")
    private Object aggBulkIndentNumber;

    /**
     * Keeps three states, null, true and false, which the parcel code encodes as the bytes 0, 1
     * and 2.
     */
    @Expose
    @SerializedName(value = "bid_expired")
    private Boolean bidExpired;

    @Expose
    @SerializedName(value = "truck_tracking_status")
    private Object truckTrackingStatus;

    @Expose
    @SerializedName(value = "eta_status")
    private Object etaStatus;

    @Expose
    @SerializedName(value = "oms_order_id")
    private Object omsOrderId;

    @Expose
    @SerializedName(value = "mode_of_creation")
    private Object modeOfCreation;

    @Expose
    @SerializedName(value = "truck_in_transit_time")
    private Object truckInTransitTime;

    @Expose
    @SerializedName(value = "truck_turn_around_time")
    private Object truckTurnAroundTime;

    @Expose
    @SerializedName(value = "transit_duration")
    private Object transitDuration;

    @Expose
    @SerializedName(value = "spot_order_id")
    private Object spotOrderId;

    /**
     * Reads values back in exactly the order writeToParcel wrote them; any write that is added or
     * moved there must be matched here, or every later field is read from the wrong position.
     */
    protected Indent(Parcel in)
    {
        // A 0 byte means the writer saw null and wrote no long after it, so nothing more is read
        // for this field; the same pattern repeats for each boxed number below.
        if (in.readByte() == 0)
        {
            id = null;
        }
        else
        {
            id = in.readLong();
        }
        indentNumber = in.readString();
        referenceNumber = in.readString();
        indentDate = in.readString();
        expiryDate = in.readString();
        sourceDepositoryName = in.readString();
        if (in.readByte() == 0)
        {
            sourceDepositoryId = null;
        }
        else
        {
            sourceDepositoryId = in.readInt();
        }
        destinationDepositoryName = in.readString();
        if (in.readByte() == 0)
        {
            destinationDepositoryId = null;
        }
        else
        {
            destinationDepositoryId = in.readInt();
        }
        truckType = in.readString();
        if (in.readByte() == 0)
        {
            truckTypeId = null;
        }
        else
        {
            truckTypeId = in.readLong();
        }
        transporterName = in.readString();
        if (in.readByte() == 0)
        {
            transporterId = null;
        }
        else
        {
            transporterId = in.readLong();
        }
        status = in.readString();
        truckNumber = in.readString();
        byte tmpBidExpired = in.readByte();
        // Byte 0 gives null, 1 gives true, and any other value gives false; for example a stored
        // false is written as 2, which is neither 0 nor 1, so it reads back as false.
        bidExpired = tmpBidExpired == 0 ? null : tmpBidExpired == 1;
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays of them when a Parcel
     * is unpacked.
     */
    public static final Creator<Indent> CREATOR = new Creator<Indent>()
    {
        @Override
        public Indent createFromParcel(Parcel in)
        {
            return new Indent(in);
        }

        @Override
        public Indent[] newArray(int size)
        {
            return new Indent[size];
        }
    };

    @Override
    public int describeContents()
    {
        // Zero because only plain values are written and no file descriptors.
        return 0;
    }

    /**
     * Each boxed number gets a 1 or 0 presence byte followed by its value only when non-null, so
     * null survives the trip; strings need no marker because writeString accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        if (id == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(indentNumber);
        dest.writeString(referenceNumber);
        dest.writeString(indentDate);
        dest.writeString(expiryDate);
        dest.writeString(sourceDepositoryName);
        if (sourceDepositoryId == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(sourceDepositoryId);
        }
        dest.writeString(destinationDepositoryName);
        if (destinationDepositoryId == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeInt(destinationDepositoryId);
        }
        dest.writeString(truckType);
        if (truckTypeId == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeLong(truckTypeId);
        }
        dest.writeString(transporterName);
        if (transporterId == null)
        {
            dest.writeByte((byte) 0);
        }
        else
        {
            dest.writeByte((byte) 1);
            dest.writeLong(transporterId);
        }
        dest.writeString(status);
        dest.writeString(truckNumber);
        // Encodes null as 0, true as 1 and false as 2, so that the reader's check for 0 can tell
        // null apart from false.
        dest.writeByte((byte) (bidExpired == null ? 0 : bidExpired ? 1 : 2));
    }
}
