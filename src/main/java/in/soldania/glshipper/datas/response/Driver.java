/*
 * Driver details read from JSON by Gson and made Parcelable so they can pass between Android
 * components. writeToParcel and the Parcel constructor must stay in step: both handle id, name,
 * contact number, licence number, verified flag and customer in that order. A leading byte marks
 * whether each nullable number is present.
 */
package in.soldania.glshipper.datas.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class Driver implements Parcelable {

    @SerializedName("id")
    @Expose
    private Long id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("contact_number")
    @Expose
    private String contactNumber;
    @SerializedName("license_number")
    @Expose
    private String licenseNumber;
    @SerializedName("is_verified")
    @Expose
    private Boolean isVerified;
    @SerializedName("customer")
    @Expose
    private Integer customer;


    protected Driver(Parcel in) {
        // A zero byte means writeToParcel saw a null id and wrote no long, so reading one here
        // would misalign every later field.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        contactNumber = in.readString();
        licenseNumber = in.readString();
        byte tmpIsVerified = in.readByte();
        // Decodes the tri-state flag: 0 gives null, 1 gives true, and 2 or any other byte gives
        // false.
        isVerified = tmpIsVerified == 0 ? null : tmpIsVerified == 1;
        if (in.readByte() == 0) {
            customer = null;
        } else {
            customer = in.readInt();
        }
    }

    /**
     * Android uses this to rebuild Driver objects and arrays from a Parcel; it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<Driver> CREATOR = new Creator<Driver>() {
        @Override
        public Driver createFromParcel(Parcel in) {
            return new Driver(in);
        }

        @Override
        public Driver[] newArray(int size) {
            return new Driver[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (this.id == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.id);
        }
        parcel.writeString(this.name);
        parcel.writeString(this.contactNumber);
        parcel.writeString(this.licenseNumber);
        // 0 = null, 1 = true, 2 = false
        parcel.writeByte((byte) (this.isVerified == null ? 0 : this.isVerified ? 1 : 2));
        if (this.customer == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(this.customer);
        }
    }

}
