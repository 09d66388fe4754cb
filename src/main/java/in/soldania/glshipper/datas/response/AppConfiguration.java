/*
 * Holds feature flags and a document list read from a JSON configuration payload through Gson,
 * which binds each field by its snake_case key; callers read and change the values through the
 * hand-written getters and setters.
 */
package in.soldania.glshipper.datas.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfiguration {
    /**
     * These flags are boxed Boolean rather than boolean, so a key missing from the JSON leaves
     * null and callers must handle three states, not just true or false.
     */
    @Expose
    @SerializedName("indent_select_enabled")
    private Boolean indentSelectEnabled;
    @SerializedName("show_secondary_transporters")
    @Expose
    private Boolean showSecondaryTransporters;
    /**
     * Stays null, not an empty list, when the payload has no documents key.
     */
    @SerializedName("documents")
    @Expose
    private List<Document> documents = null;

    @SerializedName("skip_driver_verification")
    @Expose
    private Boolean skipDriverVerification;

    public Boolean getShowSecondaryTransporters() {
        return showSecondaryTransporters;
    }

    public void setShowSecondaryTransporters(Boolean showSecondaryTransporters) {
        this.showSecondaryTransporters = showSecondaryTransporters;
    }

    public Boolean getIndentSelectEnabled() {
        return indentSelectEnabled;
    }

    public void setIndentSelectEnabled(Boolean indentSelectEnabled) {
        this.indentSelectEnabled = indentSelectEnabled;
    }

    public List<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(List<Document> documents) {
        this.documents = documents;
    }

    public Boolean getSkipDriverVerification() {
        return skipDriverVerification;
    }

    public void setSkipDriverVerification(Boolean skipDriverVerification) {
        this.skipDriverVerification = skipDriverVerification;
    }
}
