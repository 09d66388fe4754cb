/*
 * Carries a driver's contact number and name, which Gson writes under the keys contact_number and
 * name; Lombok supplies accessors, equality and an empty constructor for deserializing.
 */
package in.soldania.glshipper.datas.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DriverOtpRequest {

    public DriverOtpRequest(String contactNumber, String name) {
        this.contactNumber = contactNumber;
        this.name = name;
    }

    @Expose
    @SerializedName("contact_number")
    private String contactNumber;

    @Expose
    @SerializedName("name")
    private String name;

}
