/*
 * Carries the payload of the user-info reply: app version limits, update URLs, a care number, a
 * logo, an indent type, and nested storage, user and configuration objects. Gson fills each field
 * from its snake_case key, and Lombok supplies accessors, equality and both constructors.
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

/**
 * Lombok builds the all-args constructor's parameters in field declaration order, so reordering
 * the fields changes its signature.
 */
@AllArgsConstructor
@NoArgsConstructor
@Setter
@Getter
@ToString
@EqualsAndHashCode
public class UserInfoResponseResult {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * This field is a boxed Integer, as is min_version: when either key is missing the field is
     * null, and unboxing it for a comparison throws NullPointerException.
     */
    @SerializedName("current_version")
    @Expose
    private Integer currentVersion;
    @SerializedName("min_version")
    @Expose
    private Integer minVersion;
    @SerializedName("s3_url")
    @Expose
    private String s3Url;
    @SerializedName("play_store_url")
    @Expose
    private String playStoreUrl;
    @SerializedName("use_server_update")
    @Expose
    private Boolean useServerUpdate;
    @SerializedName("client_type")
    @Expose
    private Integer clientType;
    @SerializedName("customer_care_number")
    @Expose
    private String customerCareNumber;
    @SerializedName("s3_data")
    @Expose
    private S3Data s3Data;
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("app_configuration")
    @Expose
    private AppConfiguration appConfiguration;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("ims_indent_type")
    @Expose
    private String imsIndentType;

}
