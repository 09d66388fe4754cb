/*
 * Shows one truck's indent and the progress of its loading or unloading stages as six fixed cards,
 * and opens the screen or dialog for each stage. Setup binds the truck from the arguments, then
 * either fetches the trip and its stage list (getTrip, then getTripStages) or, with no trip id,
 * the depository's stage template. Either list goes through applyFsmStatuses or
 * applyDestinationStages into bindStatusCard, which fills statusesByIndex, tags each card with its
 * list position and selects its tick mark when the stage has a timestamp. Clicks then read the
 * mark, tag and map to choose between a detail view and the next action, gated on the previous
 * stage being done.
 */
package in.soldania.glshipper.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.CustomerFSMResponse;
import in.soldania.glshipper.datas.response.DestinationStages;
import in.soldania.glshipper.datas.response.DestinationStagesResponse;
import in.soldania.glshipper.datas.response.FSMStatus;
import in.soldania.glshipper.datas.response.IndentStatusMovementResponse;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.glshipper.viewmodel.IndentDetailsViewModel;
import in.soldania.tms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * As its own View.OnClickListener, the fragment handles the back arrow, the six stage cards and
 * the menu button in one onClick switch on the view id; setupViews registers every listener.
 */
public class IndentDetailsFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Read from the "Truck" argument in onCreate; setupViews, the requests and the click handlers
     * all dereference it, so the fragment needs this argument.
     */
    private Truck truck;
    /**
     * Starts as the "Trip" argument and is replaced by each successful getTrip response; the click
     * handlers read weights, loading start time, LR number and tonnage from it.
     */
    private Trip trip;
    
    /**
     * Saved in onAttach and used for fonts, toasts, session lookups, event logging and the API
     * client.
     */
    private Context context;
    /**
     * When true, a successful report in reportIndentStatus also opens the tracking dialog picked
     * by deviceType.
     */
    private Boolean showTrackingDialog=false;
    /**
     * When true, setupViews reports the truck's arrival to the server before anything else is
     * fetched.
     */
    private Boolean reportTrip=false;
    private String instructions;
    /**
     * Chooses the tracking dialog: exactly "SIM" opens the SIM dialog, any other value opens the
     * lite one.
     */
    private String deviceType;
    private String status;
    public static final String TAG= "IndentDetailsFragment";
    /**
     * Null until onActivityCreated builds it, so no request method may run before that callback.
     */
    private ApiInterface apiInterface = null;
    /**
     * Buffer for the trip's stage list; each successful getTripStages response clears it and
     * refills it before applyFsmStatuses walks it.
     */
    private List<FSMStatus> fsmStatuses = new ArrayList<>();
    /**
     * Buffer for the depository's stage template, used only when the truck has no trip id; cleared
     * and refilled per response.
     */
    private List<DestinationStages> destinationStages = new ArrayList<>();
    /**
     * Maps a stage's position in the last applied list to its status, shared by the apply methods
     * and onClick. It is never cleared, so each reload overwrites entries by position, and keys
     * beyond the end of a shorter list stay in place.
     */
    private HashMap<Integer, FSMStatus> statusesByIndex = new HashMap<>();

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.indent_number)
    TextView indentNumber;
    @BindView(R.id.truck_number)
    TextView truckNumber;
    @BindView(R.id.truck_purpose)
    TextView truckPurpose;
    @BindView(R.id.location)
    TextView location;
    @BindView(R.id.transporter)
    TextView transporter;
    @BindView(R.id.transporter_layout)
    LinearLayout transporterLayout;
    @BindView(R.id.sku_type)
    TextView skuType;
    @BindView(R.id.transport_type)
    TextView transporterType;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.reported_title)
    TextView reportedTitle;
    @BindView(R.id.reported_card)
    CardView reported_card;
    @BindView(R.id.reported_timestamp)
    TextView reported_timestamp;
    @BindView(R.id.gate_in_card)
    CardView gate_in_card;
    @BindView(R.id.gated_in_title)
    TextView gatedInTitle;
    @BindView(R.id.gated_in_timestamp)
    TextView gatedIn_timestamp;
    @BindView(R.id.tare_weight_card)
    CardView tare_weight_card;
    @BindView(R.id.tare_weight_title)
    TextView tareWeightTitle;
    @BindView(R.id.tare_weight_timestamp)
    TextView tareweight_timestamp;
    @BindView(R.id.goods_loaded_card)
    CardView goods_loaded_card;
    @BindView(R.id.goods_loaded_title)
    TextView goodsLoadedTitle;
    @BindView(R.id.goods_loaded_timestamp)
    TextView goods_loaded_timestamp;
    @BindView(R.id.gross_weight_card)
    CardView gross_weight_card;
    @BindView(R.id.gross_weight_title)
    TextView grossWeightTitle;
    @BindView(R.id.gross_weight_timestamp)
    TextView grossweight_timestamp;
    @BindView(R.id.gate_out_card)
    CardView gate_out_card;
    @BindView(R.id.gated_out_title)
    TextView gatedOutTitle;
    @BindView(R.id.gated_out_timestamp)
    TextView gatedOut_timestamp;
    @BindView(R.id.menu_button)
    ImageView menuButton;
    /**
     * Each tick mark's selected state records that its stage has a timestamp; bindStatusCard only
     * ever sets it to true, and onClick reads it back to choose a detail view over an action.
     */
    @BindView(R.id.reported_tick_mark)
    ImageView reported_mark;
    @BindView(R.id.gatein_tick_mark)
    ImageView gatein_mark;
    @BindView(R.id.loading_tick_mark)
    ImageView loading_mark;
    @BindView(R.id.grossweight_tick_mark)
    ImageView grossweight_mark;
    @BindView(R.id.gateout_tick_mark)
    ImageView gateout_mark;
    @BindView(R.id.tareweight_tick_mark)
    ImageView tareweight_mark;

    public IndentDetailsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, as onCreateView requires; the fragment
        // manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.indent_details, container, false);
        // Binding must happen here, before onActivityCreated calls setupViews, which touches the
        // bound views at once.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All keys are optional; missing booleans default to false, missing strings to null,
        // missing parcelables to null.
        if (getArguments() != null) {
            truck = getArguments().getParcelable("Truck");
            trip = getArguments().getParcelable("Trip");
            showTrackingDialog = getArguments().getBoolean("Show Tracking Dialog", false);
            instructions = getArguments().getString("Instructions", null);
            deviceType = getArguments().getString("Device Type", null);
            reportTrip=getArguments().getBoolean("Report Trip",false);
            status=getArguments().getString("Status",null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the screen-view timer that onPause stops, so each visible period is measured from
        // resume to pause.
        EventTimer.startTrack("Screen View");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Properties attached to the stopped timer so the screen-view event carries the trip id
        // and truck number.
        JSONObject properties = new JSONObject();
        try {
            properties.put("Trip Id", truck.getTripId());
            properties.put("Truck Number", truck.getTruckNumber());
        } catch (JSONException e) {
            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
            Crashlytics.logException(e);
        }
        // Stops the screen-view timer started in onResume and flushes the queued events.
        EventTimer.stopTrack("Screen View", "Trip Details", properties);
        EventLogger.flush(context);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The API client must exist before setupViews, because setupViews may issue a report, trip
        // or template request at once.
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        setupViews();
    }

    private void setupViews() {
        // The bold asset font is loaded anew on each setup and applied only to the title.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        title.setTypeface(font);
        // All seven clickable views route to this fragment's onClick.
        back.setOnClickListener(this);
        reported_card.setOnClickListener(this);
        gate_in_card.setOnClickListener(this);
        tare_weight_card.setOnClickListener(this);
        goods_loaded_card.setOnClickListener(this);
        gross_weight_card.setOnClickListener(this);
        gate_out_card.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // Trucks whose next step is "Report Loading" have not reported yet, so the stage menu is
        // hidden.
        if (truck!=null && truck.getNextStatus()!=null && truck.getNextStatus().equals("Report Loading"))
            menuButton.setVisibility(View.GONE);
        // Reporting comes first; its success handler calls loadTrip, so the stage cards still
        // refresh after the report.
        if(reportTrip){
             reportIndentStatus();
         }else if (trip!=null){
            loadTrip();
        }
        // Static truck fields are bound whatever the outcome of the requests above, which finish
        // asynchronously later.
        bindTruckDetails();
        // This check runs whether or not a branch above already fetched the trip. A truck with a
        // trip id gets real stages through loadTrip; one without gets the template stages, with no
        // timestamps.
        if(truck.getTripId()!=null) {
            loadTrip();
        }else {
            loadDestinationStages();
        }
        // Registers the refresh observer after the first fetch has been started.
        observeViewModel();
        // With a next status present, the menu is hidden once the truck is at report or
        // gross-weight stage, rejected or gated out, or when the session is not a loading one;
        // with a null next status this test hides nothing.
        if(truck.getNextStatus()!=null && (truck.getNextStatus().equals("Report Loading") ||
                truck.getStatus().equals("REJECT_LOADING")||
                !UserSessionProvider.getInstance(context).isLoading() || truck.getNextStatus().equals("Gross Weight Loading") || truck.getStatus().equals("GATE_OUT_LOADING")))
            menuButton.setVisibility(View.GONE);

        // Unloading trucks never show the menu, whatever their status.
        if(WareHouseType.UNLOADING.toString().equals(truck.getWarehouseType()))
            menuButton.setVisibility(View.GONE);

    }

    private void bindTruckDetails() {

        // Each optional field follows the same rule: set the text and show it when present,
        // otherwise hide it with GONE so it takes no space.
        if (truck.getTruckNumber() != null) {
            truckNumber.setText(truck.getTruckNumber());
            truckNumber.setVisibility(View.VISIBLE);
        } else {
            truckNumber.setVisibility(View.GONE);
        }

        // Only the two known warehouse types get a purpose label; any other value, or null, hides
        // it.
        if (truck.getWarehouseType() != null && truck.getWarehouseType().equals(WareHouseType.LOADING.toString())) {
            truckPurpose.setText(getString(R.string.loading_truck));
        } else if (truck.getWarehouseType() != null && truck.getWarehouseType().equals(WareHouseType.UNLOADING.toString())) {
            truckPurpose.setText(getString(R.string.unloading_truck));
        } else {
            truckPurpose.setVisibility(View.GONE);
        }
        if (truck.getIndentNumber() != null) {
            indentNumber.setText(truck.getIndentNumber());
            indentNumber.setVisibility(View.VISIBLE);
        } else {
            indentNumber.setVisibility(View.GONE);
        }

        location.setText(truck.getSourceDepositoryName() + " - " + truck.getDestinationDepositoryName());
        // INVISIBLE, unlike the GONE used elsewhere, keeps the transporter row's space in the
        // layout when there is no name.
        if (truck.getTransporterName() != null) {
            transporter.setText(truck.getTransporterName());
            transporterLayout.setVisibility(View.VISIBLE);
        } else {
            transporterLayout.setVisibility(View.INVISIBLE);
        }

        // The isEmpty test also keeps the substring below from running on an empty string, where
        // length minus one would be negative.
        if(truck.getSkuType()!=null && !truck.getSkuType().isEmpty()){
            String skuTypeString=getString(R.string.sku_type), skuString = "";
            for (String sku : truck.getSkuType()) {
                // Builds the list with a trailing comma after every entry, which the next step
                // strips.
                skuString = skuString + sku + ",";
            }
            // For ["A","B"], skuString is "A,B," (length 4) and "A,B" is appended to the label.
            skuTypeString = skuTypeString + skuString.substring(0, skuString.length() - 1);
            SpannableString spannableString = new SpannableString(skuTypeString);
            // Bold starts right after the label: if the label has length L, the text has length
            // L+3, so the start is L+3-4+1 = L and only "A,B" is bold.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), skuTypeString.length() - skuString.length() + 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            skuType.setText(spannableString);
            skuType.setVisibility(View.VISIBLE);
        }else{
            skuType.setVisibility(View.GONE);
        }

        // Same pattern as the SKU line: the label stays plain and the vehicle type after it is
        // bold.
        if(truck.getTransportType()!=null){
            String transportTypeString=getString(R.string.transport_type);
            String vehicleTypeString=truck.getTransportType();
            SpannableString spannableString = new SpannableString(transportTypeString+vehicleTypeString);
            // The span starts at the label's length, so exactly the appended transport type is
            // bold.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), transportTypeString.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            transporterType.setText(spannableString);
            transporterType.setVisibility(View.VISIBLE);
        }else{
            transporterType.setVisibility(View.GONE);
        }
    }

    private void observeViewModel(){

        // The ViewModel is scoped to the activity, so any screen in the same activity can post to
        // its loading data and trigger a reload here.
        IndentDetailsViewModel viewModel = ViewModelProviders.of(getActivity()).get(IndentDetailsViewModel.class);
        // Observed with this fragment as lifecycle owner, so changes are delivered only while it
        // is started and stop when it is destroyed.
        viewModel.getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Only a true value reloads; false is ignored.
                if(aBoolean){
                    // Reload the trip when a refresh is requested.
                    loadTrip();
                }
            }
        });

    }

    private void showTrackingDialog() {
        Bundle bundle = new Bundle();
        // The SIM dialog receives the instructions argument, while the lite dialog is shown with
        // no arguments.
        if(deviceType.equals("SIM")) {
            SimTrackingDialogFragment simTrackingDialogFragment = SimTrackingDialogFragment.newInstance();
            bundle.putString("Instructions", instructions);
            simTrackingDialogFragment.setArguments(bundle);
            simTrackingDialogFragment.show(getFragmentManager(), SimTrackingDialogFragment.TAG);
        } else {
            TrackLiteDialogFragment trackLiteDialogFragment = TrackLiteDialogFragment.newInstance();
            trackLiteDialogFragment.show(getFragmentManager(), TrackLiteDialogFragment.TAG);
        }



    }

    public void showPopupMenu(final View view) {


        // The popup is anchored to the menu button passed in from onClick.
        PopupMenu popup = new PopupMenu(context, view);
        // One properties object serves the whole popup; each item click overwrites the same two
        // keys before logging.
        final JSONObject properties = new JSONObject();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                Bundle bundle = new Bundle();
                switch (id) {
                    case R.id.do_confirmation:
                        // DO confirmation needs a trip, so without a trip id it shows a toast and
                        // opens nothing.
                        if(  truck.getTripId()!=null) {
                            try {
                                properties.put("Trip Id", truck.getTripId());
                                properties.put("Truck Number", truck.getTruckNumber());
                            } catch (JSONException e) {
                                ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                                Crashlytics.logException(e);
                            }
                            EventLogger.logEvent("Indent Details Activity", "List Card Menu Click", "Trip Details", "DO Confirmation", properties, context);
                            DOConfirmationDialogFragment doConfirmationDialogFragment = DOConfirmationDialogFragment.newInstance();
                            bundle.putParcelable("Truck", truck);
                            doConfirmationDialogFragment.setArguments(bundle);
                            // The dialog goes on the support fragment manager of the activity
                            // taken from the anchor view's context, which therefore has to be an
                            // AppCompatActivity.
                            doConfirmationDialogFragment.show(((AppCompatActivity) view.getContext()).getSupportFragmentManager(), DOConfirmationDialogFragment.TAG);
                        }else Toast.makeText(context, "Trip ID is null" , Toast.LENGTH_LONG).show();
                        break;
                    // Loading time can open even without a trip id; the truck travels in its
                    // arguments.
                    case R.id.loading_time:
                        try {
                            properties.put("Trip Id", truck.getTripId());
                            properties.put("Truck Number", truck.getTruckNumber());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }
                        EventLogger.logEvent("Indent Details Activity", "List Card Menu Click", "Trip Details", "Loading Time", properties, context);
                        LoadingTimeFragment loadingTimeFragment = LoadingTimeFragment.newInstance();
                        bundle.putParcelable("Truck", truck);
                        loadingTimeFragment.setArguments(bundle);
                        loadingTimeFragment.show(getFragmentManager(), LoadingTimeFragment.TAG);
                        break;
                    case R.id.reject_truck:
                        try {
                            properties.put("Trip Id", truck.getTripId());
                            properties.put("Truck Number", truck.getTruckNumber());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }
                        EventLogger.logEvent("Indent Details Activity", "List Card Menu Click", "Trip Details", "Reject Truck", properties, context);
                        RejectIndentFragment rejectFragment = new RejectIndentFragment();
                        // The reject screen receives this fragment's own argument bundle
                        // unchanged, not a newly built one.
                        rejectFragment.setArguments(getArguments());
                        // Replaces this fragment in the main frame but adds the change to the back
                        // stack, so back returns here.
                        getFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, rejectFragment, RejectIndentFragment.class.getSimpleName())
                                .addToBackStack(RejectIndentFragment.TAG)
                                .commit();
                        break;
                    default:
                }
                // Returning true marks every item click as handled, including ids the switch does
                // not list.
                return true;
            }
        });
        popup.inflate(R.menu.indent_menu);
        Menu menu = popup.getMenu();
        // The loading-time item is hidden for sessions whose depository has no loading bay.
        if (!UserSessionProvider.getInstance(context).isContainsLoadingBay()) {
            menu.findItem(R.id.loading_time).setVisible(false);
        }
        popup.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each card click logs an event; the properties hold the truck number and, except for the
        // reported card, the trip id.
        JSONObject properties = new JSONObject();
        switch (id) {
            case R.id.back:
                // Back goes through the activity, so it pops the fragment back stack like the
                // system back key.
                getActivity().onBackPressed();
                break;
            case R.id.reported_card:
                try {
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Reported", properties, context);

                // A selected reported mark means the report has a timestamp, so the read-only
                // reported view opens; otherwise verification starts.
                if (reported_mark.isSelected()) {
                    ReportedFragment reportedFragment = new ReportedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Truck", truck);
                    bundle.putParcelable("Trip", trip);
                    reportedFragment.setArguments(bundle);
                    // Detail screens are added on top in the second frame, leaving this fragment
                    // and its views in place beneath them.
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, reportedFragment, ReportedFragment.class.getSimpleName())
                            .addToBackStack(ReportedFragment.TAG)
                            .commit();
                } else {
                    TruckVerificationFragment truckVerificationFragment = new TruckVerificationFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("Truck", truck);
                    truckVerificationFragment.setArguments(bundle);
                    // Unlike the other stage screens, this replacement is committed without
                    // addToBackStack and swaps this fragment out of the main frame.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.content_frame, truckVerificationFragment,TruckVerificationFragment.class.getSimpleName())
                            .commit();
                }
                break;
            case R.id.gate_in_card:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Gate In", properties, context);
                if (gatein_mark.isSelected()) {
                    // The tag was set to the stage's list position by bindStatusCard; a click is
                    // only expected after stages were applied.
                    int index = (int) gate_in_card.getTag();
                    FSMStatus status = statusesByIndex.get(index);
                    GatedInFragment gatedInFragment = new GatedInFragment();
                    Bundle bundle = new Bundle();
                    // The timestamp is passed only when the stage is in the map; the detail view
                    // then gets the truck alone.
                    if (status != null) {
                        bundle.putLong("Timestamp", status.getTimestamp());
                    }
                    bundle.putParcelable("Truck", truck);
                    gatedInFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, gatedInFragment, GatedInFragment.class.getSimpleName())
                            .addToBackStack(GatedInFragment.logTag)
                            .commit();
                } else {

                    // Same gate as every action card: the map must hold more entries than this
                    // card's position, then the entry one position earlier decides.
                    int index = (int) gate_in_card.getTag();
                    // Example: stages Report(timestamp), Gate In(none). The gate-in tag is 1 and
                    // the map size is 2, which is greater than 1, so entry 0 is checked; it has a
                    // timestamp, so the gate-in dialog opens.
                    if (statusesByIndex != null && statusesByIndex.size() > index) {
                        // The stage before this one has to be done first.
                        FSMStatus status = statusesByIndex.get(index - 1);
                        if (status != null && status.getTimestamp() != null) {
                            GateInDialogFragment gateInDialogFragment = GateInDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            gateInDialogFragment.setArguments(bundle);
                            gateInDialogFragment.show(getFragmentManager(), GateInDialogFragment.TAG);
                        } else
                            Toast.makeText(context, status.getStatusDisplayName() + " is not done yet.", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tare_weight_card:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Tare Weight", properties, context);
                if (tareweight_mark.isSelected()) {
                    int index = (int) tare_weight_card.getTag();
                    FSMStatus status = statusesByIndex.get(index);
                    TareWeightFragment tareWeightFragment = new TareWeightFragment();
                    Bundle bundle = new Bundle();
                    if (status != null) {
                        bundle.putLong("Timestamp", status.getTimestamp());
                    }
                    bundle.putParcelable("Truck", truck);
                    // The weight goes along only when the trip has one; the tare detail view gets
                    // the timestamp and truck either way.
                    if (trip.getTareWeight() != null) {
                        bundle.putDouble("Weight", trip.getTareWeight());
                    }
                    tareWeightFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, tareWeightFragment, TareWeightFragment.class.getSimpleName())
                            .addToBackStack(TareWeightFragment.TAG)
                            .commit();
                } else {
                    // Example: stages Report(timestamp), Gate In(none), Tare Weight(none). The
                    // tare tag is 2, entry 1 has no timestamp, so a toast names Gate In as not
                    // done.
                    int index = (int) tare_weight_card.getTag();
                    if (statusesByIndex != null && statusesByIndex.size() > index) {
                        FSMStatus status = statusesByIndex.get(index - 1);
                        if (status != null && status.getTimestamp() != null) {
                            TareWeightDialogFragment tareWeightDialogFragment = TareWeightDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            tareWeightDialogFragment.setArguments(bundle);
                            tareWeightDialogFragment.show(getFragmentManager(), TareWeightDialogFragment.logTag);
                        } else
                            Toast.makeText(context, status.getStatusDisplayName() + " is not done yet.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.goods_loaded_card:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Goods Loaded", properties, context);
                if (loading_mark.isSelected()) {
                    int index = (int) goods_loaded_card.getTag();
                    FSMStatus status = statusesByIndex.get(index);
                    GoodsLoadedFragment goodsLoadedFragment = new GoodsLoadedFragment();
                    Bundle bundle = new Bundle();
                    // The loading start time is read from the trip, while the end time is the
                    // goods-loaded stage's own timestamp.
                    bundle.putLong("Loading Start Timestamp", trip.getLoadingStartTime());
                    if (status != null) {
                        bundle.putLong("Loading End Timestamp", status.getTimestamp());
                    }
                    bundle.putParcelable("Truck", truck);
                    goodsLoadedFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, goodsLoadedFragment, GoodsLoadedFragment.class.getSimpleName())
                            .addToBackStack(GoodsLoadedFragment.logTag)
                            .commit();
                } else {
                    int index = (int) goods_loaded_card.getTag();
                    if (statusesByIndex != null && statusesByIndex.size() > index) {
                        FSMStatus status = statusesByIndex.get(index - 1);
                        if (status != null && status.getTimestamp() != null) {
                            // Whether loading has started picks the screen: with a recorded start
                            // time the end-loading screen opens, otherwise start-loading does.
                            if (trip.getLoadingStartTime() != null) {
                                EndLoadingFragment endLoadingFragment = new EndLoadingFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("Truck", truck);
                                endLoadingFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                        .add(R.id.second_content_frame, endLoadingFragment, EndLoadingFragment.class.getSimpleName())
                                        .addToBackStack(EndLoadingFragment.TAG)
                                        .commit();
                            } else {
                                StartLoadingFragment startLoadingFragment = new StartLoadingFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("Truck", truck);
                                startLoadingFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                        .add(R.id.second_content_frame, startLoadingFragment, StartLoadingFragment.class.getSimpleName())
                                        .addToBackStack(StartLoadingFragment.logTag)
                                        .commit();
                            }
                        } else
                            Toast.makeText(context, status.getStatusDisplayName() + " is not done yet.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.gross_weight_card:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Gross Weight", properties, context);
                if (grossweight_mark.isSelected()) {
                    int index = (int) gross_weight_card.getTag();
                    FSMStatus status = statusesByIndex.get(index);
                    GrossWeightFragment grossWeightFragment = new GrossWeightFragment();
                    Bundle bundle = new Bundle();
                    if (status != null) {
                        bundle.putLong("Timestamp", status.getTimestamp());
                    }
                    bundle.putParcelable("Truck", truck);
                    // As with tare weight, the gross weight goes along only when the trip holds
                    // one.
                    if (trip.getGrossWeight() != null) {
                        bundle.putDouble("Weight", trip.getGrossWeight());
                    }
                    grossWeightFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, grossWeightFragment, GrossWeightFragment.class.getSimpleName())
                            .addToBackStack(GrossWeightFragment.TAG)
                            .commit();
                } else {
                    int index = (int) gross_weight_card.getTag();
                    if (statusesByIndex != null && statusesByIndex.size() > index) {
                        FSMStatus status = statusesByIndex.get(index - 1);
                        if (status != null && status.getTimestamp() != null) {
                            GrossWeightDialogFragment grossWeightDialogFragment = GrossWeightDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            grossWeightDialogFragment.setArguments(bundle);
                            grossWeightDialogFragment.show(getFragmentManager(), GrossWeightDialogFragment.TAG);
                        } else
                            Toast.makeText(context, status.getStatusDisplayName() + " is not done yet.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.gate_out_card:
                try {
                    properties.put("Trip Id", truck.getTripId());
                    properties.put("Truck Number", truck.getTruckNumber());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                EventLogger.logEvent("Indent Details Activity", "Details Stages Card Click", "Trip Details", "Details Stages Card Gate Out", properties, context);
                if (gateout_mark.isSelected()) {
                    int index = (int) gate_out_card.getTag();
                    FSMStatus status = statusesByIndex.get(index);
                    GatedOutFragment gatedOutFragment = new GatedOutFragment();
                    Bundle bundle = new Bundle();
                    if (status != null) {
                        bundle.putLong("Timestamp", status.getTimestamp());
                    }
                    // The gate-out detail view receives the LR number, indent number and, when
                    // present, the actual tonnage from the trip.
                    bundle.putString("lr Number", trip.getLrNumber());
                    bundle.putString("Indent Number", trip.getIndentNumber());
                    if (trip.getActualTonnage() != null) {
                        bundle.putDouble("Actual Tonnage", trip.getActualTonnage());
                    }
                    bundle.putParcelable("Truck", truck);
                    gatedOutFragment.setArguments(bundle);
                    getFragmentManager().beginTransaction()
                            .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                            .add(R.id.second_content_frame, gatedOutFragment, GatedOutFragment.class.getSimpleName())
                            .addToBackStack(GatedOutFragment.logTag)
                            .commit();
                } else {
                    int index = (int) gate_out_card.getTag();
                    if (statusesByIndex != null && statusesByIndex.size() > index) {
                        FSMStatus status = statusesByIndex.get(index - 1);
                        if (status != null && status.getTimestamp() != null) {
                            // Loading sessions verify the truck on a full screen before gate-out;
                            // unloading sessions get the gate-out dialog directly.
                            if (UserSessionProvider.getInstance(context).isLoading()) {
                                GateOutVerificationFragment gateOutVerificationFragment = new GateOutVerificationFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("Truck", truck);
                                gateOutVerificationFragment.setArguments(bundle);
                                getFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                        .add(R.id.second_content_frame, gateOutVerificationFragment, GateOutVerificationFragment.class.getSimpleName())
                                        .addToBackStack(GateOutVerificationFragment.TAG)
                                        .commit();
                            } else {
                                GateOutDialogFragment gateOutDialogFragment = GateOutDialogFragment.newInstance();
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("Truck", truck);
                                gateOutDialogFragment.setArguments(bundle);
                                gateOutDialogFragment.show(getFragmentManager(), GateOutDialogFragment.TAG);
                            }
                        } else
                            Toast.makeText(context, status.getStatusDisplayName() + " is not done yet.", Toast.LENGTH_LONG).show();
                    }
                }
                break;

            case R.id.menu_button:
                // The popup is anchored to the menu button itself.
                showPopupMenu(menuButton);
                break;
            default:
                break;
        }
    }
    /**
     * Sends the truck's arrival as a one-destination status update on its trip, then reloads the
     * trip on success.
     */
    private void reportIndentStatus(){
        List<String> destinations=new ArrayList<>();
        IndentStatusRequest indentStatusRequest=new IndentStatusRequest();

        // Only an exact LOADING warehouse type reports loading; any other value, null included,
        // reports unloading.
        if(WareHouseType.LOADING.toString().equals(truck.getWarehouseType())) {
            destinations.add("Report Loading");
            indentStatusRequest.setStageType(WareHouseType.LOADING.toString());
        }else{
            destinations.add("Report Unloading");
            indentStatusRequest.setStageType(WareHouseType.UNLOADING.toString());
        }
        indentStatusRequest.setDestinations(destinations);

        // Runs asynchronously on Retrofit's queue; both callbacks come back later, so they check
        // the activity before touching the UI.
        apiInterface.updateIndentStatus(truck.getTripId(),indentStatusRequest).enqueue(new Callback<IndentStatusMovementResponse>() {
            @Override
            public void onResponse(Call<IndentStatusMovementResponse> call, Response<IndentStatusMovementResponse> response) {
                Log.e(TAG, response.toString());
                // The callback can arrive after the user left, and getString and the activity
                // casts below need a live activity.
                if(getActivity()==null || getActivity().isFinishing()|| getActivity().isDestroyed() ) {
                    // The hosting activity is gone or going away
                    return;
                }
                // Only HTTP 200 counts as success; any other code, 2xx included, takes the error
                // path.
                if (response.code() == 200) {
                    ((BaseActivity) getActivity()).showSuccessMessage(getString(R.string.reported_successfully));
                    // The tracking dialog opens only after a successful report and only when the
                    // argument asked for it.
                    if (showTrackingDialog)
                        showTrackingDialog();
                    // Reloading the trip also reloads its stages through loadCustomerFsm, so the
                    // reported card gains its timestamp.
                    loadTrip();
                } else {
                    // The server error is read as JSON with an "error" key; any failure while
                    // reading or parsing it is printed and no message is shown.
                    try {
                        JSONObject errorResponse = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showErrorMessage(errorResponse.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<IndentStatusMovementResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if(getActivity()==null || getActivity().isFinishing()|| getActivity().isDestroyed() ) {
                    // The hosting activity is gone or going away
                    return;
                }
                // The dialog is dismissed only if it is currently showing, so an idle dialog is
                // left as it is.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
            }

        });
    }
    /**
     * Fetches the trip by the truck's trip id and, on success, chains into loading its stages; it
     * is called from setup, after reporting and on every refresh from the ViewModel.
     */
    private void loadTrip() {
        // The progress dialog spins until a callback dismisses it; loadCustomerFsm shows it again
        // for the second request.
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        apiInterface.getTrip(truck.getTripId()).enqueue(new Callback<CreateTripResponse>() {
            @Override
            public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {
                Log.e(TAG, response.toString());
                // Dismissing before the activity check means a late response still closes the
                // dialog.
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                if(getActivity()==null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    // The hosting activity is gone or going away
                    return;
                }
                if (response.code() == 200) {
                    // Replaces the trip from the arguments, so the click handlers read the
                    // server's current weights and times.
                    trip = response.body().getResult();
                    // Stages are requested only after the trip arrives, which keeps the trip
                    // fields in step with the stage cards.
                    loadCustomerFsm();
                } else {
                    try {
                        JSONObject errorResponse = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showErrorMessage(errorResponse.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<CreateTripResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if(getActivity()==null || getActivity().isFinishing()|| getActivity().isDestroyed() ) {
                    // The hosting activity is gone or going away
                    return;
                }
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
            }

        });
    }

    /**
     * Fetches the trip's stage list with timestamps and applies it to the cards; it runs only as
     * the second step of loadTrip.
     */
    private void loadCustomerFsm(){
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        // The stage type comes from the session's loading flag, not from the truck's warehouse
        // type.
        WareHouseType wareHouseType = UserSessionProvider.getInstance(context).isLoading() ? WareHouseType.LOADING : WareHouseType.UNLOADING;
        apiInterface.getTripStages(truck.getTripId(), wareHouseType.toString()).enqueue(new Callback<CustomerFSMResponse>() {
            @Override
            public void onResponse(Call<CustomerFSMResponse> call, Response<CustomerFSMResponse> response) {
                Log.e(TAG, response.toString());
                // Here the activity check comes first, so a response for a departed activity
                // returns without dismissing the dialog.
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    // The hosting activity is gone or going away
                    return;
                }
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                if (response.code() == 200) {
                    // Clearing before addAll keeps only the latest list; positions in it become
                    // the card tags.
                    fsmStatuses.clear();
                    fsmStatuses.addAll(response.body().getResult());
                    // Cards are bound only on success; on error the previous cards and map stay as
                    // they were.
                    applyFsmStatuses();
                } else {
                    try {
                        JSONObject errorResponse = new JSONObject(response.errorBody().string());
                        ((BaseActivity) getActivity()).showErrorMessage(errorResponse.getString("error"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(Call<CustomerFSMResponse> call, Throwable t) {
                ZinkaLog.logDebug(TAG, "onFailure");
                if(progressDialog.isShowing())
                    progressDialog.dismiss();
                if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                    // The hosting activity is gone or going away
                    return;
                }
                ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
            }

        });
    }

    /**
     * Maps each stage name to its fixed card. Loading and unloading variants share a card, and
     * names with no case bind no card but are still stored under their position, as the stage
     * before the next card. The loop index, not the card, is what gets stored as the stage's
     * position.
     */
    private void applyFsmStatuses(){
        // Positions follow the server's order, so the "previous stage" gate in onClick depends on
        // that order.
        if(fsmStatuses!=null) {
            for (int i = 0; i < fsmStatuses.size(); i++) {
                FSMStatus status = fsmStatuses.get(i);
                switch (status.getStatus()) {
                    case "Report Unloading":
                    case "Report Loading":
                        bindStatusCard(status, reported_card, reportedTitle, reported_timestamp,reported_mark, i);
                        break;
                    case "Gate In Unloading":
                    case "Gate In Loading":
                        bindStatusCard(status, gate_in_card, gatedInTitle, gatedIn_timestamp,gatein_mark, i);
                        break;
                    case "Tare Weight Unloading":
                    case "Tare Weight Loading":
                        bindStatusCard(status, tare_weight_card, tareWeightTitle, tareweight_timestamp,tareweight_mark, i);

                        break;
                    // Only the loading variant has a goods-loaded card; an unloading list has no
                    // such case and falls to the default.
                    case "Loading Bay":
                        bindStatusCard(status, goods_loaded_card, goodsLoadedTitle, goods_loaded_timestamp, loading_mark, i);
                        break;
                    case "Gross Weight Loading":
                        bindStatusCard(status, gross_weight_card, grossWeightTitle, grossweight_timestamp,grossweight_mark, i);
                        break;
                    case "Gate Out Unloading":
                    case "Gate Out Loading":
                        bindStatusCard(status, gate_out_card, gatedOutTitle, gatedOut_timestamp,gateout_mark, i);
                        break;
                    default:
                        // Unmatched stages get no card; storing them still lets the next card
                        // check them as its predecessor.
                        statusesByIndex.put(i, status);
                }
            }
        }
    }

    /**
     * Shared by both apply methods; each call tags the card, records the status, sets the title
     * and shows the card.
     */
    private void bindStatusCard(FSMStatus status, CardView statusCardView, TextView statusTitle, TextView statusTimestamp,ImageView timestampMark, int index){
        // The card's tag is the stage's position in the list.
        statusCardView.setTag(index);
        // This entry is what later clicks read, both for the card's own timestamp and as the
        // predecessor of the next position.
        statusesByIndex.put(index, status);
        statusTitle.setText(status.getStatusDisplayName());
        statusCardView.setVisibility(View.VISIBLE);
        // Stages without a timestamp leave the timestamp view and tick mark as they were, so a
        // stage counts as done only once the server gives a time.
        if(status!=null && status.getTimestamp()!=null) {
            showTimestamp(status.getTimestamp(), statusTimestamp);
            timestampMark.setSelected(true);
        }
    }

    /**
     * Wraps a template stage in a status with name and display name but no timestamp, so the card
     * shows unselected and without a time.
     */
    private void bindDestinationStage(DestinationStages destinationStage, CardView statusCardView, TextView statusTitle, TextView statusTimestamp,ImageView timestampMark, int index){
        FSMStatus status = new FSMStatus();
        status.setStatus(destinationStage.getDestination());
        status.setStatusDisplayName(destinationStage.getDestinationDisplayName());
        bindStatusCard(status, statusCardView, statusTitle, statusTimestamp, timestampMark, index);
    }

    /**
     * Formats epoch milliseconds as 12-hour time with AM/PM, then a two-digit day, short month
     * name and four-digit year, in the device's default time zone.
     */
    private void showTimestamp(Long timestamp, TextView statusTimestamp) {
        // Locale.US keeps month names and the AM/PM marker in English whatever the device
        // language.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a, dd MMM yyyy", Locale.US);
        // SimpleDateFormat.format accepts the Long as a Number and treats it as milliseconds since
        // the epoch.
        String dateString = sdf.format(timestamp);
        statusTimestamp.setText(dateString);
        statusTimestamp.setVisibility(View.VISIBLE);
    }

    /**
     * Used when the truck has no trip id: it fetches the stage template for the user's depository
     * so the cards can show without any progress.
     */
    private void loadDestinationStages(){
        User user = UserSessionProvider.getInstance(context).getSession().user;
        List<Integer> depositoryIds = new ArrayList<>();
        // Requests stages for a single depository, the logged-in user's own.
        depositoryIds.add(user.getDepositoryId());
        // As in loadCustomerFsm, the session's loading flag picks the stage type.
        WareHouseType wareHouseType = UserSessionProvider.getInstance(context).isLoading() ? WareHouseType.LOADING : WareHouseType.UNLOADING;
        apiInterface.getDestinationStages(depositoryIds, wareHouseType.toString())
                .enqueue(new Callback<DestinationStagesResponse>() {
                    @Override
                    public void onResponse(Call<DestinationStagesResponse> call, Response<DestinationStagesResponse> response) {
                        Log.e(TAG, response.toString());
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            // The hosting activity is gone or going away
                            return;
                        }
                        // This request never shows the dialog itself; it only closes one left open
                        // by another request.
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        if (response.code() == 200) {
                            // Clear and refill as with the trip stages; positions here become the
                            // card tags.
                            destinationStages.clear();
                            destinationStages.addAll(response.body().getResult());
                            applyDestinationStages();
                        } else {
                            try {
                                JSONObject errorResponse = new JSONObject(response.errorBody().string());
                                ((BaseActivity) getActivity()).showErrorMessage(errorResponse.getString("error"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DestinationStagesResponse> call, Throwable t) {
                        ZinkaLog.logDebug(TAG, "onFailure");
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();
                        // Here the dialog closes before the activity check, so it is dismissed
                        // even when the error message is skipped.
                        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                            // The hosting activity is gone or going away
                            return;
                        }
                        ((BaseActivity) getActivity()).showErrorMessage(t.getMessage());
                    }

                });
    }
    /**
     * Mirrors applyFsmStatuses for the template list; since no entry has a timestamp, no tick mark
     * gets selected and card clicks take the action path.
     */
    private void applyDestinationStages(){
        if(destinationStages!=null) {
            for (int i = 0; i < destinationStages.size(); i++) {
                DestinationStages destinationStage = destinationStages.get(i);
                // The case labels match applyFsmStatuses exactly, so both lists bind the same card
                // for a given stage name.
                switch (destinationStage.getDestination()) {
                    case "Report Unloading":
                    case "Report Loading":
                        bindDestinationStage(destinationStage, reported_card, reportedTitle, reported_timestamp,reported_mark, i);
                        break;
                    case "Gate In Unloading":
                    case "Gate In Loading":
                        bindDestinationStage(destinationStage, gate_in_card, gatedInTitle, gatedIn_timestamp,gatein_mark, i);
                        break;
                    case "Tare Weight Unloading":
                    case "Tare Weight Loading":
                        bindDestinationStage(destinationStage, tare_weight_card, tareWeightTitle, tareweight_timestamp,tareweight_mark, i);

                        break;
                    case "Loading Bay":
                        bindDestinationStage(destinationStage, goods_loaded_card, goodsLoadedTitle, goods_loaded_timestamp, loading_mark, i);
                        break;
                    case "Gross Weight Loading":
                        bindDestinationStage(destinationStage, gross_weight_card, grossWeightTitle, grossweight_timestamp,grossweight_mark, i);
                        break;
                    case "Gate Out Unloading":
                    case "Gate Out Loading":
                        bindDestinationStage(destinationStage, gate_out_card, gatedOutTitle, gatedOut_timestamp,gateout_mark, i);
                        break;
                    default:
                        // Unmatched template stages are stored as timestamp-free statuses, so a
                        // following card treats them as not done.
                        FSMStatus listed = new FSMStatus();
                        listed.setStatus(destinationStage.getDestination());
                        listed.setStatusDisplayName(destinationStage.getDestinationDisplayName());
                        statusesByIndex.put(i, listed);
                }
            }
        }
    }
}
