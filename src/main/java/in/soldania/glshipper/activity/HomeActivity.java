/*
 * Sets up the home screen with an empty content frame, asks for the camera permission and requests
 * the signed-in user's info. A 200 reply with a result is written into the stored session and
 * settings, and only then is MainFragment added to content_frame. Any other reply shows the
 * server's error text, or the HTTP message. Both the permission request and the info call run only
 * on a fresh start, so a recreated activity makes no new request.
 */
package in.soldania.glshipper.activity;

import android.Manifest;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.Collections;

import in.soldania.glshipper.datas.ImsIndentType;
import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.datas.response.UserInfoResponse;
import in.soldania.glshipper.datas.response.UserInfoResponseResult;
import in.soldania.glshipper.fragments.MainFragment;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.Util;
import in.soldania.tms.R;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home: fetches the user's info, saves it into the session, then shows the stage counts.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing null only sets the frames layout; the main fragment is added later, once the
        // user info arrives.
        showFragment(savedInstanceState, null);
        if (savedInstanceState == null) {
            Util.checkAndRequestPermissions(this, Collections.singletonList(Manifest.permission.CAMERA));
            loadUserInfo();
        }
    }

    private void loadUserInfo() {
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.getUserInfo().enqueue(new Callback<UserInfoResponse>() {
            @Override
            public void onResponse(Call<UserInfoResponse> call, Response<UserInfoResponse> response) {
                // The reply can arrive after the screen was closed, and adding a fragment or
                // showing a toast would then act on a dead activity.
                if (isFinishing() || isDestroyed()) return;
                if (response.code() == 200 && response.body() != null && response.body().getResult() != null) {
                    saveUserInfo(response.body().getResult());
                    getSupportFragmentManager().beginTransaction()
                            .add(R.id.content_frame, new MainFragment(), MainFragment.class.getSimpleName()).commit();
                } else {
                    try {
                        // Non-200 bodies carry {"error": ...}; a missing body, non-JSON text or a
                        // missing error key throws and falls through to the status message below.
                        showError(new JSONObject(response.errorBody().string()).getString("error"));
                    } catch (Exception e) {
                        showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<UserInfoResponse> call, Throwable t) {
                if (!isFinishing()) showError(t.getMessage());
            }
        });
    }

    private void saveUserInfo(UserInfoResponseResult result) {
        UserSessionProvider provider = UserSessionProvider.getInstance(this);
        // Keeps the stored session key and swaps in only the fetched user.
        provider.saveSession(new UserSession(provider.getSession().session_key, result.getUser()));
        provider.saveAppConfiguration(result.getAppConfiguration());
        provider.saveS3Data(result.getS3Data());
        provider.saveLogo(result.getLogo());
        provider.saveContactNumber(result.getCustomerCareNumber());
        // True only for an exact, case-sensitive match of the enum name; a null or differently
        // cased value gives false.
        provider.setBulkCustomer(ImsIndentType.QUANTITY.name().equals(result.getImsIndentType()));
    }
}
