/*
 * Keeps the logged-in user's session and a few app settings in one private SharedPreferences file,
 * behind a single static instance. On creation it reads any stored session JSON and runs its
 * session_key through CipherUtil.decrypt when the entry is marked encrypted. A decrypt failure
 * clears the whole file, while a parse failure or a null key removes only the session entry.
 * saveSession and persistSession write the session as JSON with its key passed through
 * CipherUtil.encrypt, while the in-memory session keeps the plain key. Every other getter and
 * setter pair maps one preference key to a JSON object, string or boolean.
 */
package in.soldania.glshipper.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.datas.response.AppConfiguration;
import in.soldania.glshipper.datas.response.S3Data;
import in.soldania.glshipper.util.CipherUtil;
import in.soldania.glshipper.util.ZinkaLog;

public class UserSessionProvider {
    /**
     * Created on the first getInstance call and never replaced, so the Context from that first
     * call is the one kept.
     */
    private static UserSessionProvider instance = null;
    private static final String TAG = "UserSessionProvider";
    private UserSession session;
    /**
     * Preference key names; each getter and setter pair below shares one of these, and
     * PREF_SESSION_KEY holds the session as JSON.
     */
    private String PREF_SESSION_KEY = "PREF_SESSION_KEY";
    private String APP_CONFIGURATION = "APP_CONFIGURATION";
    private String CONTACT_NUMBER = "CONTACT_NUMBER";
    private String IS_LOADING = "IS_LOADING";
    private String S3_DATA = "S3_DATA";
    private String LOGO = "LOGO";
    private String BULKCUSTOMER = "BULKCUSTOMER";
    private String CONTAINS_LOADING_BAY = "CONTAINS_LOADING_BAY";
    private SharedPreferences prefs;
    private Context context;

    private UserSessionProvider(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("UserSessionPrefs", Context.MODE_PRIVATE);
        // With no stored entry, session stays null and getSession returns null until a session is
        // saved.
        if (prefs.contains(PREF_SESSION_KEY)) {
            try {
                String persistedSession = prefs.getString(PREF_SESSION_KEY, null);
                ZinkaLog.logDebug(TAG, "persisted session found");
                Gson gson = new Gson();
                session = gson.fromJson(persistedSession, UserSession.class);
                // Relies on the isEncrypted value written at save time. An entry saved after
                // encryption failed holds the plain key and is used as read.
                if (this.session.isEncrypted) {
                    try {
                        String plainText = CipherUtil.decrypt(this.session.session_key);
                        this.session.session_key = plainText;
                        this.session.isEncrypted = true;
                    } catch (Exception e) {
                        ZinkaLog.logError(TAG, "Error Decrypting the session key - " + e);
                        // Crash report 
                        Crashlytics.logException(e);
                        this.session.isEncrypted = false;
                        // logout
                        logout();
                        return;
                    }
                }
                // A null key, for example from JSON that lacks that field, is treated as a corrupt
                // entry and goes to the catch below, which removes only the stored session entry.
                if (session.session_key == null) throw new Exception("Error loading persisted session");
            } catch (Exception e) {
                ZinkaLog.logError(TAG, "Error parsing persisted session" + e);
                //persisted session is corrupted
                prefs.edit().remove(PREF_SESSION_KEY).apply();
            }
        }
    }

    public static UserSessionProvider getInstance(Context context) {
        if (instance == null) {
            instance = new UserSessionProvider(context);
        }
        return instance;
    }

    /**
     * Unlike persistSession, this accepts null, which clears the in-memory session and leaves the
     * stored entry as it is.
     */
    public void saveSession(UserSession session) {
        this.session = session;
        if (session != null) {
            // encrypt session key for persist
            String plainText = session.session_key;
            try {
                String cipherText = CipherUtil.encrypt(this.session.session_key);
                this.session.session_key = cipherText;
                this.session.isEncrypted = true;
            } catch (Exception e) {
                ZinkaLog.logError(TAG, "Error Encrypting the session key - " + e);
                // Crash report
                Crashlytics.logException(e);
                // When encryption fails, the JSON is written with the plain key and isEncrypted
                // false, so the constructor skips decryption on the next load.
                this.session.isEncrypted = false;
            }

            Gson gson = new Gson();
            String sessionString = gson.toJson(this.session);
            // Reset session key
            this.session.session_key = plainText;
            prefs.edit().putString(PREF_SESSION_KEY, sessionString).apply();
        }
    }

