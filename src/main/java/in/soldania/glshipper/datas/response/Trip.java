/*
 * Holds one trip record decoded from a JSON response and lets Android pass it between components
 * inside a Parcel. Gson fills the fields from the snake_case keys named in each @SerializedName,
 * and Lombok generates the accessors, equals, hashCode, toString and both constructors. On the
 * sending side, parceling goes through writeToParcel. On the receiving side, it goes through the
 * Parcel constructor, which is reached via CREATOR. Both walk the same 29 fields in the same
 * order, and the stream can only be read back correctly while they stay in step.
 */
package in.soldania.glshipper.datas.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class Trip implements Parcelable {

    @SerializedName(value = "id")
        @Expose
        private Long id;
    /**
     * The time and validity fields are boxed Long, so a key that is absent or JSON null leaves
     * them null instead of 0.
     */
    @SerializedName(value = "estimated_loading_time")
        @Expose
        private Long estimatedLoadingTime;
    @SerializedName(value = "insurance_validity")
        @Expose
        private Long insuranceValidity;
    @SerializedName(value = "permit_validity")
        @Expose
        private Long permitValidity;
    @SerializedName(value = "indent_id")
        @Expose
        private Long indentId;
    @SerializedName(value = "lr_number")
        @Expose
        private String lrNumber;
    @SerializedName(value = "indent_number")
        @Expose
        private String indentNumber;
    /**
     * The depository ids are Integer rather than Long, so they travel through writeInt and
     * readInt; changing the type here means changing both parcel calls too, or every later field
     * is read from the wrong place.
     */
    @SerializedName(value = "source_depository_id")
        @Expose
        private Integer sourceDepositoryId;
    @SerializedName(value = "destination_depository_id")
        @Expose
        private Integer destinationDepositoryId;
    @SerializedName(value = "trucktype_id")
        @Expose
        private Long trucktypeId;
    @SerializedName(value = "transporter_id")
        @Expose
        private Long transporterId;
    @SerializedName(value = "truck_number")
        @Expose
        private String truckNumber;
    @SerializedName(value = "truck_status")
        @Expose
        private String truckStatus;
    /**
     * Tonnage and the weight fields are Double and are parceled with writeDouble and readDouble.
     */
    @SerializedName(value = "tonnage")
        @Expose
        private Double tonnage;
    @SerializedName(value = "source_gatein_tat")
        @Expose
        private Long sourceGateinTat;
    @SerializedName(value = "actual_tonnage")
        @Expose
        private Double actualTonnage;
    @SerializedName(value = "source_gateout_tat")
        @Expose
        private Long sourceGateoutTat;
    @SerializedName(value = "destination_gatein_tat")
        @Expose
        private Long destinationGateinTat;
    @SerializedName(value = "destination_gateout_tat")
        @Expose
        private Long destinationGateoutTat;
    @SerializedName(value = "source_total_tat")
        @Expose
        private Long sourceTotalTat;
    @SerializedName(value = "destination_total_tat")
        @Expose
        private Long destinationTotalTat;
    @SerializedName(value = "tare_weight")
        @Expose
        private Double tareWeight;
    @SerializedName(value = "gross_weight")
        @Expose
        private Double grossWeight;
    @SerializedName(value = "chassis_number")
        @Expose
        private String chassisNumber;
    @SerializedName(value = "puc_validity")
        @Expose
        private Long pucValidity;
    @SerializedName(value = "rc_number")
        @Expose
        private String rcNumber;
    @SerializedName(value = "loading_start_time")
        @Expose
        private Long loadingStartTime;
    /**
     * customer is an Integer and driverId a Long; they are the last two entries in both parcel
     * methods.
     */
    @SerializedName(value = "customer")
    @Expose
    private Integer customer;
    @SerializedName(value = "driver_id")
    @Expose
    private Long driverId;



    // Each nullable number is preceded by a presence byte (0 = null).
    protected Trip(Parcel in) {
        // Reads must follow the exact order of writeToParcel, because a Parcel carries no field
        // names. Any nonzero flag counts as present: flag 1 followed by 42 restores id as 42,
        // while flag 0 leaves id null and reads nothing more for it.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        if (in.readByte() == 0) {
            estimatedLoadingTime = null;
        } else {
            estimatedLoadingTime = in.readLong();
        }
        if (in.readByte() == 0) {
            insuranceValidity = null;
        } else {
            insuranceValidity = in.readLong();
        }
        if (in.readByte() == 0) {
            permitValidity = null;
        } else {
            permitValidity = in.readLong();
        }
        if (in.readByte() == 0) {
            indentId = null;
        } else {
            indentId = in.readLong();
        }
        // Strings carry no flag byte, because readString itself returns null for a null that
        // writeString wrote.
        lrNumber = in.readString();
        indentNumber = in.readString();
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
        // trucktypeId and transporterId are Long and use readLong, unlike the two Integer
        // depository ids just before them.
        if (in.readByte() == 0) {
            trucktypeId = null;
        } else {
            trucktypeId = in.readLong();
        }
        if (in.readByte() == 0) {
            transporterId = null;
        } else {
            transporterId = in.readLong();
        }
        // truckNumber and truckStatus sit between transporterId and tonnage, matching their
        // position in writeToParcel.
        truckNumber = in.readString();
        truckStatus = in.readString();
        if (in.readByte() == 0) {
            tonnage = null;
        } else {
            tonnage = in.readDouble();
        }
        if (in.readByte() == 0) {
            sourceGateinTat = null;
        } else {
            sourceGateinTat = in.readLong();
        }
        if (in.readByte() == 0) {
            actualTonnage = null;
        } else {
            actualTonnage = in.readDouble();
        }
        if (in.readByte() == 0) {
            sourceGateoutTat = null;
        } else {
            sourceGateoutTat = in.readLong();
        }
        if (in.readByte() == 0) {
            destinationGateinTat = null;
        } else {
            destinationGateinTat = in.readLong();
        }
        if (in.readByte() == 0) {
            destinationGateoutTat = null;
        } else {
            destinationGateoutTat = in.readLong();
        }
        if (in.readByte() == 0) {
            sourceTotalTat = null;
        } else {
            sourceTotalTat = in.readLong();
        }
        if (in.readByte() == 0) {
            destinationTotalTat = null;
        } else {
            destinationTotalTat = in.readLong();
        }
        if (in.readByte() == 0) {
            tareWeight = null;
        } else {
            tareWeight = in.readDouble();
        }
        if (in.readByte() == 0) {
            grossWeight = null;
        } else {
            grossWeight = in.readDouble();
        }
        // chassisNumber and rcNumber are interleaved with pucValidity exactly as they were
        // written; swapping any two reads here would misread every value that follows.
        chassisNumber = in.readString();
        if (in.readByte() == 0) {
            pucValidity = null;
        } else {
            pucValidity = in.readLong();
        }
        rcNumber = in.readString();
        if (in.readByte() == 0) {
            loadingStartTime = null;
        } else {
            loadingStartTime = in.readLong();
        }
        if (in.readByte() == 0) {
            customer = null;
        } else {
            customer = in.readInt();
        }
        if (in.readByte() == 0) {
            driverId = null;
        } else {
            // driverId is the final read, so this object's part of the Parcel is fully consumed
            // once this branch ends.
            driverId = in.readLong();
        }
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild Trip
     * instances, and createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<Trip> CREATOR = new Creator<Trip>() {
        @Override
        public Trip createFromParcel(Parcel in) {
            return new Trip(in);
        }

        @Override
        public Trip[] newArray(int size) {
            return new Trip[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boxed number gets a flag byte first: a null writes only 0, while a value writes 1
        // followed by the value. For example, id 42 becomes 1 then 42, and a null id becomes just
        // 0. The null check comes before unboxing, so a missing value never reaches writeLong.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        if (estimatedLoadingTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(estimatedLoadingTime);
        }
        if (insuranceValidity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(insuranceValidity);
        }
        if (permitValidity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(permitValidity);
        }
        if (indentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(indentId);
        }
        // Strings go straight to writeString, which accepts null, so they need no flag.
        dest.writeString(lrNumber);
        dest.writeString(indentNumber);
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
        if (trucktypeId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(trucktypeId);
        }
        if (transporterId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(transporterId);
        }
        dest.writeString(truckNumber);
        dest.writeString(truckStatus);
        // Doubles use the same flag scheme; a NaN or infinite tonnage still gets flag 1 and is
        // written bit for bit.
        if (tonnage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(tonnage);
        }
        if (sourceGateinTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sourceGateinTat);
        }
        if (actualTonnage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(actualTonnage);
        }
        if (sourceGateoutTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sourceGateoutTat);
        }
        if (destinationGateinTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(destinationGateinTat);
        }
        if (destinationGateoutTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(destinationGateoutTat);
        }
        if (sourceTotalTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sourceTotalTat);
        }
        if (destinationTotalTat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(destinationTotalTat);
        }
        if (tareWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(tareWeight);
        }
        if (grossWeight == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(grossWeight);
        }
        dest.writeString(chassisNumber);
        if (pucValidity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(pucValidity);
        }
        dest.writeString(rcNumber);
        if (loadingStartTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(loadingStartTime);
        }
        // customer is written with writeInt to match readInt in the constructor; writing it as a
        // long would shift driverId.
        if (customer == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customer);
        }
        // A new field must go in the same position in both this method and the Parcel constructor,
        // otherwise every read after the mismatch returns the wrong value.
        if (driverId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(driverId);
        }
    }
}
