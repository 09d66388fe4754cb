/*
 * Lists trucks (indents) for the user's depository, either filtered by a status passed in the
 * arguments or found by a search text, and loads further pages as the list scrolls. Both modes
 * share one trucks list held by the adapter and one set of paging fields. loadTrucks and refresh
 * clear the list and reset paging to page 0, while loadNextPage appends whatever page pageNumber
 * names. onCreate reads the arguments and onActivityCreated builds the views and the recycler.
 * Reloads come from refresh, which runs on resume in status mode, on swipe-to-refresh, and when
 * the shared IndentsViewModel reports true.
 */
package in.soldania.glshipper.fragments;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.glshipper.activity.AddTripDetailsActivity;
import in.soldania.glshipper.activity.BaseActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.analytics.EventTimer;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.request.TruckDetailsRequest;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.datas.response.TruckDetailsResponse;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.ui.IndentsAdapter;
import in.soldania.glshipper.util.PaginationScrollListener;
import in.soldania.glshipper.viewmodel.IndentsViewModel;
import in.soldania.tms.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllIndentsFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public static final String TAG = "AllIndentsFragment";

    private Context context;

    private IndentsAdapter adapter;
    /**
     * Non-null puts the screen in status mode, with a title, a status filter and a warehouse-type
     * filter. When it is null and a search text is given, the screen is in search mode and filters
     * by location.
     */
    private StatusInfo statusInfo;
    /**
     * The current search. loadNextPage sends it so later pages match the first one, and refresh in
     * status mode clears it.
     */
    private String searchText;

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.add_trip) TextView mAddTrip;
    @BindView(R.id.progress_bar) ProgressBar mProgressBar;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.empty_text) TextView mEmptyText;

    @BindView(R.id.search) EditText search;
    @BindView(R.id.search1) EditText search1;

    @BindView(R.id.recycler_layout) FrameLayout recyclerLayout;

    @BindView(R.id.empty_layout) LinearLayout emptyLayout;
    @BindView(R.id.empty_list_layout) LinearLayout emptyListLayout;



    /**
     * Paging state shared with the scroll listener. isLoading marks a request in flight, and
     * isLastPage is set once the final page has arrived.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Taken from each non-empty response. More pages remain while pageNumber < totalPages - 1; for
     * example, totalPages 3 allows pages 0, 1 and 2.
     */
    private int totalPages = 1;
    /**
     * Returned to the scroll listener by getTotalPageCount; no request built here sends it.
     */
    private int pageSize = 21;
    /**
     * Zero-based page for the next or current request.
     */
    private int pageNumber = 0;
    private ApiInterface apiInterface = null;
    /**
     * Owned here and handed to the adapter, so any clear or add must be followed by a notify call.
     */
    private List<Truck> trucks = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.all_indents_layout, container, false);
        ButterKnife.bind(this, fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The keys must match what the creator of this fragment puts in its arguments; either
            // value may be absent.
            statusInfo = getArguments().getParcelable("Status Info");
            this.searchText = getArguments().getString("search text");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTimer.startTrack("Screen View");
        // Status mode reloads from page 0 on each resume; search mode loads once, in setupViews,
        // instead.
        if (statusInfo != null)
            refresh();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startTrack in onResume to time the visit, then flushes the queued events.
        EventTimer.stopTrack("Screen View", "Indents", new JSONObject());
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
        // setupViews may start a search before the adapter exists. Its Retrofit callback comes
        // later on the main thread and finds the adapter that setupRecyclerView has created by
        // then.
        setupViews();
        setupRecyclerView();
    }

    private void setupViews() {
        if (statusInfo != null)
            mTitle.setText(statusInfo.getDisplayName());
        back.setOnClickListener(this);
        mAddTrip.setOnClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_green_dark, android.R.color.holo_orange_dark, android.R.color.holo_blue_dark);
        // Registered before any load, so a loading signal from the activity's shared view model
        // triggers refresh.
        observeViewModel();
        // Search mode: the expanded search box shows the text and the first page is fetched at
        // once.
        if (statusInfo == null && searchText != null) {
            search.setText(searchText);
            search1.setText(searchText);
            search1.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            loadTrucks(searchText);
        }
        // The keyboard's search action stores the text for paging and starts a new search from
        // page 0. Returning false leaves the default action handling in place.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchText = textView.getText().toString().trim();
                    loadTrucks(textView.getText().toString().trim());
                }
                return false;
            }
        });
        // search1 acts as a collapsed placeholder: touching it swaps in the editable search box
        // and raises the keyboard.
        search1.setOnTouchListener((view, motionEvent) -> onSearchTouch(view, motionEvent));
    }

    private boolean onSearchTouch(View view, MotionEvent motionEvent) {
        search1.setVisibility(View.GONE);
        search.setVisibility(View.VISIBLE);
        search.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(search, InputMethodManager.SHOW_IMPLICIT);
        // Returning false lets the touch continue to the view's normal handling.
        return false;
    }


    /**
     * Searches trucks by indent or truck number, starting again from the first page.
     */
    private void loadTrucks(String text) {
        // Requires a signed-in session; the user's depository ID is the only location filtered on.
        User user = UserSessionProvider.getInstance(context).getSession().user;
        List<Integer> searchList = new ArrayList<>();
        searchList.add(user.getDepositoryId());
        TruckDetailsRequest truckDetailsRequest = new TruckDetailsRequest();
        // Status mode filters by source or destination locations, depending on whether the session
        // is loading. Search mode filters by a single location ID instead.
        if (statusInfo != null) {
            if (UserSessionProvider.getInstance(context).isLoading()) {
                truckDetailsRequest.setSourceLocationIds(searchList);
                truckDetailsRequest.setWarehouseType(WareHouseType.LOADING.toString());
            }
            else {
                truckDetailsRequest.setDestinationLocationIds(searchList);
                truckDetailsRequest.setWarehouseType(WareHouseType.UNLOADING.toString());
            }
        }
        else {
            truckDetailsRequest.setLocationId(new Long(user.getDepositoryId()));
        }
        truckDetailsRequest.setIndentOrTruckNumber(text);
        // Old results are dropped and paging is reset, so this request asks for page 0.
        trucks.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        resetPagination();
        truckDetailsRequest.setPageNumber(pageNumber);
        if (statusInfo != null) {
            truckDetailsRequest.setStatus(statusInfo.getStatus());
        }
        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.getTruckDetails(truckDetailsRequest).enqueue(new Callback<TruckDetailsResponse>() {
            @Override
            public void onResponse(Call<TruckDetailsResponse> call, Response<TruckDetailsResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mProgressBar.setVisibility(View.GONE);
                    // Removes the loading row and clears isLoading so scrolling can ask for more.
                    adapter.removeLoadingItem();
                    isLoading = false;
                    mSwipeRefreshLayout.setRefreshing(false);
                    if (response.code() != 200) {
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).showError(response.message());
                    } else {
                        if (response.body().getTrucks() != null) {
                            // An empty result hides the list. Bulk customers get a different empty
                            // view from other users.
                            if (response.body().getTrucks().size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                if (UserSessionProvider.getInstance(context).isBulkCustomer()) {
                                    emptyLayout.setVisibility(View.GONE);
                                    emptyListLayout.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    emptyListLayout.setVisibility(View.GONE);
                                }
                            } else {
                                totalPages = response.body().getTotalPages();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                emptyListLayout.setVisibility(View.GONE);
                                trucks.addAll(response.body().getTrucks());
                                adapter.notifyDataSetChanged();
                                // Example: totalPages 3 at page 0 gives 0 < 2, so a loading row is
                                // added and scrolling can ask for page 1. At page 2 the check
                                // fails and isLastPage is set.
                                if (pageNumber < totalPages - 1)
                                    adapter.addLoadingItem();
                                else
                                    isLastPage = true;
                            }
                        } else {
                            // A null truck list is shown the same way as an empty one.
                            mRecyclerView.setVisibility(View.GONE);
                            if (UserSessionProvider.getInstance(context).isBulkCustomer()) {
                                emptyLayout.setVisibility(View.GONE);
                                emptyListLayout.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                emptyListLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                } // if (getActivity() != null)
            }

            @Override
            public void onFailure(Call<TruckDetailsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    // On failure the progress indicators stop, but the list stays cleared.
                    mProgressBar.setVisibility(View.GONE);
                    mSwipeRefreshLayout.setRefreshing(false);
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                }
            }
        });
    }

    private void setupRecyclerView() {
        // The RecyclerView's own size does not depend on its items.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new IndentsAdapter(trucks, context);
        mRecyclerView.setAdapter(adapter);
        // Gives the listener the paging flags through the overrides below; loadMoreItems marks a
        // request in flight before fetching.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                // The page is advanced before the request; a request that fails on the network
                // steps it back.
                pageNumber++;
                loadNextPage();
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public int getTotalPageCount() {
                return pageSize;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        JSONObject properties = new JSONObject();
        switch (id) {
            case R.id.back:
                // Back finishes the host activity with a slide-out animation.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                break;
            case R.id.add_trip:
                EventLogger.logEvent("Indents Activity", "Button Click", "Indents List", "Add Trip", properties, context);
                Intent addTrip = new Intent(context, AddTripDetailsActivity.class);
                startActivity(addTrip);
                getActivity().overridePendingTransition(R.anim.enter, R.anim.exit);
                break;
            case R.id.search1:
                search1.setVisibility(View.GONE);
                search.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Fetches the current pageNumber and appends the result to the list.
     */
    private void loadNextPage() {
        User user = UserSessionProvider.getInstance(context).getSession().user;
        List<Integer> searchList = new ArrayList<>();
        searchList.add(user.getDepositoryId());
        TruckDetailsRequest truckDetailsRequest = new TruckDetailsRequest();
        truckDetailsRequest.setPageNumber(pageNumber);
        // Uses the same location filters as loadTrucks, chosen by whether statusInfo is set.
        if (statusInfo == null) {
            truckDetailsRequest.setLocationId(new Long(user.getDepositoryId()));
        }
        else if (UserSessionProvider.getInstance(context).isLoading()) {
            truckDetailsRequest.setSourceLocationIds(searchList);
            truckDetailsRequest.setWarehouseType(WareHouseType.LOADING.toString());
        }
        else {
            truckDetailsRequest.setDestinationLocationIds(searchList);
            truckDetailsRequest.setWarehouseType(WareHouseType.UNLOADING.toString());
        }
        // The next page of the same list: the search text it was loaded with, and the status in
        // status mode.
        truckDetailsRequest.setIndentOrTruckNumber(searchText);
        if (statusInfo != null)
            truckDetailsRequest.setStatus(statusInfo.getStatus());

        apiInterface = ApiClient.getClient(context).create(ApiInterface.class);
        apiInterface.getTruckDetails(truckDetailsRequest).enqueue(new Callback<TruckDetailsResponse>() {
            @Override
            public void onResponse(Call<TruckDetailsResponse> call, Response<TruckDetailsResponse> response) {
                Log.e(TAG, response.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mProgressBar.setVisibility(View.GONE);
                    adapter.removeLoadingItem();
                    isLoading = false;
                    if (response.code() != 200) {
                        if (getActivity() != null)
                            ((BaseActivity) getActivity()).showError(response.message());
                    } else {
                        if (response.body().getTrucks() != null) {

                            // An empty page shows the empty view only if nothing was loaded
                            // before. An empty later page falls through and only updates
                            // totalPages and the loading row.
                            if (response.body().getTrucks().size() == 0 && trucks.size() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                emptyListLayout.setVisibility(View.VISIBLE);
                            }
                            else {
                                totalPages = response.body().getTotalPages();
                                mRecyclerView.setVisibility(View.VISIBLE);
                                emptyListLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.GONE);
                                trucks.addAll(response.body().getTrucks());
                                adapter.notifyDataSetChanged();
                                if (pageNumber < totalPages - 1)
                                    adapter.addLoadingItem();
                                else
                                    isLastPage = true;
                            }
                        } else {
                            // A null truck list hides the list, even when earlier pages are
                            // showing.
                            mRecyclerView.setVisibility(View.GONE);
                            emptyListLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Ends any swipe refresh once the page has been applied.
                    mSwipeRefreshLayout.setRefreshing(false);

                }
            }

            @Override
            public void onFailure(Call<TruckDetailsResponse> call, Throwable t) {
                Log.e(TAG, t.toString());
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mProgressBar.setVisibility(View.GONE);
                    // The page is asked again on the next scroll; its loading row stays at the end.
                    isLoading = false;
                    pageNumber--;
                    ((BaseActivity) getActivity()).showError(t.getMessage());
                }
            }
        });
    }

    private void resetPagination() {
        // Back to page 0, with one assumed page until a response gives totalPages.
        pageNumber = 0;
        isLoading = false;
        isLastPage = false;
        totalPages = 1;
    }

    private void refresh() {

        trucks.clear();

        if (adapter != null)
            adapter.notifyDataSetChanged();

        resetPagination();
        // Status mode clears any search and loads page 0 through loadNextPage, which sends the
        // empty search text. Search mode reruns the stored search.
        if (statusInfo != null)
        {
            search.setText("");
            searchText = "";
            loadNextPage();
        }
        else
            loadTrucks(searchText);
    }

    private void observeViewModel() {
        // Scoped to the host activity, so fragments of that activity share one loading signal.
        // Observing with this fragment as the owner ties delivery to its lifecycle.
        ViewModelProviders.of(getActivity()).get(IndentsViewModel.class).getLoading().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only a true value triggers a reload; false is ignored.
                if (aBoolean) {
                    refresh();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // Keeps the swipe spinner showing until a response or failure callback turns it off.
        mSwipeRefreshLayout.setRefreshing(true);
        refresh();
    }
}
