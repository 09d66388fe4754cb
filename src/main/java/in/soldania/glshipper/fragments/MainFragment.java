/*
 * Shows the landing screen: a two-column grid of status counts for the user's depository, fetched
 * from the API, plus a search box, an account button and Loading/Unloading tabs. The lifecycle
 * sets things up in order: onAttach stores the Context, onCreateView inflates and binds the views,
 * onActivityCreated wires the views and the adapter, and onResume then calls loadStatuses. This
 * order means apiInterface and the adapter exist before the first request. The loading flag in
 * UserSessionProvider is shared state: the tabs and the depository type set it, and loadStatuses
 * reads it to choose between source and destination ids. Each successful response refills
 * statusList in place and tells the adapter to redraw.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.annimon.stream.Stream;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.StatusRequest;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.ui.MainCardsAdapter;
import in.soldania.glshipper.util.CircleTransform;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own swipe-refresh and click listener, so onRefresh receives pull-to-refresh gestures
 * and onClick receives taps on the account image.
 */
public class MainFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener{

    public static final String logTag = MainFragment.class.getSimpleName();
    /**
     * Stays null until setupRecyclerView runs, which is why the callers check it before notifying.
     */
    private MainCardsAdapter adapter = null;
    private ApiInterface apiInterface = null;
    /**
     * Set in onAttach and used for session lookups, Picasso, toasts and event logging, so these
     * only work while the fragment is attached.
     */
    private Context context;
    /**
     * This same instance is passed to the adapter in setupRecyclerView. It is only ever cleared
     * and refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    List<StatusInfo> statusList = new ArrayList<>();

    @BindView(R.id.account)
    ImageView account;

    @BindView(R.id.customer_logo)
    ImageView customerLogo;

    @BindView(R.id.search)
    EditText search;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.search1)
    EditText search1;

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;

    @BindView(R.id.main_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_fragment_layout2, container, false);
        // Fills every @BindView field from the inflated view; those fields are null before this
        // call.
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
        // Started on every resume and stopped in onPause(), so each visible stretch is timed once.
        EventTimer.startTrack("Screen View");
        // Reloads the counts every time the screen becomes visible again, not only on first
        // display.
        loadStatuses();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews must run first because it creates apiInterface. A tab selection made inside
        // setupViews can already reach loadStatuses, which needs that client.
        setupViews();
        setupRecyclerView();
    }

    private void loadCustomerLogo(){
        // The logo is only requested when the session holds one. noPlaceholder leaves the view
        // empty until the image arrives, and CircleTransform crops it round.
        if(UserSessionProvider.getInstance(context).getLogo() != null){
            Picasso.with(context).load(UserSessionProvider.getInstance(context).getLogo())
                    .transform(new CircleTransform())
                    .noPlaceholder()
                    .into(customerLogo);
        }
    }

    private void setupViews() {
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        Typeface boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        loadCustomerLogo();
        search.setTypeface(boldFont);

        account.setOnClickListener(this);

        // Returning false leaves the touch unconsumed, so the EditText still handles it normally
        // after the fields are swapped.
        search1.setOnTouchListener((v, event) -> {
            showSearchField(v, event);
            return false;
        });

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action; every other editor action is left
                // unconsumed.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Whitespace-only text counts as empty. It shows the required error and
                    // returns false, so no event is logged and no screen opens.
                    if (v.getText().toString().trim().isEmpty()) {
                        search.setError(getString(R.string.required));
                        return false;
                    }

                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("Search Text", v.getText().toString().trim());
                    } catch (JSONException e) {
                        ZinkaLog.logError(logTag,"Unable to add properties to JSONObject"+e);
                        Crashlytics.logException(e);
                    }
                    EventLogger.logEvent("Main Activity",
                            "Button Click",
                            "Landing Page",
                            "Search",
                            properties,
                            context);

                    // The trimmed query is sent under the "search text" extra. The field is
                    // cleared before launching, so it is empty when the user comes back.
                    Intent indentsActivity = new Intent(context, IndentsActivity.class);
                    indentsActivity.putExtra("search text", v.getText().toString().trim());
                    search.setText("");
                    startActivity(indentsActivity);
                    getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                    return true;
                }
                return false;
            }
        });

        // Tab positions carry meaning: 0 is Loading and 1 is Unloading. Both onTabSelected and the
        // restore below rely on this order.
        mTabLayout.addTab(mTabLayout.newTab().setText("Loading"));
        mTabLayout.addTab(mTabLayout.newTab().setText("Unloading"));
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 sets the loading flag to true and any other position sets it to
                // false. The counts are then reloaded for the side just chosen.
                if(tab.getPosition() == 0) {
                    UserSessionProvider.getInstance(context).setLoading(true);
                    Toast.makeText(context, "Loading Selected", Toast.LENGTH_SHORT).show();
                }
                else {
                    UserSessionProvider.getInstance(context).setLoading(false);
                    Toast.makeText(context, "UnLoading Selected", Toast.LENGTH_SHORT).show();
                }
                loadStatuses();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only depositories that handle both sides keep the tabs. Here the saved choice is
        // restored, and Loading is the default when no state has been stored yet.
        if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType()
                .equals(WareHouseType.SOURCE_AND_DESTINATION.toString())){
            if(UserSessionProvider.getInstance(context).hasLoadingState()) {
                if(UserSessionProvider.getInstance(context).isLoading()){
                    UserSessionProvider.getInstance(context).setLoading(true);
                    mTabLayout.getTabAt(0).select();
                }else{
                    UserSessionProvider.getInstance(context).setLoading(false);
                    mTabLayout.getTabAt(1).select();
                }
            }
            else{
                UserSessionProvider.getInstance(context).setLoading(true);
                mTabLayout.getTabAt(0).select();
            }
        }
        // Consigner depositories always use loading and consignee depositories always use
        // unloading, so the tabs are hidden. Any other type leaves the flag and the tabs as set
        // above.
        if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType()
                .equals(WareHouseType.CONSIGNER.toString())){
            UserSessionProvider.getInstance(context).setLoading(true);
            mTabLayout.setVisibility(View.GONE);
        } else if(UserSessionProvider.getInstance(context).getSession().getUser().getDepository().getDepositoryType()
                .equals(WareHouseType.CONSIGNEE.toString())){
            UserSessionProvider.getInstance(context).setLoading(false);
            mTabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the placeholder field search1 for the real search field, focuses it and asks for the
     * soft keyboard. The caller ignores the return value.
     */
    private boolean showSearchField(View v, MotionEvent event) {
        search1.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);

