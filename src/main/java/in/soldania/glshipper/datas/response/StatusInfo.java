/*
 * A Gson-mapped status count that can also write itself to a Parcel and read itself back. The
 * fields go out and come back in one fixed order: status, then display name, then count. The count
 * is prefixed by a one-byte flag, so a null count survives the round trip.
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
 * How many trucks are at one status, for the home cards; Parcelable so a card can hand it to the
 * truck list.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StatusInfo implements Parcelable {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("display_name")
    @Expose
    private String displayName;
    @SerializedName("count")
    @Expose
    private Integer count;

    protected StatusInfo(Parcel in) {
        status = in.readString();
        displayName = in.readString();
        // A zero flag means writeToParcel saw a null count and wrote no int after the flag.
        if (in.readByte() == 0) {
            count = null;
        } else {
            count = in.readInt();
        }
    }

    public static final Creator<StatusInfo> CREATOR = new Creator<StatusInfo>() {
        @Override
        public StatusInfo createFromParcel(Parcel in) {
            return new StatusInfo(in);
        }

        @Override
        public StatusInfo[] newArray(int size) {
            return new StatusInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(status);
        parcel.writeString(displayName);
        // The flag byte must come before the int to match the read order in the Parcel
        // constructor; changing only one side misreads the data.
        if (count == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(count);
        }
    }
}
