/*
 * Runs the add-trip form: the user picks source and destination depositories, a transporter, a
 * truck type, an optional transport type and SKU tags, and enters a truck number. Four
 * autocomplete fields share one pattern. Typing queues a delayed Handler message, the message
 * calls a search endpoint, and the reply replaces the matching adapter's items. On submit, onClick
 * validates the form, checkTruckNumber asks the server whether the truck is already mapped, and
 * createIndent posts the indent only if it is not. Loading trips then hand the indent to
 * TruckDetailsFragment. Other trips run copyIndentToTruck, mapTruckToTransporter and createTrip in
 * that order, which fill the shared truck field before IndentDetailsFragment opens.
 */
package in.soldania.glshipper.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.CreateIndentRequest;
import in.soldania.glshipper.datas.request.CreateTripRequest;
import in.soldania.glshipper.datas.request.TruckNumberMappingRequest;
import in.soldania.glshipper.datas.response.CreateTripResponse;
import in.soldania.glshipper.datas.response.DepositoryResults;
import in.soldania.glshipper.datas.response.Indent;
import in.soldania.glshipper.datas.response.SkuSearchResults;
import in.soldania.glshipper.datas.response.TransporterResults;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.TruckTransporterMappingResponse;
import in.soldania.glshipper.datas.response.TruckTypeResults;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.ui.AutoSuggestAdapter;
import in.soldania.glshipper.ui.AutoSuggestDestinationAdapter;
import in.soldania.glshipper.ui.AutoSuggestSkuAdapter;
import in.soldania.glshipper.ui.AutoSuggestTransporterAdapter;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens for clicks on back and add-trip, and for item selection on both spinners. The selection
 * callbacks are empty, so the spinner positions are read directly when the form is submitted.
 */
public class TripDetailsFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {
  /**
   * Source and destination each have an editable autocomplete field and a read-only text view.
   * Only one of each pair is visible, depending on whether the user's own depository fills that
   * end.
   */
  @BindView(R.id.source_edittext)
  AppCompatAutoCompleteTextView sourceEditText;
  @BindView(R.id.destination_edittext)
  AppCompatAutoCompleteTextView destinationEditText;
  @BindView(R.id.title) TextView title;
  @BindView(R.id.truck_number_title) TextView truckNumberTitle;
  @BindView(R.id.source_textview) TextView sourceTextView;
  @BindView(R.id.destination_textview) TextView destinationTextView;
  @BindView(R.id.truck_number_edittext)
  EditText truckNumberEditText;

  @BindView(R.id.transporter_edittext)
  AppCompatAutoCompleteTextView transporterEdittext;

  @BindView(R.id.back)
  ImageView back;
  @BindView(R.id.add_trip)
  Button addTrip;

  /**
   * The field uses a comma tokenizer, but picked SKUs live in skuCodes and appear as tag views in
   * tagsLayout. The field text is cleared after each pick.
   */
  @BindView(R.id.sku_edittext)
  MultiAutoCompleteTextView skuType;

  @BindView(R.id.truck_type_spinner) Spinner truckTypeSpinner;
  @BindView(R.id.transporter_type_spinner) Spinner transporterTypeSpinner;

  @BindView(R.id.switch1)
  Switch mSwitch;

  @BindView(R.id.tags_layout)
  LinearLayout tagsLayout;