        return false;
    }

    private void setupRecyclerView(){
        // setHasFixedSize(true) tells the RecyclerView that content changes do not alter its own
        // size, so it can skip re-measuring.
        mRecyclerView.setHasFixedSize(true);

        // Two columns stacked vertically; cards of different heights pack into the column that is
        // shorter.
        StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mStaggeredLayoutManager);

        adapter = new MainCardsAdapter(statusList, context);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        AccountFragment fragment;
        JSONObject extras = new JSONObject();
        switch (id){
            // Logs the tap with empty properties, then adds AccountFragment on top of
            // second_content_frame. Because the fragment is added rather than replaced, this
            // fragment stays underneath. The back stack entry lets Back remove it, playing the
            // last two animations as the pop pair.
            case R.id.account:
                EventLogger.logEvent("Main Activity",
                        "Button Click",
                        "Landing Page",
                        "Account Image",
                        extras,
                        context);

                fragment = new AccountFragment();
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_up, R.anim.slide_out_up, R.anim.slide_out_down, R.anim.slide_in_down)
                        .add(R.id.second_content_frame, fragment, AccountFragment.class.getSimpleName())
                        .addToBackStack(AccountFragment.TAG)
                        .commit();
                break;
        }
    }

    private void loadStatuses() {
        // The spinner is hidden only inside the callbacks, and only while the activity is still
        // alive.
        mProgressBar.setVisibility(View.VISIBLE);
        User user = UserSessionProvider.getInstance(context).getSession().user;
        List<Integer> warehouseIds = new ArrayList<>();
        // The request carries a single id, the user's depository id. It goes in as a source id
        // when loading and as a destination id when unloading, paired with the matching warehouse
        // type.
        warehouseIds.add(user.getDepositoryId());
        StatusRequest statusRequest = new StatusRequest();
        if(UserSessionProvider.getInstance(context).isLoading()){
            statusRequest.setSourceLocationIds(warehouseIds);
            statusRequest.setWarehouseType(WareHouseType.LOADING.toString());
        }else{
            statusRequest.setDestinationLocationIds(warehouseIds);
            statusRequest.setWarehouseType(WareHouseType.UNLOADING.toString());
        }

        Call<List<StatusInfo>> statusCall = apiInterface.getStatusCounts(statusRequest);
        statusCall.enqueue(new Callback<List<StatusInfo>>() {
            @Override
            public void onResponse(Call<List<StatusInfo>> call, Response<List<StatusInfo>> response) {
                ZinkaLog.logDebug(logTag, "Success Response received" + response.toString());
                // The response can arrive after the activity has finished or been destroyed. In
                // that case nothing is touched, and the spinner and refresh state are left as they
                // were.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    if(response.code() == 200) {
                        // A null or empty body leaves statusList unchanged. The previous cards
                        // stay, unless onRefresh had already cleared them.
                        if(response.body() != null && response.body().size() > 0) {
                            statusList.clear();

                            // Remember whether any received status is in the loading bay
                            StatusInfo statusInfo =  Stream.of(response.body()).filter(info -> isLoadingBayStatus(info)).findFirst().orElse(null);
                            if(statusInfo != null){
                                UserSessionProvider.getInstance(context).setContainsLoadingBay(true);
                            }else {
                                UserSessionProvider.getInstance(context).setContainsLoadingBay(false);
                            }
                            // The list is refilled with every returned status, in the order the
                            // server sent them.
                            statusList.addAll(response.body());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else{
                        try {
                            // A 500 shows the HTTP reason text. Any other non-200 code reads the
                            // error body as JSON and shows its "error" value. If that fails (no
                            // body, bad JSON or no such key), the catch falls back to the reason
                            // text.
                            if(response.code() == 500){
                                ((BaseActivity) getActivity()).showError(response.message());
                            }else {
                                JSONObject responseObj = new JSONObject(response.errorBody().string());
                                ((BaseActivity) getActivity()).showError(responseObj.getString("error"));
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                            ((BaseActivity) getActivity()).showError(response.message());
                        }
                    }
                }
            }

            private boolean isLoadingBayStatus(StatusInfo info) {
                // An exact, case-sensitive match, and the only status name checked for the
                // loading-bay flag.
                return info.getStatus().equals("LOADING_BAY" );
            }

            @Override
            public void onFailure(Call<List<StatusInfo>> call, Throwable t) {
                // A network or conversion failure hides both progress indicators and shows the
                // throwable's message, but only while the activity is alive.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    ZinkaLog.logDebug(logTag, "onFailure");
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    }
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                    return;
                }
            }
        });

    };

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the timer started in onResume() and sends queued events.
        EventTimer.stopTrack("Screen View", "Main Landing", new JSONObject());
        // Sends the events queued by EventLogger, including the screen-view timing stopped just
        // above.
        EventLogger.flush(context);
    }

    @Override
    public void onRefresh() {
        // Empties the grid at once so stale counts are not shown while the new request runs.
        // loadStatuses then shows the spinner as well.
        mSwipeRefreshLayout.setRefreshing(true);
        statusList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loadStatuses();
    }
}
