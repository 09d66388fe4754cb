/*
 * Holds one user object decoded by Gson from JSON. Each field is bound to its snake_case key, and
 * Lombok generates the constructors, accessors, toString, equals and hashCode. A key missing from
 * the JSON leaves its field null.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class User {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Gson decodes the numeric depository_id and the nested depository object separately, and
     * nothing here keeps the two consistent.
     */
    @SerializedName("depository_id")
    @Expose
    private Integer depositoryId;

    @SerializedName("contact_number")
    @Expose
    private String contactNumber;

    @SerializedName("customer")
    @Expose
    private Integer customer;

    @SerializedName("depository")
    @Expose
    private Depository depository;

    @SerializedName("customer_info")
    @Expose
    private CustomerInfo customerInfo;


}