    /**
     * sets the given session as the current one and persists it
     *
     * @param userSession session to be persisted
     */
    public void persistSession(UserSession userSession) {
        this.session = userSession;
        // encrypt session key for persist
        String plainText = this.session.session_key;
        try {
            String cipherText = CipherUtil.encrypt(this.session.session_key);
            this.session.session_key = cipherText;
            this.session.isEncrypted = true;
        } catch (Exception e) {
            ZinkaLog.logError(TAG, "Error Encrypting the session key - " + e);
            // Crash report 
            Crashlytics.logException(e);
            this.session.isEncrypted = false;
        }

        Gson gson = new Gson();
        String sessionString = gson.toJson(this.session);
        // Reset session key
        this.session.session_key = plainText;
        ZinkaLog.logDebug(TAG, "persisting session");
        prefs.edit().putString(PREF_SESSION_KEY, sessionString).apply();
    }

    public UserSession getSession() {
        return session;
    }

    /**
     * Clears the whole preference file, so app configuration, contact number, loading flags, S3
     * data, logo and bulk-customer flag are removed along with the session.
     */
    public void logout() {
        ZinkaLog.logDebug(TAG, "logout");
        session = null;
        prefs.edit().clear().apply();
    }

    public void saveAppConfiguration(AppConfiguration appConfiguration) {
        Gson gson = new Gson();
        String json = gson.toJson(appConfiguration);
        prefs.edit().putString(APP_CONFIGURATION, json).apply();
    }

    /**
     * Returns null when nothing was saved, since Gson returns null for a null JSON string.
     */
    public AppConfiguration getAppConfiguration() {
        String json = prefs.getString(APP_CONFIGURATION, null);
        Gson gson = new Gson();
        return gson.fromJson(json, AppConfiguration.class);
    }

    public void saveContactNumber(String contactNumber) {
        prefs.edit().putString(CONTACT_NUMBER, contactNumber).apply();
    }

    public String getContactNumber() {
        return prefs.getString(CONTACT_NUMBER, null);
    }

    public void setLoading(Boolean isLoading) {
        prefs.edit().putBoolean(IS_LOADING, isLoading).apply();
    }

    /**
     * Defaults to true when never set; hasLoadingState tells an unset flag apart from a stored
     * true.
     */
    public Boolean isLoading() {
        return prefs.getBoolean(IS_LOADING, true);
    }

    public void setContainsLoadingBay(Boolean containsLoadingBay) {
        prefs.edit().putBoolean(CONTAINS_LOADING_BAY, containsLoadingBay).apply();
    }

    /**
     * Also defaults to true when never set.
     */
    public Boolean isContainsLoadingBay() {
        return prefs.getBoolean(CONTAINS_LOADING_BAY, true);
    }

    public Boolean hasLoadingState() {
        return prefs.contains(IS_LOADING);
    }

    public void saveS3Data(S3Data s3Data) {
        Gson gson = new Gson();
        String json = gson.toJson(s3Data);
        prefs.edit().putString(S3_DATA, json).apply();
    }

    public S3Data getS3Data() {
        String json = prefs.getString(S3_DATA, null);
        Gson gson = new Gson();
        return gson.fromJson(json, S3Data.class);
    }

    public void saveLogo(String logo) {
        prefs.edit().putString(LOGO, logo).apply();
    }

    public String getLogo() {
        return prefs.getString(LOGO, null);
    }

    public void setBulkCustomer(Boolean isBulkCustomer) {
        prefs.edit().putBoolean(BULKCUSTOMER, isBulkCustomer).apply();
    }

    /**
     * Defaults to false when never set, unlike the two flags above that default to true.
     */
    public Boolean isBulkCustomer() {
        return prefs.getBoolean(BULKCUSTOMER, false);
    }
}
