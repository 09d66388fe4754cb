/*
 * Shows a list of trucks as cards in a RecyclerView and routes each card's next-step button to the
 * activity, dialog or fragment for that truck's next status. onCreateViewHolder picks a card row
 * or a progress row by view type. onBindViewHolder fills the card from its Truck, sets which
 * optional views are visible, and attaches three listeners: the card opens a details activity, the
 * next-step button branches on getNextStatus, and the menu icon opens a popup through showMenu.
 * Paging appends a placeholder Truck with addLoadingItem and drops the last entry with
 * removeLoadingItem; the loadingMore flag tells getItemViewType whether the last row is a spinner.
 */
package in.soldania.glshipper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.IndentDetailsActivity;
import in.soldania.glshipper.activity.VerificationActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.datas.WareHouseType;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.fragments.DOConfirmationDialogFragment;
import in.soldania.glshipper.fragments.EndLoadingFragment;
import in.soldania.glshipper.fragments.GateInDialogFragment;
import in.soldania.glshipper.fragments.GateOutDialogFragment;
import in.soldania.glshipper.fragments.GateOutVerificationFragment;
import in.soldania.glshipper.fragments.GrossWeightDialogFragment;
import in.soldania.glshipper.fragments.LoadingTimeFragment;
import in.soldania.glshipper.fragments.RejectIndentFragment;
import in.soldania.glshipper.fragments.StartLoadingFragment;
import in.soldania.glshipper.fragments.TareWeightDialogFragment;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndentsAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a truck card. The progress row uses the literal 1, both here in
     * onCreateViewHolder and in getItemViewType.
     */
    private static final int ITEM = 0;
    public static String TAG = "IndentsAdapter";
    private final Context context;
    /**
     * The constructor keeps the caller's list reference, so addTruck and removeLoadingItem change
     * that same list in place. While loadingMore is set, its last entry is an empty placeholder
     * Truck.
     */
    private List<Truck> trucks;

    /**
     * True between addLoadingItem and removeLoadingItem. getItemViewType reads it to decide
     * whether the last row is the progress row.
     */
    private boolean loadingMore = false;


    public IndentsAdapter(List<Truck> truckList, Context context) {
        this.trucks = truckList;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 and 1, but getItemViewType only returns those
        // two.
        RecyclerView.ViewHolder vh = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case ITEM:
                vh = createIndentViewHolder(parent, inflater);
                break;
            case 1:
                View view = inflater.inflate(R.layout.item_progress, parent, false);
                vh = new LoadingVH(view);
                break;

        }
        return vh;
    }

    private RecyclerView.ViewHolder createIndentViewHolder(ViewGroup parent, LayoutInflater inflater) {
        View viewItem = inflater.inflate(R.layout.single_indent_row, parent, false);
        return new ViewHolder(viewItem);
    }

    // the last row is a progress row (type 1) while more trucks are loading
    @Override
    public int getItemViewType(int position) {
        // Example: with 5 entries and loadingMore true, position 4 is type 1 and positions 0 to 3
        // are ITEM. With loadingMore false, all 5 are ITEM.
        return (position == trucks.size() - 1 && loadingMore) ? 1 : ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only ITEM rows are filled here; the progress row needs no binding.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case ITEM:
                ViewHolder viewHolder = (ViewHolder) holder;
                final Truck truck = trucks.get(position);
                // Builds three typefaces from assets on every bind; see applyFonts.
                applyFonts(viewHolder);
                viewHolder.mTruckNumber.setText(truck.getTruckNumber());
                // The route reads as the source name, a spaced dash, then the destination name,
                // e.g. "A - B".
                viewHolder.mLocation.setText(truck.getSourceDepositoryName() + " - " + truck.getDestinationDepositoryName());
                viewHolder.mIndentNumber.setText(truck.getIndentNumber());
                viewHolder.mTransporter.setText(truck.getTransporterName());

                // A null SKU list hides the SKU line. An empty list keeps it visible, showing only
                // the label text.
                if (truck.getSkuType() != null) {
                    viewHolder.mSkuType.setVisibility(View.VISIBLE);
                    String products = "";
                    for (String product : truck.getSkuType()) {
                        // Example: ["Rice", "Wheat"] builds "Rice,Wheat," and the trim below
                        // leaves "Rice,Wheat".
                        products += product + ",";

                    }
                    // drop the trailing comma
                    if (!products.isEmpty()) {
                        products = products.substring(0, products.length() - 1);
                    }
                    viewHolder.mSkuType.setText(context.getString(R.string.sku_type) + products);

                } else {
                    viewHolder.mSkuType.setVisibility(View.GONE);
                }

                // The warehouse type string is compared with the enum constants' toString. A null
                // value or any other value hides the purpose label.
                if (truck.getWarehouseType() != null && (truck.getWarehouseType().equals(WareHouseType.LOADING.toString()))) {
                    viewHolder.truckPurpose.setVisibility(View.VISIBLE);
                    viewHolder.truckPurpose.setText(context.getString(R.string.loading_truck));
                } else if (truck.getWarehouseType() != null && (truck.getWarehouseType().equals(WareHouseType.UNLOADING.toString()))) {
                    viewHolder.truckPurpose.setVisibility(View.VISIBLE);
                    viewHolder.truckPurpose.setText(context.getString(R.string.unloading_truck));
                } else {
                    viewHolder.truckPurpose.setVisibility(View.GONE);
                }


                // The button is hidden when the stage name is null, empty or only whitespace, so
                // the routing listener below can fire only for trucks that show a stage name.
                if (truck.getNextStageDisplayName() != null && !truck.getNextStageDisplayName().trim().isEmpty()) {
                    viewHolder.nextStepButton.setText(truck.getNextStageDisplayName());
                    viewHolder.nextStepButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.nextStepButton.setVisibility(View.GONE);
                }

                // The listener captures this bind's truck. Rebinding a recycled holder replaces
                // the listener, so a click acts on the truck last bound to this row.
                viewHolder.mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("Truck Number", truck.getTruckNumber());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }
                        // The view's context is cast to AppCompatActivity for analytics and the
                        // transition, while the intent itself is started from the adapter's
                        // context.
                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        EventLogger.logEvent("Indents Activity", "List Card Click", "Indents", "List Card", properties, activity);
                        Intent indentsDetailActivity = new Intent(IndentsAdapter.this.context, IndentDetailsActivity.class);
                        // The whole Truck travels as the "Truck" extra, and its next status goes
                        // under "Status".
                        indentsDetailActivity.putExtra("Truck", truck);
                        indentsDetailActivity.putExtra("Status", truck.getNextStatus());
                        IndentsAdapter.this.context.startActivity(indentsDetailActivity);
                        // The custom animation applies to the activity just started.
                        activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                    }

                });

                // The menu is hidden when the next status is set and any one of these holds: the
                // next status is Report Loading or Gross Weight Loading, the status is
                // REJECT_LOADING or GATE_OUT_LOADING, or the session's isLoading() is false. A
                // null next status shows the menu.
                if (truck.getNextStatus() != null
                        && (truck.getNextStatus().equals("Report Loading")
                        || truck.getStatus().equals("REJECT_LOADING")
                        || !UserSessionProvider.getInstance(this.context).isLoading()
                        || truck.getNextStatus().equals("Gross Weight Loading")
                        || truck.getStatus().equals("GATE_OUT_LOADING"))) {
                    viewHolder.menuButton.setVisibility(View.GONE);
                } else {
                    viewHolder.menuButton.setVisibility(View.VISIBLE);
                }

                viewHolder.nextStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // Logs both the truck number and the status being moved to.
                        JSONObject properties = new JSONObject();
                        try {
                            properties.put("Truck Number", truck.getTruckNumber());
                            properties.put("Next Status", truck.getNextStatus());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }
                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                        EventLogger.logEvent("Indents Activity", "List Card Click", "Indents", "Next Status", properties, activity);
                        // Routing compares the next-status string exactly. Each stage opens an
                        // activity, a dialog fragment, or a fragment on the back stack. A status
                        // that matches no branch does nothing beyond the analytics event.
                        if (truck.getNextStatus().equals("Report Loading") || truck.getNextStatus().equals("Report Unloading")) {
                            // Report stages, for both loading and unloading, open verification in
                            // a new activity.
                            Intent verificationActivity = new Intent(IndentsAdapter.this.context, VerificationActivity.class);
                            verificationActivity.putExtra("Truck", truck);
                            IndentsAdapter.this.context.startActivity(verificationActivity);
                            activity.overridePendingTransition(R.anim.enter, R.anim.exit);
                        } else if (truck.getNextStatus().equals("Gate In Loading") || truck.getNextStatus().equals("Gate In Unloading")) {

                            // The dialog stages share one pattern: the Truck goes into the
                            // argument bundle under "Truck" before show() is called.
                            GateInDialogFragment gateInDialogFragment = GateInDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            gateInDialogFragment.setArguments(bundle);
                            gateInDialogFragment.show(activity.getSupportFragmentManager(), GateInDialogFragment.TAG);

                        } else if (truck.getNextStatus().equals("Tare Weight Loading") || truck.getNextStatus().equals("Tare Weight Unloading")) {
                            TareWeightDialogFragment tareWeightDialog = TareWeightDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            tareWeightDialog.setArguments(bundle);
                            tareWeightDialog.show(activity.getSupportFragmentManager(), TareWeightDialogFragment.logTag);

                        } else if (truck.getNextStatus().equals("Gross Weight Loading") || truck.getNextStatus().equals("Gross Weight Unloading")) {
                            GrossWeightDialogFragment grossWeightDialogFragment = GrossWeightDialogFragment.newInstance();
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("Truck", truck);
                            grossWeightDialogFragment.setArguments(bundle);
                            grossWeightDialogFragment.show(activity.getSupportFragmentManager(), GrossWeightDialogFragment.TAG);

                        } else if (truck.getNextStatus().equals("Gate Out Loading")) {

                            // Gate-out for loading is a full fragment, not a dialog. It is added
                            // on top in second_content_frame and pushed on the back stack, so Back
                            // removes it. Gate-out for unloading, below, uses a dialog instead.
                            GateOutVerificationFragment gateOutDialog = new GateOutVerificationFragment();
                            Bundle gateOutBundle = new Bundle();
                            gateOutBundle.putParcelable("Truck", truck);
                            gateOutDialog.setArguments(gateOutBundle);
                            activity.getSupportFragmentManager()
                                    .beginTransaction()
                                    .setCustomAnimations(R.anim.enter,
                                            R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                    .add(R.id.second_content_frame, gateOutDialog, GateOutVerificationFragment.class.getSimpleName())
                                    .addToBackStack(GateOutVerificationFragment.TAG)
                                    .commit();


                        } else if (truck.getNextStatus().equals("Gate Out Unloading")) {
                            GateOutDialogFragment gateOutDialog = GateOutDialogFragment.newInstance();
                            Bundle gateOutBundle = new Bundle();
                            gateOutBundle.putParcelable("Truck", truck);
                            gateOutDialog.setArguments(gateOutBundle);
                            gateOutDialog.show(activity.getSupportFragmentManager(), GateOutDialogFragment.TAG);


                        } else if (truck.getNextStatus().equals("Loading Bay")) {
                            // A recorded start time means loading has begun, so the bay step shows
                            // the end-loading screen; otherwise it shows start-loading. Both are
                            // added to second_content_frame with a back-stack entry.
                            if (truck.getLoadingStartTime() != null) {
                                EndLoadingFragment endLoadingFragment = new EndLoadingFragment();
                                Bundle endLoadingBundle = new Bundle();
                                endLoadingBundle.putParcelable("Truck", truck);
                                endLoadingFragment.setArguments(endLoadingBundle);
                                activity.getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter,
                                                R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                        .add(R.id.second_content_frame, endLoadingFragment, EndLoadingFragment.class.getSimpleName())
                                        .addToBackStack(EndLoadingFragment.TAG)
                                        .commit();


                            } else {
                                StartLoadingFragment startLoadingFragment = new StartLoadingFragment();
                                Bundle startLoadingBundle = new Bundle();
                                startLoadingBundle.putParcelable("Truck", truck);
                                startLoadingFragment.setArguments(startLoadingBundle);
                                activity.getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(R.anim.enter,
                                                R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                        .add(R.id.second_content_frame, startLoadingFragment, StartLoadingFragment.class.getSimpleName())
                                        .addToBackStack(StartLoadingFragment.logTag)
                                        .commit();
                            }

                        } else if (truck.getNextStatus().equals("Reject Loading")) {

                            // Rejection replaces content_frame rather than adding to
                            // second_content_frame, so it swaps out the main content; the
                            // back-stack entry lets Back restore it.
                            RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                            Bundle rejectIndentbundle = new Bundle();
                            rejectIndentbundle.putParcelable("Truck", truck);
                            rejectIndentFragment.setArguments(rejectIndentbundle);
                            activity.getSupportFragmentManager().beginTransaction()
                                    .setCustomAnimations(R.anim.enter,
                                            R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                    .replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName())
                                    .addToBackStack(RejectIndentFragment.TAG)
                                    .commit();
                        }


                    }
                });

                viewHolder.menuButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the popup anchored to this row's menu icon, for the truck bound to
                        // this row.
                        showMenu(viewHolder.menuButton, position, truck);
                    }
                });

                break;
        }


    }

    /**
     * Builds a popup from indent_menu with three actions for one truck: reject, DO confirmation
     * and loading time. The click listener is set, then the menu is inflated, and the loading-time
     * item is hidden when the session reports no loading bay. The listener returns true for every
     * item id, including ids it does not handle.
     */
    public void showMenu(final View anchor, final int position, final Truck truck) {
        PopupMenu popupMenu = new PopupMenu(context, anchor);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.reject_truck:
                        RejectIndentFragment rejectIndentFragment = new RejectIndentFragment();
                        Bundle bundle = new Bundle();
                        // The reject event is sent with an empty properties object.
                        JSONObject properties = new JSONObject();
                        AppCompatActivity indentsActivity = (AppCompatActivity) anchor.getContext();
                        EventLogger.logEvent("Indents Activity", "List Card Menu Click", "Indents", "Reject Truck", properties, indentsActivity);
                        bundle.putParcelable("Truck", truck);
                        rejectIndentFragment.setArguments(bundle);
                        indentsActivity.getSupportFragmentManager().beginTransaction()
                                .setCustomAnimations(R.anim.enter,
                                        R.anim.exit, R.anim.left_to_right, R.anim.right_to_left)
                                .replace(R.id.content_frame, rejectIndentFragment, RejectIndentFragment.class.getSimpleName())
                                .addToBackStack(RejectIndentFragment.TAG)
                                .commit();
                        break;
                    case R.id.do_confirmation:
                        // DO confirmation needs a trip id. Without one, only a long toast is shown
                        // and no event is logged.
                        if (truck.getTripId() != null) {
                            JSONObject confirmationContactProperties = new JSONObject();
                            AppCompatActivity indentsActivityContact = (AppCompatActivity) anchor.getContext();
                            EventLogger.logEvent("Indents Activity", "List Card Menu Click", "Indents", "DO Confirmation", confirmationContactProperties, indentsActivityContact);
                            DOConfirmationDialogFragment doConfirmationDialogFragment = DOConfirmationDialogFragment.newInstance();

                            Bundle contactBundle = new Bundle();
                            contactBundle.putParcelable("Truck", truck);
                            doConfirmationDialogFragment.setArguments(contactBundle);
                            doConfirmationDialogFragment.show(indentsActivityContact.getSupportFragmentManager(), DOConfirmationDialogFragment.TAG);

                        } else {
                            Toast.makeText(IndentsAdapter.this.context, "Trip ID is null", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case R.id.loading_time:


                        JSONObject loadingTimeProperties = new JSONObject();
                        try {
                            loadingTimeProperties.put("Truck Number", truck.getTruckNumber());
                        } catch (JSONException e) {
                            ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                            Crashlytics.logException(e);
                        }
                        AppCompatActivity indentsActivityLoadingTime = (AppCompatActivity) anchor.getContext();
                        EventLogger.logEvent("Indents Activity", "List Card Menu Click", "Indents", "Loading Time", loadingTimeProperties, indentsActivityLoadingTime);
                        LoadingTimeFragment loadingTimeFragment = LoadingTimeFragment.newInstance();

                        Bundle loadingTimeBundle = new Bundle();
                        loadingTimeBundle.putParcelable("Truck", truck);
                        loadingTimeFragment.setArguments(loadingTimeBundle);
                        loadingTimeFragment.show(indentsActivityLoadingTime.getSupportFragmentManager(), LoadingTimeFragment.TAG);
                        break;
                }
                return true;
            }
        });
        // Items must be inflated before findItem below can look one up and hide it.
        popupMenu.inflate(R.menu.indent_menu);
        Menu menu = popupMenu.getMenu();
        if (!UserSessionProvider.getInstance(this.context).isContainsLoadingBay()) {
            MenuItem loadingTimeMenu = menu.findItem(R.id.loading_time);
            loadingTimeMenu.setVisible(false);

        }
        popupMenu.show();

    }

    /**
     * Creates three new Typeface objects on each call, once per bind. truckPurpose and menuButton
     * are not given a typeface here.
     */
    private void applyFonts(ViewHolder holder) {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");

        holder.mIndentNumber.setTypeface(montserratBold);
        holder.mTruckNumber.setTypeface(montserratBold);
        holder.mTransporter.setTypeface(montserratBold);
        holder.mLocation.setTypeface(nunitoRegular);
        holder.mSkuType.setTypeface(nunitoRegular);
        holder.nextStepButton.setTypeface(nunitoBold);
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder truck while loadingMore is set.
        return trucks.size();
    }


    /**
     * Appends the truck and notifies only the new last position, so existing rows are not rebound.
     */
    public void addTruck(Truck truck) {
        trucks.add(truck);
        notifyItemInserted(trucks.size() - 1);
    }

    /**
     * The flag is set before inserting, so the new last row binds as a progress row. Example: 10
     * trucks become 11 entries, and position 10 shows the spinner.
     */
    public void addLoadingItem() {
        loadingMore = true;
        addTruck(new Truck());
    }


    /**
     * Clears the flag, then removes whatever entry is last if the list is non-empty. It does not
     * check that this entry is the placeholder, so it should pair with a preceding addLoadingItem,
     * with no trucks added in between.
     */
    public void removeLoadingItem() {
        loadingMore = false;
        if (trucks.size() > 0) {
            int position = trucks.size() - 1;
            Truck truck = getTruck(position);
            if (truck != null) {
                trucks.remove(position);
                notifyItemRemoved(position);
            }
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public Truck getTruck(int i) {
        return trucks.get(i);
    }

    /**
     * Holder for the progress row. It has no fields, and onBindViewHolder never fills it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }

    }

    /**
     * Card row holder. ButterKnife fills the annotated fields from the row view in the
     * constructor, before onBindViewHolder reads them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.indent_number)
        TextView mIndentNumber;
        @BindView(R.id.truck_number)
        TextView mTruckNumber;
        @BindView(R.id.location)
        TextView mLocation;
        @BindView(R.id.next_step_button)
        Button nextStepButton;
        @BindView(R.id.transporter)
        TextView mTransporter;
        @BindView(R.id.sku_type)
        TextView mSkuType;
        @BindView(R.id.card_view)
        CardView mCardView;
        @BindView(R.id.menu_button)
        ImageView menuButton;
        @BindView(R.id.truck_purpose)
        TextView truckPurpose;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }


}
