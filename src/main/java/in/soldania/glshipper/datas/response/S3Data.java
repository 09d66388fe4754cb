/*
 * Holds the storage bucket name and the tms_prefix value read from JSON. Unlike its siblings it
 * writes its accessors by hand and has no constructors beyond the implicit no-argument one.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class S3Data {

    /**
     * Expose only takes effect if the Gson instance is built to exclude fields without it.
     */
    @Expose
    @SerializedName("bucket")
    private String bucket;

    @Expose
    @SerializedName("tms_prefix")
    private String tmsPrefix;

    public String getTmsPrefix() {
        return tmsPrefix;
    }

    public void setTmsPrefix(String tmsPrefix) {
        this.tmsPrefix = tmsPrefix;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
