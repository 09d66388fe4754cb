/*
 * Collects the details of one truck for an indent passed in the fragment arguments, then runs two
 * network calls in a chain. The first call maps the typed truck number to a transporter record.
 * When that succeeds, the second call creates a trip from the indent's depository, transporter and
 * truck type ids, plus an optional chassis number and validity dates. On success the fragment
 * replaces itself with an RcVerificationFragment that carries the Truck and the new Trip. The
 * shared `truck` object is filled step by step: from the indent during view setup, then from the
 * done click, then from each response. Lifecycle order matters: onAttach stores the context,
 * onCreate reads the arguments, and onActivityCreated builds the API client and the views.
 */
package in.soldania.glshipper.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.request.CreateTripRequest;
import in.soldania.glshipper.datas.request.TruckNumberMappingRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.Indent;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.TruckTransporterMappingResponse;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves the back button, the done button and the three validity fields, and it
 * branches on the view id.
 */
public class TruckDetailsFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "TruckDetailsFragment";

    /**
     * Stays null until onActivityCreated, so the network calls must not run before that point.
     */
    private ApiInterface apiInterface = null;
    /**
     * Stored in onAttach. It is used for font assets, date pickers, the API client, toasts and
     * analytics.
     */
    private Context context;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.truck_number_edittext)
    EditText truckNumberEditText;
    @BindView(R.id.carrying_capacity_edittext)
    EditText carryingCapacityEditText;
    @BindView(R.id.chassis_number_edittext)
    EditText chassisNumberEditText;
    @BindView(R.id.insurance_validity_edittext)
    EditText insuranceValidityEditText;
    @BindView(R.id.permit_validity_edittext)
    EditText permitValidityEditText;
    @BindView(R.id.puc_validity_edittext)
    EditText pucValidityEditText;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.truck_number_title)
    TextView truckNumberTitle;
    @BindView(R.id.truck_number_textview)
    TextView truckNumberTextview;
    @BindView(R.id.carrying_capacity_title)
    TextView carryingCapacityTitle;
    @BindView(R.id.chassis_number_title)
    TextView chassisNumberTitle;
    @BindView(R.id.insurance_validity_title)
    TextView insuranceValidityTitle;
    @BindView(R.id.permit_validity_title)
    TextView permitValidityTitle;
    @BindView(R.id.puc_validity_title)
    TextView pucValidityTitle;

    /**
     * Read from the "Indent" argument. populateTruckFromIndent dereferences it without a check, so
     * the fragment needs that argument.
     */
    private Indent indent;
    /**
     * Set only when createTrip succeeds, then handed to the next screen.
     */
    private Trip trip;
    /**
     * Comes from the "Loading Unloading type" argument and is copied to the truck's warehouse
     * type.
     */
    private String loadingUnloadingType;

    // Validity dates in epoch seconds; 0 means not set
    private long insuranceValidity = 0;
    private long permitValidity = 0;
    private long pucValidity = 0;

    /**
     * Captured once when the fragment is built and never updated. Every date picker therefore
     * opens on that day, not on a date picked earlier.
     */
    final Calendar calendar = Calendar.getInstance();

    /**
     * Built up across populateTruckFromIndent, the done click, the mapping response and the trip
     * response. It is then parcelled to RcVerificationFragment.
     */
    private Truck truck = new Truck();

    /**
     * Starts from the current instant and replaces only year, month and day, so the stored value
     * keeps the current clock time of day. monthOfYear is zero-based, the same as Calendar.MONTH,
     * so it passes through unchanged. Integer division drops the milliseconds, e.g. 1700000000123
     * ms becomes 1700000000 s.
     */
    DatePickerDialog.OnDateSetListener insuranceDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(cal, insuranceValidityEditText);
            insuranceValidity = cal.getTimeInMillis() / 1000;
        }
    };

    /**
     * Same steps as the insurance listener, but writes the permit field and permitValidity.
     */
    DatePickerDialog.OnDateSetListener permitDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(cal, permitValidityEditText);
            permitValidity = cal.getTimeInMillis() / 1000;
        }
    };

    /**
     * Same steps as the insurance listener, but writes the PUC field and pucValidity.
     */
    DatePickerDialog.OnDateSetListener pucDateListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            setDateText(cal, pucValidityEditText);
            pucValidity = cal.getTimeInMillis() / 1000;
        }
    };

    public TruckDetailsFragment() {
        //Mandatory Public Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.truck_details_layout, container, false);

        // Fills the @BindView fields. This must happen before setupViews touches them in
        // onActivityCreated.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, indent and loadingUnloadingType stay null.
        if (getArguments() != null) {
            indent = getArguments().getParcelable("Indent");
            loadingUnloadingType = getArguments().getString("Loading Unloading type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with stopTrack under the same "Screen View" name in onPause, which measures the
        // time this screen is visible.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here rather than in onCreate, once the context from onAttach is known to be set.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        setupViews();
    }

    private void setupViews() {
        // The title gets its font here. The field titles and the button get theirs in
        // applyTypefaces.
        Typeface montserratBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        title.setTypeface(montserratBold);

        back.setOnClickListener(this);
        done.setOnClickListener(this);

        // These three fields open date pickers on tap, so their values come only from the
        // listeners above.
        insuranceValidityEditText.setOnClickListener(this);
        permitValidityEditText.setOnClickListener(this);
        pucValidityEditText.setOnClickListener(this);

        applyTypefaces();
        populateTruckFromIndent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the timer started in onResume, recording it as "Truck Details" with no extra
        // properties, and then flushes the event logger.
        EventTimer.stopTrack("Screen View", "Truck Details", new JSONObject());
        EventLogger.flush(context);
    }

    /**
     * Copies each non-null indent field into truck, so a null field leaves the truck's current
     * value in place. A known truck number is also written into the hidden edit text. This matters
     * because the done click and submitTruckNumber read the number from that edit text, not from
     * the visible label.
     */
    private void populateTruckFromIndent() {
        if (indent.getTruckNumber() != null) {
            truck.setTruckNumber(indent.getTruckNumber());
            truckNumberEditText.setText(indent.getTruckNumber());
            truckNumberTextview.setText(indent.getTruckNumber());
            truckNumberTextview.setVisibility(View.VISIBLE);
            truckNumberEditText.setVisibility(View.GONE);
        }
        if (indent.getTruckType() != null) {
            truck.setTruckType(indent.getTruckType());
        }
        if (indent.getTransporterName() != null) {
            truck.setTransporterName(indent.getTransporterName());
        }
        if (indent.getIndentNumber() != null) {
            truck.setIndentNumber(indent.getIndentNumber());
        }
        if (indent.getId() != null) {
            truck.setIndentId(indent.getId());
        }
        if (indent.getSourceDepositoryId() != null) {
            truck.setSourceDepositoryId(indent.getSourceDepositoryId());
        }
        if (indent.getDestinationDepositoryId() != null) {
            truck.setDestinationDepositoryId(indent.getDestinationDepositoryId());
        }
        if (indent.getSourceDepositoryName() != null) {
            truck.setSourceDepositoryName(indent.getSourceDepositoryName());
        }
        if (indent.getDestinationDepositoryName() != null) {
            truck.setDestinationDepositoryName(indent.getDestinationDepositoryName());
        }
        if (indent.getTransporterId() != null) {
            truck.setTransporterId(indent.getTransporterId());
        }
        if (indent.getTruckTypeId() != null) {
            truck.setTruckTypeId(indent.getTruckTypeId());
        }
        // Set even when null, unlike the fields above.
        truck.setWarehouseType(loadingUnloadingType);
    }

    private void applyTypefaces() {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratExtrabold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_extrabold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        truckNumberTitle.setTypeface(nunitoRegular);
        carryingCapacityTitle.setTypeface(nunitoRegular);
        chassisNumberTitle.setTypeface(nunitoRegular);
        insuranceValidityTitle.setTypeface(nunitoRegular);
        permitValidityTitle.setTypeface(nunitoRegular);
        pucValidityTitle.setTypeface(nunitoRegular);

        done.setTypeface(nunitoBold);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Built on every click but filled and logged only by the done branch.
        JSONObject properties = new JSONObject();
        switch (id) {
            case R.id.back:
                getActivity().onBackPressed();
                break;

            case R.id.done:
                // Reads the edit text, so a number prefilled from the indent and hidden with GONE
                // is still used.
                truck.setTruckNumber(truckNumberEditText.getText().toString().trim());
                try {
                    // If put fails, the error is logged and reported to Crashlytics. The event is
                    // still logged and the submission still goes ahead.
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException je) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + je);
                    Crashlytics.logException(je);
                }
                EventLogger.logEvent("Add Trip Details Activity", "Button Click", "Truck Details", "Done", properties, context);
                submitTruckNumber();
                break;

            case R.id.insurance_validity_edittext:
                // Opens on the date held by the `calendar` field. The chosen date reaches
                // insuranceValidity only through insuranceDateListener.
                new DatePickerDialog(context, insuranceDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            case R.id.permit_validity_edittext:
                new DatePickerDialog(context, permitDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;

            // This is the last case, so leaving the switch needs no break.
            case R.id.puc_validity_edittext:
                new DatePickerDialog(context, pucDateListener, calendar
                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Sends the number as typed after trimming; an empty entry is not stopped here. The progress
     * dialog stays up until one of the callbacks dismisses it.
     */
    private void submitTruckNumber() {
        String truckNumber = truckNumberEditText.getText().toString().trim();

        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Fetching Data");
        progressDialog.show();

        TruckNumberMappingRequest truckNumberMappingRequest = new TruckNumberMappingRequest(truckNumber);

        // Runs asynchronously. Retrofit on Android delivers the callbacks on the main thread, so
        // they can touch views.
        apiInterface.mapTruckToTransporter(truckNumberMappingRequest).enqueue(new Callback<TruckTransporterMappingResponse>() {
            @Override
            public void onResponse(Call<TruckTransporterMappingResponse> call, Response<TruckTransporterMappingResponse> response) {
                Log.e(TAG, response.toString());
                // If the activity is gone or closing, the callback returns at once and leaves the
                // dialog and UI alone. Otherwise it closes the dialog before deciding what to
                // show.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // On 200 with an empty body nothing further happens and the dialog is already
                // closed. A null result shows the body's message.
                if (response.code() == 200) {
                    if (response.body() != null && response.body().getResult() != null) {
                        // Saves the mapping id for createTrip, which sends it as the truck
                        // transporter. Trip creation is started only from here.
                        truck.setTruckTransporterId(response.body().getResult().getId());
                        createTrip();
                    } else if (response.body() != null) {
                        ((BaseActivity) getActivity()).showError(response.body().getMessage());
                    }
                } else {
                    try {
                        // Error bodies are expected to be JSON with an "error" key. Anything else,
                        // including an unreadable body, shows the HTTP reason phrase instead.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<TruckTransporterMappingResponse> call, Throwable t) {
                // Runs for transport failures such as no connection, not for HTTP error codes,
                // which arrive in onResponse.
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A network failure on the mapping call shows the error and then closes the whole
                // activity.
                ((BaseActivity) getActivity()).showError(t.getMessage());
                getActivity().finish();
            }
        });
    }

    /**
     * Expects truckTransporterId to be set by the mapping response. The indent-derived ids come
     * from populateTruckFromIndent.
     */
    private void createTrip() {
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage("Creating Trip");
        progressDialog.show();

        User user = UserSessionProvider.getInstance(context).getSession().user;

        CreateTripRequest createTripRequest = new CreateTripRequest();
        createTripRequest.setSourceDepositoryId(truck.getSourceDepositoryId());
        createTripRequest.setDestinationDepositoryId(truck.getDestinationDepositoryId());
        createTripRequest.setTruckTransporter(truck.getTruckTransporterId());
        createTripRequest.setIndentId(truck.getIndentId());
        createTripRequest.setTransporterId(truck.getTransporterId());
        createTripRequest.setTrucktypeId(truck.getTruckTypeId());

        // The chassis number is sent only when it is non-blank after trimming; otherwise the
        // request field is left unset.
        if (!chassisNumberEditText.getText().toString().trim().isEmpty()) {
            createTripRequest.setChassisNumber(chassisNumberEditText.getText().toString().trim());
        }

        // 0 means the user never picked a date, so the field stays unset in the request. The same
        // rule holds for the PUC and permit dates below.
        if (insuranceValidity != 0) {
            createTripRequest.setInsuranceValidity(insuranceValidity);
        }

        if (pucValidity != 0) {
            createTripRequest.setPucValidity(pucValidity);
        }

        if (permitValidity != 0) {
            createTripRequest.setPermitValidity(permitValidity);
        }

        apiInterface.createTrip(createTripRequest).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());
                // Uses the same activity guard and dialog dismissal as the mapping callback.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // Navigation needs both a body and a result. A 200 reply without either shows
                // nothing further once the dialog is closed.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getResult() != null) {
                            Toast.makeText(context, "Trip Added Successfully", Toast.LENGTH_LONG).show();

                            trip = response.body().getResult();
                            // The trip id is stored on truck before both objects are parcelled, so
                            // the next screen receives them linked.
                            truck.setTripId(trip.getId());
                            RcVerificationFragment fragment = new RcVerificationFragment();
                            Bundle args = new Bundle();
                            args.putParcelable("Truck", truck);
                            args.putParcelable("Trip", trip);

                            fragment.setArguments(args);

                            // The four animations are enter, exit, pop-enter and pop-exit. No
                            // back-stack entry is added, so the fragment manager cannot pop back
                            // to this form.
                            getFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                    .replace(R.id.content_frame, fragment, RcVerificationFragment.class.getSimpleName())
                                    .commit();
                        }
                    }
                } else {
                    // Uses the same parsing as the mapping call: the error body's "error" key, or
                    // the HTTP reason phrase if parsing fails.
                    try {
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                        ((BaseActivity) getActivity()).showError(response.message());
                    }
                }
            }

            @Override
            public void onFailure(Call<CreateTripResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    return;
                } else if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ((BaseActivity) getActivity()).showError(t.getMessage());
            }
        });
    }

    /**
     * Shows the date as day/month/year, e.g. 05/03/2024. Locale.US keeps the digits ASCII whatever
     * the device language is.
     */
    private void setDateText(Calendar cal, EditText view) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        view.setText(sdf.format(cal.getTime()));
    }
}
