/*
 * Lets the user reject a truck on a trip by picking one or more server-supplied reasons and adding
 * optional remarks. In lifecycle order, onAttach stores the context, onCreate reads the Truck
 * argument, onCreateView binds views, and onActivityCreated wires the buttons and then fetches the
 * reasons. addReasonViews turns each reason into a checkbox whose id is the reason's server id.
 * onCheckedChanged keeps selectedReasonIds in step with the checked boxes. Confirm needs at least
 * one selected id, then submitRejection posts the stage, destination label, remarks and ids for
 * the truck's trip, and on a 200 response finishes the host activity. progressDialog comes from
 * BaseFragment.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.response.IndentStatusMovementResponse;
import in.soldania.glshipper.datas.response.Reason;
import in.soldania.glshipper.datas.response.RejectionReasonsResponse;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RejectIndentFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public static final String TAG = RejectIndentFragment.class.getSimpleName();
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.cancel_button)
    Button cancel;
    @BindView(R.id.confirm_button)
    Button confirm;
    @BindView(R.id.remarks_edittext)
    EditText remarksEdittext;
    @BindView(R.id.reason_layout)
    LinearLayout reasonLayout;
    private Context context;
    private ApiInterface apiInterface = null;
    /**
     * Filled by fetchReasons in server order. The position of a reason here is the id given to its
     * table row.
     */
    private List<Reason> reasons = new ArrayList<>();
    /**
     * Reason ids of the currently checked boxes, kept by onCheckedChanged and sent as the
     * request's reasons.
     */
    private List<Integer> selectedReasonIds = new ArrayList<>();
    private Truck truck;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false flag leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        View view = inflater.inflate(R.layout.reject_indent_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // truck stays null when no arguments are given. The logging code in onPause() and onClick, and
        // submitRejection, all call truck without checking.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View2");
    }

    /**
     * Stops the "Screen View2" timer started in onResume(), tagging it with the trip and truck, and then
     * flushes events.
     */
    @Override
    public void onPause() {
        super.onPause();
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        EventTimer.stopTrack("Screen View2", "Reject Truck", properties);
        EventLogger.flush(context);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        // Reasons are fetched only after setupViews, once ButterKnife has bound reasonLayout,
        // because addReasonViews adds rows to it.
        fetchReasons();
    }

    private void setupViews() {
        // The path is relative to the app's assets folder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        title.setTypeface(typeface);
        // fetchReasons builds its own client as well, so the reasons call does not depend on this
        // assignment.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Back and cancel both leave through the activity's back handling; only cancel
                // logs an event.
                getActivity().onBackPressed();
                break;
            case R.id.cancel_button:
                JSONObject properties = new JSONObject();
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Reject Truck", "Cancel", properties, context);
                getActivity().onBackPressed();
                break;
            case R.id.confirm_button:
                // With nothing checked, only a toast is shown and no request or analytics event is
                // sent.
                if (selectedReasonIds.size() <= 0) {
                    Toast.makeText(context, "Please select the reasons to reject the truck.", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONObject confirmProperties = new JSONObject();
                try {
                    confirmProperties.put("Trip Id", truck.getTripId());
                    confirmProperties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Button Click", "Reject Truck", "Confirm", confirmProperties, context);
                submitRejection();
                break;
            default:
                break;
        }
    }

    private void fetchReasons() {
        // This is the only place the spinner is shown. Both fetch callbacks dismiss it when the
        // activity is still alive.
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching Data");
        progressDialog.show();
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.getRejectionReasons().enqueue(new Callback<RejectionReasonsResponse>() {
            @Override
            public void onResponse(Call<RejectionReasonsResponse> call, Response<RejectionReasonsResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.code() == 200) {
                        // The list is appended to, not replaced, and addReasonViews then builds a
                        // row for every entry in it.
                        reasons.addAll(response.body().getResult().getReasons());
                        addReasonViews();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jsonObject.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<RejectionReasonsResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });
    }

    private void addReasonViews() {
        // Each row gets the loop index as its id and holds one checkbox whose id is the reason's
        // server id. For example, reasons with ids 7 and 12 give rows 0 and 1 holding checkboxes 7
        // and 12, and onCheckedChanged reads those checkbox ids.
        for (int i = 0; i < reasons.size(); i++) {
            TableRow tableRow = new TableRow(context);
            tableRow.setId(i);
            tableRow.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            CheckBox checkBox = new CheckBox(context);
            // The listener is attached before any box is checked, and new boxes start unchecked,
            // so building the rows adds nothing to selectedReasonIds.
            checkBox.setOnCheckedChangeListener(this);
            checkBox.setId(reasons.get(i).getId());
            checkBox.setText(reasons.get(i).getReason());
            tableRow.addView(checkBox);
            reasonLayout.addView(tableRow);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking a box appends its id and unchecking removes it, so selectedReasonIds always
        // matches the ticked boxes.
        if (isChecked) {
            selectedReasonIds.add(buttonView.getId());
        } else {
            if (selectedReasonIds.contains(buttonView.getId())) {
                // The cast selects remove(Object), which removes the value. Without it, unchecking
                // reason id 7 would call remove(int) and drop whatever element sits at position 7,
                // or throw if the list is shorter.
                selectedReasonIds.remove((Integer) buttonView.getId());
            }
        }
    }

    private void submitRejection() {
        List<String> destinations = new ArrayList<>();
        IndentStatusRequest indentStatusRequest = new IndentStatusRequest();
        // The session's loading flag picks both the stage type and the single destination label,
        // such as "Reject Loading" with LOADING.
        if (UserSessionProvider.getInstance(context).isLoading()) {
            destinations.add("Reject Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        } else {
            destinations.add("Reject Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        }
        indentStatusRequest.setDestinations(destinations);
        // Remarks are set only when the trimmed text is non-empty; blank input leaves the field
        // unset in the request.
        if (!remarksEdittext.getText().toString().trim().isEmpty()) {
            indentStatusRequest.setRemarks(remarksEdittext.getText().toString().trim());
        }
        indentStatusRequest.setReasons(selectedReasonIds);
        // The truck's trip id selects the indent to update.
        apiInterface.updateIndentStatus(truck.getTripId(), indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // On success the message is shown and the whole host activity is finished. The
                    // transition override right after finish sets the exit animation.
                    if (response.code() == 200) {
                        ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.reported_successfully));
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.errorBody().string());
                            ((BaseActivity) getActivity()).showErrorMessage(jsonObject.getString("error"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showErrorMessage(response.message());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                }
            }
        });
    }
}
