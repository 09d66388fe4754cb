/*
 * Holds one truck record from a server JSON response, with each field mapped to its JSON key
 * through Gson's @SerializedName and marked with @Expose. The class is also Parcelable, so the
 * record can be passed between Android components. Lombok's @Data generates the accessors, equals,
 * hashCode and toString, and @NoArgsConstructor gives Gson an empty constructor to build instances
 * with. The protected Parcel constructor and writeToParcel form one wire format and must stay in
 * step field by field. CREATOR is the entry point the platform uses to rebuild instances from that
 * format.
 */
package in.soldania.glshipper.datas.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Truck implements Parcelable {
    @Expose
    @SerializedName(value = "status")
    private String status;
    @Expose
    @SerializedName(value = "next_status")
    private String nextStatus;
    @Expose
    @SerializedName(value = "next_stage_display_name")
    String nextStageDisplayName;
    @Expose
    @SerializedName(value = "truck_id")
    private Long truckId;
    @Expose
    @SerializedName(value = "truck_type_id")
    private Long truckTypeId;
    @Expose
    @SerializedName(value = "truck_transporter_id")
    private Long truckTransporterId;
    @Expose
    @SerializedName(value = "trip_id")
    private Long tripId;
    @Expose
    @SerializedName(value = "truck_type_tonnage")
    private Long truckTypeTonnage;
    @Expose
    @SerializedName(value = "truck_number")
    private String truckNumber;
    @Expose
    @SerializedName(value = "transporter_id")
    private Long transporterId;
    @Expose
    @SerializedName(value = "transporter_name")
    private String transporterName;
    @Expose
    @SerializedName(value = "indent_id")
    private Long indentId;
    @Expose
    @SerializedName(value = "indent_number")
    private String indentNumber;
    @Expose
    @SerializedName(value = "current_state_time")
    private String currentStateTime;
    @Expose
    @SerializedName(value = "reported_time")
    private String reportedTime;
    @Expose
    @SerializedName(value = "truck_type")
    private String truckType;
    @Expose
    @SerializedName(value = "transport_type")
    private String transportType;
    @Expose
    @SerializedName(value = "alert_level")
    private String alertLevel;
    @Expose
    @SerializedName(value = "sku_type")
    List<String> skuType;
    @Expose
    @SerializedName(value = "current_wait_time")
    private Integer currentWaitTime;
    @Expose
    @SerializedName(value = "total_wait_time")
    private Integer totalWaitTime;
    @Expose
    @SerializedName(value = "source_depository_id")
    private Integer sourceDepositoryId;
    @Expose
    @SerializedName(value = "destination_depository_id")
    private Integer destinationDepositoryId;
    @Expose
    @SerializedName(value = "source_depository_name")
    private String sourceDepositoryName;
    @Expose
    @SerializedName(value = "destination_depository_name")
    private String destinationDepositoryName;
    @Expose
    @SerializedName(value = "loading_start_time")
    private String loadingStartTime;
    @Expose
    @SerializedName(value = "warehouse_type")
    private String warehouseType;

    /**
     * Rebuilds a Truck by reading values in exactly the order writeToParcel wrote them. Adding,
     * removing or reordering a field here without the same change there misaligns every later
     * read.
     */
    protected Truck(Parcel in) {
        status = in.readString();
        nextStatus = in.readString();
        nextStageDisplayName = in.readString();
        // A presence byte comes before each boxed number: 0 means null and any other value means
        // the number follows. For example, a null truckId is written as a single 0 byte and read
        // back as null without consuming a long.
        if (in.readByte() == 0) {
            truckId = null;
        } else {
            truckId = in.readLong();
        }
        if (in.readByte() == 0) {
            truckTypeId = null;
        } else {
            truckTypeId = in.readLong();
        }
        if (in.readByte() == 0) {
            truckTransporterId = null;
        } else {
            truckTransporterId = in.readLong();
        }
        if (in.readByte() == 0) {
            tripId = null;
        } else {
            tripId = in.readLong();
        }
        if (in.readByte() == 0) {
            truckTypeTonnage = null;
        } else {
            truckTypeTonnage = in.readLong();
        }
        // Strings need no presence byte because Parcel's writeString and readString carry null
        // themselves.
        truckNumber = in.readString();
        if (in.readByte() == 0) {
            transporterId = null;
        } else {
            transporterId = in.readLong();
        }
        transporterName = in.readString();
        if (in.readByte() == 0) {
            indentId = null;
        } else {
            indentId = in.readLong();
        }
        indentNumber = in.readString();
        currentStateTime = in.readString();
        reportedTime = in.readString();
        truckType = in.readString();
        transportType = in.readString();
        alertLevel = in.readString();
        // Rebuilds the list written by writeStringList, producing a new ArrayList. A null list
        // written on the other side comes back as null.
        skuType = in.createStringArrayList();
        // The four Integer fields from here use readInt, matching writeInt in writeToParcel.
        // Reading them as longs would consume the wrong number of bytes and corrupt every field
        // after them.
        if (in.readByte() == 0) {
            currentWaitTime = null;
        } else {
            currentWaitTime = in.readInt();
        }
        if (in.readByte() == 0) {
            totalWaitTime = null;
        } else {
            totalWaitTime = in.readInt();
        }
        if (in.readByte() == 0) {
            sourceDepositoryId = null;
        } else {
            sourceDepositoryId = in.readInt();
        }
        if (in.readByte() == 0) {
            destinationDepositoryId = null;
        } else {
            destinationDepositoryId = in.readInt();
        }
        sourceDepositoryName = in.readString();
        destinationDepositoryName = in.readString();
        loadingStartTime = in.readString();
        warehouseType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(nextStatus);
        dest.writeString(nextStageDisplayName);
        // The 0 or 1 marker keeps null distinct from a real value such as 0L, which a bare
        // writeLong could not express. It also tells the reader whether a long follows.
        if (truckId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(truckId);
        }
        if (truckTypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(truckTypeId);
        }
        if (truckTransporterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(truckTransporterId);
        }
        if (tripId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(tripId);
        }
        if (truckTypeTonnage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(truckTypeTonnage);
        }
        dest.writeString(truckNumber);
        if (transporterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(transporterId);
        }
        dest.writeString(transporterName);
        if (indentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(indentId);
        }
        dest.writeString(indentNumber);
        dest.writeString(currentStateTime);
        dest.writeString(reportedTime);
        dest.writeString(truckType);
        dest.writeString(transportType);
        dest.writeString(alertLevel);
        // writeStringList handles both a null list and a list containing null elements, and pairs
        // with createStringArrayList on the read side.
        dest.writeStringList(skuType);
        // Wait times and depository ids are Integers, so they are written with writeInt after
        // their presence byte, unlike the Long ids above.
        if (currentWaitTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(currentWaitTime);
        }
        if (totalWaitTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(totalWaitTime);
        }
        if (sourceDepositoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sourceDepositoryId);
        }
        if (destinationDepositoryId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(destinationDepositoryId);
        }
        // The last four strings close the format. Any field added to the class has to be appended
        // on both sides in the same position to be carried through a Parcel.
        dest.writeString(sourceDepositoryName);
        dest.writeString(destinationDepositoryName);
        dest.writeString(loadingStartTime);
        dest.writeString(warehouseType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR, and it has to be public static final for that
     * lookup to work. createFromParcel delegates to the protected constructor. newArray returns a
     * typed array with every slot null, for example three nulls for size 3, which the platform
     * fills when reading Truck arrays.
     */
    public static final Creator<Truck> CREATOR = new Creator<Truck>() {
        @Override
        public Truck createFromParcel(Parcel in) {
            return new Truck(in);
        }

        @Override
        public Truck[] newArray(int size) {
            return new Truck[size];
        }
    };
}