  private Context context;
  /**
   * SKU codes sent with the indent, without duplicates. The pick handler refuses a code already in
   * the list, and a tag's remove button deletes its code.
   */
  private List<String> skuCodes = new ArrayList<String>();
  /**
   * Filled from the server by fetchTruckTypes. Because "SELECT" sits at spinner position 0, entry
   * i of this list shows at spinner position i + 1.
   */
  private List<TruckTypeResults> truckTypes = new ArrayList<TruckTypeResults>();
  private List<SkuSearchResults> skuResults = new ArrayList<>();
  private AutoSuggestAdapter sourceAdapter;
  private AutoSuggestDestinationAdapter destinationAdapter;
  private AutoSuggestTransporterAdapter transporterAdapter;
  private AutoSuggestSkuAdapter skuAdapter;
  private Handler sourceHandler, destinationHandler, transporterHandler, skuHandler;
  /**
   * Depository and transporter ids come from a picked suggestion or from the session depository,
   * and 0 means none is set. Editing the text without picking a suggestion leaves the previous id
   * in place.
   */
  private int sourceDepositoryId, destinationDepositoryId, transporterId;
  /**
   * truckTypeId is derived in createIndent from the spinner position. truckTransporterId is set
   * only when checkTruckNumber finds an existing mapping for the entered truck.
   */
  private Long truckTypeId, truckTransporterId;
  private Indent indent;
  /**
   * Shared by the unloading chain. copyIndentToTruck fills it from the indent,
   * mapTruckToTransporter adds the mapping id, and createTrip reads it, adds the trip id and
   * passes it on.
   */
  private Truck truck = new Truck();
  private Trip trip;

