/*
 * Shows the signed-in user's name and ID, and signs the user out. The layout is inflated and bound
 * in onCreateView, the context is captured in onAttach, and setupViews runs from
 * onActivityCreated, so the views, the context and the API client all exist before a click reaches
 * onClick. A logout click logs an analytics event, shows the progress dialog and sends the stored
 * session key to the server. A 200 reply clears the local session, resets the API client and
 * replaces this screen with sign-in. Any other outcome only shows an error and leaves the user
 * signed in.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.activity.SignInActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.datas.request.LogOutRequest;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "AccountFragment";

    /**
     * Set in onAttach and used for assets, the session provider and the API client, so it must not
     * be read before the fragment is attached.
     */
    private Context context;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.username)
    TextView userName;
    @BindView(R.id.userid)
    TextView userId;
    @BindView(R.id.logout_layout)
    LinearLayout logoutLayout;

    /**
     * Built in setupViews. logout relies on it, which holds because the logout listener is
     * attached in that same method after this is set.
     */
    private ApiInterface apiInterface = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_layout, container, false);
        // Fills the @BindView fields from the inflated layout; they stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because it needs both the bound views and the
        // context from onAttach.
        setupViews();
    }

    private void setupViews() {
        // The font is loaded from the app assets each time the views are set up. Only the title
        // and the user name get it; the user ID keeps the layout's font.
        Typeface bold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        title.setTypeface(bold);
        userName.setTypeface(bold);
        back.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        // Requires a stored session with a user, since the name and ID are read straight from it.
        userName.setText(UserSessionProvider.getInstance(context).getSession().getUser().getName());
        userId.setText("User ID: " + UserSessionProvider.getInstance(context).getSession().getUser().getId());
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        // An empty property set sent with the analytics event.
        JSONObject properties = new JSONObject();
        switch (id) {
            case R.id.back:
                // Back defers to the host activity's own back handling rather than finishing it
                // directly.
                getActivity().onBackPressed();
                break;
            case R.id.logout_layout:
                // Logged before the request, so the event is recorded whether or not sign-out then
                // succeeds.
                EventLogger.logEvent("Main Activity", "Button Click", "Account Info", "Logout", properties, context);
                logout();
        }
    }

    private void logout() {
        // The indeterminate spinner stays up until one of the callbacks dismisses it.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Signing Out");
        progressDialog.show();
        // Tells the server which session to end, using the key kept by the session provider.
        LogOutRequest logOutRequest = new LogOutRequest(UserSessionProvider.getInstance(context).getSession().session_key);
        apiInterface.logout(logOutRequest).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ZinkaLog.logDebug(TAG, "onResponse");
                // The callback can arrive after the user has left the screen, so the UI work and
                // the sign-in redirect run only while the host activity is still alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (response.code() == 200) {
                        // The local session is cleared only after the server answers 200, and the
                        // shared API client is then reset before leaving for sign-in.
                        UserSessionProvider.getInstance(context).logout();
                        ApiClient.reset();
                        Intent signInActivity = new Intent(context, SignInActivity.class);
                        startActivity(signInActivity);
                        // Finishing the host activity keeps the signed-out screen off the back
                        // stack.
                        getActivity().finish();
                    } else {
                        try {
                            // Expects a JSON error body with an "error" key; a missing body, bad
                            // JSON or missing key falls into the catch, which shows the HTTP message.
                            JSONObject errorResponse = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showError(errorResponse.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showError(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request keeps the session and shows the throwable's message.
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                }
            }
        });
    }
}