  public final static String TAG = "TripDetailsFragment";
  /**
   * Set in onActivityCreated just before initViews runs. The search setups and fetchTruckTypes in
   * initViews depend on it.
   */
  private ApiInterface apiInterface = null;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.trip_details_layout, container ,false);
    // Binds the @BindView fields to this layout. They are first used in initViews, after the
    // activity is created.
    ButterKnife.bind(this , view);
    return view;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onResume() {
    super.onResume();
    EventTimer.startTrack("Screen View");
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pairs with the timer started in onResume(). It is flushed here so that events logged while on this
    // screen are sent when it goes to the background.
    EventTimer.stopTrack("Screen View", "Add Trip", new JSONObject());
    EventLogger.flush(context);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Kept for fonts, session lookups, adapters and toasts. onAttach runs before
    // onActivityCreated, so this is set before initViews uses it.
    this.context = context;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Must be created before initViews, because fetchTruckTypes there sends a request at once.
    apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
    initViews();

  }

  private void initViews() {
    // Both fonts load from the app's assets folder on every call; only the title and the
    // truck-number label use them.
    Typeface montserratBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
    Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
    title.setTypeface(montserratBold);
    truckNumberTitle.setTypeface(nunitoRegular);
    back.setOnClickListener(this);
    addTrip.setOnClickListener(this);
    truckTypeSpinner.setOnItemSelectedListener(this);
    transporterTypeSpinner.setOnItemSelectedListener(this);
    // The transporter-type options are fixed. The truck-type spinner has no items until
    // fetchTruckTypes receives a non-empty reply.
    populateTransporterTypeSpinner();
    fetchTruckTypes();
    setupDestinationSearch();
    setupSourceSearch();
    setupTransporterSearch();
    setupSkuSearch();


    // Toggling swaps which end is fixed to the user's own depository: on is loading, where this
    // depository is the source, and off is unloading, where it is the destination. The other field
    // is cleared and made editable, and its id variable is reset to 0 (nothing picked).
    mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          mSwitch.setText("Loading");
          // When the session depository has no location name, only the switch label changes and
          // both fields keep their current state and ids.
          if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getLocationName()  != null) {
            sourceTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                    + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
            sourceEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                    + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
            sourceEditText.setVisibility(View.GONE);
            sourceTextView.setVisibility(View.VISIBLE);
            // The session depository's id becomes the source, so submission uses it even though
            // the user never picked it from a list.
            sourceDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
            destinationEditText.setVisibility(View.VISIBLE);
            destinationTextView.setVisibility(View.GONE);
            destinationEditText.setText("");
            destinationTextView.setText("");
            destinationDepositoryId = 0;
          }

        } else {
          mSwitch.setText("Unloading");
          if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getLocationName()  != null) {
            destinationTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                    + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
            destinationEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                    + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
            destinationEditText.setVisibility(View.GONE);
            destinationTextView.setVisibility(View.VISIBLE);
            destinationDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
            sourceEditText.setVisibility(View.VISIBLE);
            sourceTextView.setVisibility(View.GONE);
            sourceEditText.setText("");
            sourceTextView.setText("");
            sourceDepositoryId = 0;
          }


        }
      }
    });
    // Sets the initial form from the user's depository type. A consigner is fixed as the source
    // and a consignee as the destination, and in both cases the switch is hidden so the direction
    // cannot be changed. If the location name is null, nothing here runs, and both fields stay
    // editable with the switch label taken from the layout.
    if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getLocationName()  != null) {
      if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType() != null){
        if (UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType().equals(WareHouseType.CONSIGNER.toString())) {
          mSwitch.setText("Loading");
          sourceTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          sourceEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          sourceEditText.setVisibility(View.GONE);
          sourceTextView.setVisibility(View.VISIBLE);
          sourceDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
          mSwitch.setVisibility(View.GONE);


        } else if (UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType().equals(WareHouseType.CONSIGNEE.toString())) {
          mSwitch.setText("Unloading");
          destinationTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          destinationEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          destinationEditText.setVisibility(View.GONE);
          destinationTextView.setVisibility(View.VISIBLE);
          destinationDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
          mSwitch.setVisibility(View.GONE);


        } else {
          // Any other depository type gets the loading layout, but the switch stays visible so the
          // user can flip to unloading.
          mSwitch.setText("Loading");
          sourceTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          sourceEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                  + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
          sourceEditText.setVisibility(View.GONE);
          sourceTextView.setVisibility(View.VISIBLE);
          sourceDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
        }
      }else {
        // A null depository type gets the same loading layout as an unrecognised type.
        mSwitch.setText("Loading");
        sourceTextView.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
        sourceEditText.setText(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getName() + "-"
                + UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getSublocationName());
        sourceEditText.setVisibility(View.GONE);
        sourceTextView.setVisibility(View.VISIBLE);
        sourceDepositoryId = UserSessionProvider.getInstance(context).getSession().getUser().getDepositoryId();
      }

    }

  }

  private void setupSourceSearch() {
    sourceAdapter = new AutoSuggestAdapter(context, android.R.layout.simple_dropdown_item_1line);
    // The view's threshold is 2, while onTextChanged below only schedules a search once the text
    // reaches 3 characters.
    sourceEditText.setThreshold(2);
    sourceEditText.setAdapter(sourceAdapter);
    sourceEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
        // The picked name replaces the typed text, and the stored id is what submission sends; the
        // visible text is only checked for being non-empty.
        sourceEditText.setText(null);
        DepositoryResults object = sourceAdapter.getItemAt(pos);
        sourceEditText.setText(object.getName());
        sourceDepositoryId = object.getId();
      }
    });
    sourceEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Each change at 3 or more characters drops any pending message 100 and queues a new one
        // 300 ms later. For example, typing "pun" and then "e" within 300 ms sends one search, for
        // "pune".
        if (charSequence.length() >= 3) {
          sourceHandler.removeMessages(100);
          sourceHandler.sendEmptyMessageDelayed(100, 300);
        }
      }
    });


    // The handler is built on the current thread's looper, which is the main thread here. It reads
    // the field's text when the message arrives, not the text at the keystroke that queued it.
    sourceHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        if (msg.what == 100 && !TextUtils.isEmpty(sourceEditText.getText())) {
          // Source suggestions are limited to CONSIGNER depositories.
          fetchDepositories(sourceEditText.getText().toString(), "CONSIGNER");
        }
        // Returning false lets Handler's own handleMessage run as well; the base Handler's version
        // does nothing.
        return false;
      }
    });
  }


  /**
   * Follows the same pattern as setupSourceSearch, but stores destinationDepositoryId and uses the
   * destination adapter.
   */
  private void setupDestinationSearch() {
    destinationAdapter = new AutoSuggestDestinationAdapter(context, android.R.layout.simple_dropdown_item_1line);
    destinationEditText.setThreshold(2);
    destinationEditText.setAdapter(destinationAdapter);
    destinationEditText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
        destinationEditText.setText(null);
        DepositoryResults object = destinationAdapter.getItemAt(pos);
        destinationEditText.setText(object.getName());
        destinationDepositoryId = object.getId();
      }
    });
    destinationEditText.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() >= 3) {
          destinationHandler.removeMessages(100);
          destinationHandler.sendEmptyMessageDelayed(100, 300);
        }
      }
    });


    destinationHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        if (msg.what == 100 && !TextUtils.isEmpty(destinationEditText.getText())) {
          // Destination suggestions are limited to CONSIGNEE depositories.
          fetchDepositories(destinationEditText.getText().toString(), "CONSIGNEE");
        }
        return false;
      }
    });
  }


  /**
   * Follows the same debounced pattern; a pick stores transporterId, which createIndent sends as a
   * one-item transporter list.
   */
  private void setupTransporterSearch() {
    transporterAdapter = new AutoSuggestTransporterAdapter(context, android.R.layout.simple_dropdown_item_1line);
    transporterEdittext.setThreshold(2);
    transporterEdittext.setAdapter(transporterAdapter);
    transporterEdittext.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
        transporterEdittext.setText(null);
        TransporterResults object = transporterAdapter.getItemAt(pos);
        transporterEdittext.setText(object.getName());
        transporterId = object.getId();

      }
    });


    transporterEdittext.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (charSequence.length() >= 3) {
          transporterHandler.removeMessages(100);
          transporterHandler.sendEmptyMessageDelayed(100, 300);
        }
      }
    });

    transporterHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        if (msg.what == 100 && !TextUtils.isEmpty(transporterEdittext.getText())) {
          fetchTransporters(transporterEdittext.getText().toString());
        }
        return false;
      }
    });
  }

  /**
   * Replaces the adapter's items only on HTTP 200 with a non-empty list. An empty list, an error
   * code or a failure keeps the previous suggestions.
   */
  private void fetchTransporters(String text) {

    apiInterface.searchTransporters(text).enqueue(new Callback<List<TransporterResults>>() {
      @Override
      public void onResponse(Call<List<TransporterResults>> call, Response<List<TransporterResults>> response) {

        // Every response is logged at error level, including successful ones.
        Log.e(TAG, response.toString());
        if (response.code() == 200) {
          if (response.body() != null && response.body().size() > 0) {
            transporterAdapter.setItems(response.body());
            transporterAdapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onFailure(Call<List<TransporterResults>> call, Throwable t) {
        Log.e(TAG, t.toString());
      }
    });

  }

  /**
   * type selects both the server-side filter and the adapter that receives the results: CONSIGNEE
   * goes to the destination adapter, and any other value goes to the source adapter.
   */
  private void fetchDepositories(final String text, final String type) {

    apiInterface.searchDepositories(text, type).enqueue(new Callback<List<DepositoryResults>>() {
      @Override
      public void onResponse(Call<List<DepositoryResults>> call, Response<List<DepositoryResults>> response) {

        Log.e(TAG, response.toString());
        if (response.code() == 200) {
          if (response.body() != null && response.body().size() > 0) {
            if (type.equals("CONSIGNEE")) {
              destinationAdapter.setItems(response.body());
              destinationAdapter.notifyDataSetChanged();
            } else {
              sourceAdapter.setItems(response.body());
              sourceAdapter.notifyDataSetChanged();
            }
          }
        }
      }

      @Override
      public void onFailure(Call<List<DepositoryResults>> call, Throwable t) {
        Log.e(TAG, t.toString());
      }
    });

  }


  /**
   * Same handling as fetchTransporters: the SKU adapter changes only on a 200 with at least one
   * result.
   */
  private void fetchSkus(String text) {

    apiInterface.searchSkus(text).enqueue(new Callback<List<SkuSearchResults>>() {
      @Override
      public void onResponse(Call<List<SkuSearchResults>> call, Response<List<SkuSearchResults>> response) {

        Log.e(TAG, response.toString());
        if (response.code() == 200) {
          if (response.body() != null && response.body().size() > 0) {
            skuAdapter.setItems(response.body());
            skuAdapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onFailure(Call<List<SkuSearchResults>> call, Throwable t) {
        Log.e(TAG, t.toString());
      }
    });

  }


  @Override
  public void onClick(View v) {
    // Every check runs before the early return, so each failing field gets its error at once
    // instead of one per tap.
    boolean flag = true;
    switch (v.getId()) {
      case R.id.back:
        // Back finishes the whole hosting activity rather than popping this fragment.
        getActivity().finish();
        break;

      case R.id.add_trip:

        if (truckNumberEditText.getText().toString().trim().isEmpty()) {
          truckNumberEditText.setError(getString(R.string.required));
          flag = false;
        }

        // Only the text is checked here. The id sent later is whatever the last pick or the switch
        // set.
        if (sourceEditText.getText().toString().trim().isEmpty()) {
          sourceEditText.setError(getString(R.string.required));
          flag = false;
        }

        if (destinationEditText.getText().toString().trim().isEmpty()) {
          destinationEditText.setError(getString(R.string.required));
          flag = false;
        }

        if (transporterEdittext.getText().toString().trim().isEmpty()) {
          transporterEdittext.setError(getString(R.string.required));
          flag = false;
        }

        // Position 0 is "SELECT". If truck types never loaded, the spinner has no items, so the
        // position is AdapterView.INVALID_POSITION (-1) and is also rejected.
        if (truckTypeSpinner.getSelectedItemPosition() <= 0) {
          Toast.makeText(getActivity(), "Select Valid truck type", Toast.LENGTH_SHORT).show();
          flag = false;
        }


        if (!flag)
          return;


        JSONObject jsonObject =new JSONObject();
        // Logs the add-trip tap with an empty properties object. The event is sent on the next
        // flush, such as the one in onPause.
        EventLogger.logEvent("Add Trip Details Activity","Button Click","Add Trip","Add Trip", jsonObject,context);


        // From here on, submission is asynchronous. The indent is created only if the truck-number
        // check reports no existing mapping.
        checkTruckNumber();

        break;
    }
  }

  private void createIndent() {

    // Both callbacks dismiss this dialog, except when they return early because the activity is
    // gone.
    progressDialog.setIndeterminate(true);
    progressDialog.setMessage("Creating Indent");
    progressDialog.show();

    List<Integer> transporters = new ArrayList<>();
    transporters.add(transporterId);

    // Client-side timestamp in the device's time zone. Locale.US keeps the month abbreviation in
    // English whatever the device language.
    String creationDate = new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date());


    if (truckTypes != null && truckTypes.size() > 0){
      // position 0 is the "SELECT" placeholder
      truckTypeId = truckTypes.get(truckTypeSpinner.getSelectedItemPosition() - 1).getId();
    }

    CreateIndentRequest request = new CreateIndentRequest();
    request.setDestinationDepositoryId(destinationDepositoryId);
    request.setSourceDepositoryId(sourceDepositoryId);
    request.setTransporters(transporters);
    request.setTruckTypeId(truckTypeId);
    if (transporterTypeSpinner.getSelectedItemPosition() > 0)
      request.setTransportType(transporterTypeSpinner.getSelectedItem().toString());
    // Sends the current skuCodes list, which is empty if no tags were added.
    request.setSkus(skuCodes);
    request.setCreationDate(creationDate);
    request.setIsSpotOrder(false);
    request.setTruckNumber(truckNumberEditText.getText().toString().trim());
    // Compares the upper-cased switch label with WareHouseType.LOADING's string form. Any label
    // that does not match gives UNLOADING.
    if(mSwitch.getText().toString().toUpperCase().equals(WareHouseType.LOADING.toString())){
      request.setTripType(WareHouseType.LOADING);
    }else {
      request.setTripType(WareHouseType.UNLOADING);
    }

    apiInterface.createIndent(request).enqueue(new Callback<Indent>() {
      @Override
      public void onResponse(Call<Indent> call, Response<Indent> response) {


        Log.e(TAG, response.toString());
        // Stops before touching the dialog or the fragment manager when the activity is gone or
        // closing.
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }

        if (response.code() == 200) {
          indent = response.body();

          // Loading trips pass the created indent and the upper-cased label to
          // TruckDetailsFragment, which continues the flow there.
          if (mSwitch.getText().toString().toUpperCase().equals(WareHouseType.LOADING.toString())) {
            TruckDetailsFragment truckDetailsFragment = new TruckDetailsFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("Indent", response.body());
            bundle.putString("Loading Unloading type", mSwitch.getText().toString().toUpperCase());
            truckDetailsFragment.setArguments(bundle);
            // Replaces this fragment in content_frame without adding a back-stack entry.
            getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame, truckDetailsFragment, TripDetailsFragment.class.getSimpleName()).commit();
          } else {
            // The order matters here: mapTruckToTransporter reads the truck number that
            // copyIndentToTruck has just copied from the indent.
            copyIndentToTruck();
            mapTruckToTransporter();
          }

        } else {

          try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            // Matching is done on the server's error text. A message containing this phrase opens
            // the re-enter dialog, and any other message is shown as a plain error. If the error
            // body is missing or is not JSON, the HTTP reason phrase is shown.
            if (jsonObject.getString("error").contains("Truck Number Entered is linked")) {
              showReenterTruckDialog(jsonObject.getString("error"));

            } else {
              ((BaseActivity) getActivity()).showError(jsonObject.getString("error"));
            }

          } catch (Exception e) {
            // Reached when the error body is null, cannot be read or parsed, or has no "error"
            // key.
            e.printStackTrace();
            ((BaseActivity) getActivity()).showError(response.message());
          }
        }
      }

      @Override
      public void onFailure(Call<Indent> call, Throwable t) {

        ZinkaLog.logDebug(TAG, "onFailure");

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        ((BaseActivity) getActivity()).showError(t.getMessage());

      }
    });


  }

  /**
   * Called from createIndent with the server's message and from checkTruckNumber with a fixed
   * message. Only the OK button opens ReenterTruckDialogFragment; cancelling the alert just closes
   * it.
   */
  public void showReenterTruckDialog(String message) {
    new AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {

                ReenterTruckDialogFragment reenterTruckDialogFragment = ReenterTruckDialogFragment.newInstance();
                reenterTruckDialogFragment.show(getFragmentManager(), ReenterTruckDialogFragment.TAG);

              }
            })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();
  }


  /**
   * Rebuilds the adapter from all of truckTypes with "SELECT" first. With three types, the spinner
   * shows four entries and position 2 maps to truckTypes.get(1).
   */
  private void populateTruckTypeSpinner() {
    ArrayList<String> truckTypeArray = new ArrayList<>();
    truckTypeArray.add("SELECT");
    for (int x = 0; x < truckTypes.size(); x++) {
      truckTypeArray.add(truckTypes.get(x).getTruckType());
    }
    ArrayAdapter<String> truckTypeAdapter = new ArrayAdapter<>(truckTypeSpinner.getContext(), android.R.layout.simple_spinner_item, truckTypeArray);
    truckTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    truckTypeSpinner.setAdapter(truckTypeAdapter);
  }

  /**
   * Copies only the non-null fields of the server indent, so a null field leaves the truck's
   * previous value in place instead of clearing it.
   */
  private void copyIndentToTruck() {


    if (indent.getTruckNumber() != null) {
      truck.setTruckNumber(indent.getTruckNumber());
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
    // Stores the upper-cased switch label, for example "UNLOADING", as the warehouse type.
    truck.setWarehouseType(mSwitch.getText().toString().toUpperCase());
  }

  private void setupSkuSearch() {
    skuAdapter = new AutoSuggestSkuAdapter(context, android.R.layout.simple_dropdown_item_1line);
    skuType.setThreshold(2);
    skuType.setAdapter(skuAdapter);
    skuType.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
    skuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

        // Hides the soft keyboard after each pick.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        SkuSearchResults object = skuAdapter.getItemAt(pos);
        // The text is cleared, so picked SKUs never pile up as comma-separated text. The tags and
        // skuCodes hold the selection.
        skuType.setText("");

        // Duplicates are detected by SKU code, so the same code cannot be added twice even from
        // different result rows.
        if (skuCodes.contains(object.getCode())) {
          Toast.makeText(context, "This Sku type is already added.", Toast.LENGTH_LONG).show();
        } else {
          skuCodes.add(object.getCode());
          addSkuTag(object);
        }


      }
    });


    skuType.addTextChangedListener(new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Same 300 ms debounce. Because the field is cleared after each pick, the search text is
        // normally just the current term.
        if (charSequence.length() >= 3) {
          skuHandler.removeMessages(100);
          skuHandler.sendEmptyMessageDelayed(100, 300);
        }
      }
    });

    skuHandler = new Handler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        if (msg.what == 100 && !TextUtils.isEmpty(skuType.getText())) {
          fetchSkus(skuType.getText().toString());
        }
        return false;
      }
    });
  }


  /**
   * Both spinner callbacks are empty; onClick and createIndent read the selected positions
   * directly.
   */
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  /**
   * "SELECT" is at position 0 here as well. onClick does not check this spinner, and createIndent
   * leaves the transport type unset while "SELECT" is selected.
   */
  private void populateTransporterTypeSpinner() {
    // "CT" and "PT" are sent as-is as the transport type when chosen.
    ArrayList<String> transporterTypeArray = new ArrayList<>();
    transporterTypeArray.add("SELECT");
    transporterTypeArray.add("CT");
    transporterTypeArray.add("PT");
    ArrayAdapter<String> transporterTypeAdapter = new ArrayAdapter<>(transporterTypeSpinner.getContext(), android.R.layout.simple_spinner_item, transporterTypeArray);
    transporterTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    transporterTypeSpinner.setAdapter(transporterTypeAdapter);
  }


  /**
   * Appends the reply to truckTypes and then rebuilds the spinner. If the request fails or returns
   * an empty list, the spinner stays without items and onClick rejects every submit.
   */
  private void fetchTruckTypes() {

    apiInterface.getTruckTypes().enqueue(new Callback<List<TruckTypeResults>>() {
      @Override
      public void onResponse(Call<List<TruckTypeResults>> call, Response<List<TruckTypeResults>> response) {

        Log.e(TAG, response.toString());
        if (response.code() == 200) {
          if (response.body() != null && response.body().size() > 0) {
            truckTypes.addAll(response.body());
            populateTruckTypeSpinner();
          }
        }
      }

      @Override
      public void onFailure(Call<List<TruckTypeResults>> call, Throwable t) {
        Log.e(TAG, t.toString());
      }
    });

  }


  /**
   * The tag view carries its SkuSearchResults through setTag. The remove button reads that object
   * back to find which code to delete from skuCodes.
   */
  private void addSkuTag(final SkuSearchResults tagModel) {
    final View tag = getLayoutInflater().inflate(R.layout.tag_view, tagsLayout, false);
    TextView itemText = tag.findViewById(R.id.tag_text);
    ImageView remove = tag.findViewById(R.id.remove_tag_text);

    remove.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The view is removed first; the list is updated only if the tag still holds a
        // SkuSearchResults.
        tagsLayout.removeView(tag);
        if (tag.getTag() != null && tag.getTag() instanceof SkuSearchResults) {
          SkuSearchResults skuSearchResults = (SkuSearchResults) tag.getTag();
          for (String skuCode : skuCodes) {
            if (skuCode.equals(skuSearchResults.getCode())) {
              // The break right after the removal stops the for-each loop from going on over a
              // list that just changed, which would throw ConcurrentModificationException.
              skuCodes.remove(skuCode);
              break;
            }
          }

        }
      }
    });
    if (tagModel != null) {
      tag.setTag(tagModel);
    }
    itemText.setText(tagModel.getName());
    tagsLayout.addView(tag);
  }


  /**
   * The first network step of submission. It sends the trimmed truck number and decides between
   * showing the linked-truck dialog and creating the indent.
   */
  private void checkTruckNumber() {

    apiInterface.getTruckTransporterMapping(truckNumberEditText.getText().toString().trim()).enqueue(new Callback<TruckTransporterMappingResponse>() {
      @Override
      public void onResponse(Call<TruckTransporterMappingResponse> call, Response<TruckTransporterMappingResponse> response) {

        Log.e(TAG, response.toString());
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        if (response.code() == 200) {

          // A 200 with a null body does nothing at all: no dialog, no indent and no error.
          if (response.body() != null) {
            // A non-null result id means the truck is linked elsewhere. That id is stored in
            // truckTransporterId before the dialog is shown.
            if (response.body().getResult().getId() != null) {
              truckTransporterId = response.body().getResult().getId();
              showReenterTruckDialog("Truck Number Entered is linked to another trip.");
            } else {
              // Only a truck with no existing mapping id goes on to create the indent.
              createIndent();
            }
          }


        } else {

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
      public void onFailure(Call<TruckTransporterMappingResponse> call, Throwable t) {

        ZinkaLog.logDebug(TAG, "onFailure");

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        ((BaseActivity) getActivity()).showError(t.getMessage());
      }
    });


  }

  /**
   * Uses the truck number copied from the server's indent, not the text field, to create the
   * mapping.
   */
  private void mapTruckToTransporter() {
    String vehicleNumber = truck.getTruckNumber();
    TruckNumberMappingRequest request = new TruckNumberMappingRequest(vehicleNumber);

    apiInterface.mapTruckToTransporter(request).enqueue(new Callback<TruckTransporterMappingResponse>() {
      @Override
      public void onResponse(Call<TruckTransporterMappingResponse> call, Response<TruckTransporterMappingResponse> response) {

        Log.e(TAG, response.toString());
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        if (response.code() == 200) {

          // A 200 with a result stores the new mapping id on truck and continues to createTrip. A
          // 200 without a result shows the server's message, and a null body does nothing.
          if (response.body() != null && response.body().getResult() != null) {
            truck.setTruckTransporterId(response.body().getResult().getId());
            createTrip();
          } else if (response.body() != null) {
            ((BaseActivity) getActivity()).showError(response.body().getMessage());
          }

        } else {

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
      public void onFailure(Call<TruckTransporterMappingResponse> call, Throwable t) {

        ZinkaLog.logDebug(TAG, "onFailure");

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        // A network failure here shows the error and then closes the whole activity, unlike the
        // other calls.
        ((BaseActivity) getActivity()).showError(t.getMessage());
        getActivity().finish();
      }
    });


  }


  /**
   * Every field comes from truck, which copyIndentToTruck and mapTruckToTransporter have filled,
   * so this must run only after both succeed.
   */
  private void createTrip() {

    CreateTripRequest request = new CreateTripRequest();
    request.setSourceDepositoryId(truck.getSourceDepositoryId());
    request.setDestinationDepositoryId(truck.getDestinationDepositoryId());
    request.setTruckTransporter(truck.getTruckTransporterId());
    request.setIndentId(truck.getIndentId());
    request.setTransporterId(truck.getTransporterId());
    request.setTrucktypeId(truck.getTruckTypeId());


    apiInterface.createTrip(request).enqueue(new Callback<CreateTripResponse>() {
      @Override
      public void onResponse(Call<CreateTripResponse> call, Response<CreateTripResponse> response) {

        Log.e(TAG, response.toString());
        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        if (response.code() == 200) {

          if (response.body() != null) {
            // Only a non-null result shows the toast and navigates. A 200 without a result leaves
            // the user on this screen with no message.
            if (response.body().getResult() != null) {

              Toast.makeText(context, "Trip Added Successfully", Toast.LENGTH_LONG).show();
             trip = response.body().getResult();
              // The trip id goes onto truck before both are put into the bundle, so
              // IndentDetailsFragment receives a truck that refers to the new trip.
              truck.setTripId(trip.getId());
              IndentDetailsFragment indentDetailsFragment = new IndentDetailsFragment();
              Bundle bundle = new Bundle();
              bundle.putParcelable("Truck", truck);
              bundle.putParcelable("Trip", trip);
              // Passes a "Report Trip" flag set to true to the next screen.
              bundle.putBoolean("Report Trip",true);
              indentDetailsFragment.setArguments(bundle);
              getFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.left_to_right, R.anim.right_to_left).replace(R.id.content_frame,indentDetailsFragment,IndentDetailsFragment.class.getSimpleName()).commit();


            }

          }


        } else {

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

        if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
          return;


        ((BaseActivity) getActivity()).showError(t.getMessage());
      }
    });


  }

}
