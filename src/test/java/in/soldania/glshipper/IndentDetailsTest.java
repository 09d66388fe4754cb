/*
 * Opens the indent details screen for trucks the test backend returns and drives each stage from
 * there. The stages covered are gate in, tare and gross weight, gate out, the menu's loading-time
 * and DO-confirmation dialogs, the reported summary, and the SIM tracking dialog shown on
 * reporting. Trucks are fetched with the truck-details request and passed in the extras a list row
 * puts. Dialogs are found by fragment tag once showing, and a stage counts as done when its tick
 * mark view is selected. Results are checked on screen, in status counts, and in the raw trip
 * JSON, which holds fields the app's Trip model does not read.
 */
package in.soldania.glshipper;

import android.arch.lifecycle.ViewModelProviders;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import in.soldania.backend.Backend;
import in.soldania.glshipper.activity.IndentDetailsActivity;
import in.soldania.glshipper.datas.request.CreateTripRequest;
import in.soldania.glshipper.datas.request.StatusRequest;
import in.soldania.glshipper.datas.request.TruckDetailsRequest;
import in.soldania.glshipper.datas.request.TruckNumberMappingRequest;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.fragments.DOConfirmationDialogFragment;
import in.soldania.glshipper.fragments.GateInDialogFragment;
import in.soldania.glshipper.fragments.GateOutDialogFragment;
import in.soldania.glshipper.fragments.GrossWeightDialogFragment;
import in.soldania.glshipper.fragments.LoadingTimeFragment;
import in.soldania.glshipper.fragments.SimTrackingDialogFragment;
import in.soldania.glshipper.fragments.TareWeightDialogFragment;
import in.soldania.glshipper.fragments.TrackLiteDialogFragment;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.glshipper.viewmodel.IndentsViewModel;
import in.soldania.tms.R;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndentDetailsTest extends AppTestBase {
    /**
     * The two accounts the tests sign in as; the second is used only by the unloading gate-out
     * test.
     */
    private static final String LOADER = "9876543210", UNLOADER = "9876543211";
    /**
     * Kept from the last details() call so a test can drive the activity's lifecycle after the
     * screen is open, as the unit test does.
     */
    private ActivityController<IndentDetailsActivity> shown;

    private ApiInterface api() {
        return ApiClient.getClient(app).create(ApiInterface.class);
    }

    /** The first list row whose truck number holds this text, as the list gets it. */
    private Truck truck(String number) throws Exception {
        // Searches at the signed-in user's depository, the int id widened to long for the request.
        TruckDetailsRequest request = new TruckDetailsRequest();
        request.setLocationId((long) session().getSession().getUser().getDepositoryId());
        request.setIndentOrTruckNumber(number);
        // Takes the first matching truck; a search with no match throws here on get(0) rather than
        // returning null.
        return api().getTruckDetails(request).execute().body().getTrucks().get(0);
    }

    /** Opens the details with the extras a list row puts, once the stages are shown. */
    private IndentDetailsActivity details(Intent extras) {
        // setClass changes the passed intent itself, so callers pass a fresh Intent each time.
        shown = Robolectric.buildActivity(IndentDetailsActivity.class, extras.setClass(app, IndentDetailsActivity.class)).setup();
        IndentDetailsActivity a = shown.get();
        // The gate-out card becoming visible is the sign that the stage cards have been laid out
        // for this truck.
        waitFor(() -> a.findViewById(R.id.gate_out_card).getVisibility() == View.VISIBLE);
        return a;
    }

    private IndentDetailsActivity details(Truck truck) {
        // The "Status" extra comes from the truck's own next status, as a list row would send it.
        return details(new Intent().putExtra("Truck", truck).putExtra("Status", truck.getNextStatus()));
    }

    private static boolean done(IndentDetailsActivity a, int mark) {
        // A finished stage is shown by its tick mark's selected state, not by a separate view.
        return a.findViewById(mark).isSelected();
    }

    private static Dialog dialog(IndentDetailsActivity a, String tag) {
        // The fragment is looked up by tag on every poll, since it may not be added yet. Its
        // dialog must exist and be showing before it is returned.
        waitFor(() -> {
            DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getDialog() != null && f.getDialog().isShowing();
        });
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static List<String> summary(IndentDetailsActivity a, int card) {
        a.findViewById(card).performClick();
        // The summary fragment is added to the second content frame asynchronously, so its texts
        // are read only after it appears.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.second_content_frame) != null);
        return texts(a.findViewById(R.id.second_content_frame));
    }

    /** Submits a weight in the tare/gross dialog and waits for the dialog to close. */
    private static void submitWeight(Dialog d, String weight) {
        ((EditText) d.findViewById(R.id.weight)).setText(weight);
        d.findViewById(R.id.submit_button).performClick();
        // The dialog closing is the sign the weight was accepted; a refused weight keeps it open.
        waitFor(() -> !d.isShowing());
    }

    private void pickFromMenu(IndentDetailsActivity a, int item) {
        a.findViewById(R.id.menu_button).performClick();
        // The popup is not tapped. The latest popup is taken from the shadow and its click
        // listener is called directly with the chosen item.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    /** The trip as the backend keeps it, fields the app's Trip doesn't read included. */
    private JsonObject storedTrip(long id) throws Exception {
        // A plain GET through the app's OkHttp call factory, so the response is read as raw JSON
        // rather than mapped to Trip.
        Request get = new Request.Builder().url(backend.url() + "trips/" + id).build();
        return JsonParser.parseString(ApiClient.getClient(app).callFactory().newCall(get).execute().body().string())
                .getAsJsonObject().getAsJsonObject("result");
    }

    private int count(String status) throws Exception {
        StatusRequest request = new StatusRequest();
        // Counts are asked for loading trucks at the signed-in user's depository.
        request.setWarehouseType("LOADING");
        request.setSourceLocationIds(List.of(session().getSession().getUser().getDepositoryId()));
        for (StatusInfo s : api().getStatusCounts(request).execute().body())
            if (s.getStatus().equals(status)) return s.getCount();
        // A status missing from the counts fails the test with that status as the message instead
        // of returning zero.
        throw new AssertionError(status);
    }

    @Test
    public void reportedTruckGatesInFromItsDetails() throws Exception {
        signIn(LOADER);
        Truck truck = truck("TS07UB");
        // Counts are taken before the gate in, so the check afterwards is a shift of exactly one
        // truck from reported to gated in.
        int reported = count("REPORT_LOADING"), gatedIn = count("GATE_IN_LOADING");
        IndentDetailsActivity a = details(truck);
        assertTrue(texts(a).contains(truck.getTruckNumber()));
        assertTrue(done(a, R.id.reported_tick_mark));
        assertEquals(View.VISIBLE, a.findViewById(R.id.reported_timestamp).getVisibility());
        assertFalse(done(a, R.id.gatein_tick_mark));
        assertEquals(View.GONE, a.findViewById(R.id.gated_in_timestamp).getVisibility());

        a.findViewById(R.id.tare_weight_card).performClick();
        // The tare weight card is refused with a toast while gate in is not done.
        assertEquals("Gate In is not done yet.", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.gate_in_card).performClick();
        Dialog d = dialog(a, GateInDialogFragment.TAG);
        assertTrue(texts(d.getWindow().getDecorView()).contains("Gate in truck " + truck.getTruckNumber() + "?"));
        d.findViewById(R.id.yes_button).performClick();
        waitFor(() -> done(a, R.id.gatein_tick_mark));
        assertEquals(a.getString(R.string.gated_in_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.gated_in_timestamp).getVisibility());
        // After a successful gate in the view model's loading flag is set, so the data is being
        // reloaded.
        assertTrue(ViewModelProviders.of(a).get(IndentsViewModel.class).getLoading().getValue());
        assertEquals(reported - 1, count("REPORT_LOADING"));
        assertEquals(gatedIn + 1, count("GATE_IN_LOADING"));
    }

    @Test
    public void aTruckWithoutWarehouseTypeOrSkusShowsItsDetails() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        // Warehouse type and SKUs are cleared on the fetched truck so the screen gets a null type
        // and an empty list; both views are then hidden.
        truck.setWarehouseType(null);
        truck.setSkuType(new ArrayList<>());
        IndentDetailsActivity a = details(truck);
        assertTrue(texts(a).contains(truck.getTruckNumber()));
        assertEquals(View.GONE, a.findViewById(R.id.truck_purpose).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.sku_type).getVisibility());
    }

    @Test
    public void tareWeightIsRequiredAndShowsInTonsOnItsSummary() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        IndentDetailsActivity a = details(truck);
        a.findViewById(R.id.tare_weight_card).performClick();
        Dialog d = dialog(a, TareWeightDialogFragment.logTag);
        // An empty weight is refused with the required error and the dialog stays open. Reading
        // the trip shows the status has not moved past gate in, so nothing was saved.
        d.findViewById(R.id.submit_button).performClick();
        assertEquals(a.getString(R.string.required), ((EditText) d.findViewById(R.id.weight)).getError().toString());
        assertTrue(d.isShowing());
        assertEquals("GATE_IN_LOADING", api().getTrip(truck.getTripId()).execute().body().getResult().getTruckStatus());
        ((EditText) d.findViewById(R.id.weight)).setText(".");
        d.findViewById(R.id.submit_button).performClick();
        assertEquals(a.getString(R.string.enter_weight), ((EditText) d.findViewById(R.id.weight)).getError().toString());
        assertTrue(d.isShowing());

        submitWeight(d, "12.5");
        waitFor(() -> done(a, R.id.tareweight_tick_mark));
        assertEquals(a.getString(R.string.tare_weight_added_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(summary(a, R.id.tare_weight_card).contains("12.5 Ton"));
        // With the unit spinner untouched, the stored unit is TONS.
        assertEquals("TONS", storedTrip(truck.getTripId()).get("unit").getAsString());
    }

    @Test
    public void tareWeightKeepsTheUnitPickedWhenTheAppComesBack() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        IndentDetailsActivity a = details(truck);
        a.findViewById(R.id.tare_weight_card).performClick();
        Dialog d = dialog(a, TareWeightDialogFragment.logTag);
        ((Spinner) d.findViewById(R.id.units_spinner)).setSelection(1);
        // Taking the activity through pause, stop, restart and resume checks that the picked unit
        // survives the screen coming back before submit.
        shown.pause().stop().restart().resume();
        submitWeight(d, "9800");
        assertEquals("KGS", storedTrip(truck.getTripId()).get("unit").getAsString());
    }

    @Test
    public void grossWeightShowsOnTheGrossWeightSummaryNotAsTare() throws Exception {
        signIn(LOADER);
        Truck truck = truck("MH12QW");
        IndentDetailsActivity a = details(truck);
        a.findViewById(R.id.gross_weight_card).performClick();
        Dialog d = dialog(a, GrossWeightDialogFragment.TAG);
        ((EditText) d.findViewById(R.id.weight)).setText(".");
        d.findViewById(R.id.submit_button).performClick();
        assertEquals(a.getString(R.string.enter_weight), ((EditText) d.findViewById(R.id.weight)).getError().toString());
        submitWeight(d, "30");
        waitFor(() -> done(a, R.id.grossweight_tick_mark));
        // The gross weight appears on the gross-weight summary as "30.0 Ton".
        assertTrue(summary(a, R.id.gross_weight_card).contains("30.0 Ton"));
        Trip trip = api().getTrip(truck.getTripId()).execute().body().getResult();
        assertEquals(30.0, trip.getGrossWeight(), 0);
        // The tare weight stays at the value the backend already held for this trip, so the gross
        // weight was not written over it.
        assertEquals(9.2, trip.getTareWeight(), 0);
    }

    @Test
    public void unloadingTruckGatesOutFromItsDetails() throws Exception {
        signIn(UNLOADER);
        IndentDetailsActivity a = details(truck("TS07UF"));
        assertTrue(done(a, R.id.tareweight_tick_mark));
        // Signed in as the second account, the details show no menu button.
        assertEquals(View.GONE, a.findViewById(R.id.menu_button).getVisibility());
        a.findViewById(R.id.gate_out_card).performClick();
        dialog(a, GateOutDialogFragment.TAG).findViewById(R.id.yes_button).performClick();
        waitFor(() -> done(a, R.id.gateout_tick_mark));
        assertEquals(a.getString(R.string.gated_out_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loadingTimePickedIsSentAsEstimatedLoadingTime() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        IndentDetailsActivity a = details(truck);
        pickFromMenu(a, R.id.loading_time);
        Dialog d = dialog(a, LoadingTimeFragment.TAG);
        d.findViewById(R.id.submit_button).performClick();
        // Submitting with no time picked is refused with a toast.
        assertEquals("Add Loading time.", ShadowToast.getTextOfLatestToast());

        d.findViewById(R.id.loading_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from zero, so month 4 shows as 05 in the field.
        date.updateDate(2030, 4, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the date opens the time picker, so the test waits for it to become the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 15 shows as 03 PM under the hh and a pattern.
        time.updateTime(15, 40);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !time.isShowing());
        String shown = ((EditText) d.findViewById(R.id.loading_time)).getText().toString();
        assertEquals("17/05/2030 03:40 PM", shown);
        d.findViewById(R.id.submit_button).performClick();
        waitFor(() -> !d.isShowing());
        assertEquals("Added Estimated Loading Time.", ShadowToast.getTextOfLatestToast());
        long stored = storedTrip(truck.getTripId()).get("estimated_loading_time").getAsLong();
        // The stored epoch milliseconds are formatted with the field's pattern to check they hold
        // exactly the date and time shown.
        assertEquals(shown, new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.US).format(stored));
    }

    @Test
    public void doConfirmationSendsWhetherIssuedAndItsNumbers() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        IndentDetailsActivity a = details(truck);
        pickFromMenu(a, R.id.do_confirmation);
        Dialog d = dialog(a, DOConfirmationDialogFragment.TAG);
        ((CheckBox) d.findViewById(R.id.do_issued)).setChecked(true);
        // With "issued" ticked, an empty DO number is refused with the required error.
        d.findViewById(R.id.submit_button).performClick();
        assertEquals(a.getString(R.string.required), ((EditText) d.findViewById(R.id.do_number)).getError().toString());

        ((EditText) d.findViewById(R.id.do_number)).setText("DO-771, DO-772 ,");
        d.findViewById(R.id.submit_button).performClick();
        waitFor(() -> !d.isShowing());
        JsonObject trip = storedTrip(truck.getTripId());
        assertTrue(trip.get("do_number_issued").getAsBoolean());
        assertEquals("[\"DO-771\",\"DO-772\"]", trip.get("do_number").toString());
    }

    @Test
    public void reportedSummaryShowsTruckDriverAndRcWithItsImages() throws Exception {
        signIn(LOADER);
        Truck truck = truck("AP29TA");
        // Seeds one stored file under type 4 for this trip, which the summary's RC image row then
        // shows.
        Backend.upload(backend.url(), "uploads/tms/indent_docs/" + truck.getTripId() + "/4/rc.jpg", new byte[]{1});
        IndentDetailsActivity a = details(truck);
        a.findViewById(R.id.reported_card).performClick();
        // The driver's name appearing means the summary's data has arrived; the other fields are
        // checked only after that.
        waitFor(() -> texts(a.findViewById(R.id.second_content_frame)).contains("Imran Shaikh"));
        List<String> texts = texts(a.findViewById(R.id.second_content_frame));
        for (String expected : new String[]{"10 Wheeler 16 T", "16ton", "RC-AP29-2016", "9123456781", "AP2920180005678"})
            assertTrue(expected + " in " + texts, texts.contains(expected));
        waitFor(() -> ((ViewGroup) a.findViewById(R.id.rc_images)).getChildCount() == 1);
    }

    @Test
    public void reportingWithSimTrackingOpensTheSimDialogThenTrackLite() throws Exception {
        signIn(LOADER);
        Truck assigned = truck("TS07UA");
        CreateTripRequest create = new CreateTripRequest();
        create.setIndentId(assigned.getIndentId());
        // A trip is created for the assigned truck. The truck number is first mapped to a
        // transporter, whose id goes into the create request.
        create.setTruckTransporter(api().mapTruckToTransporter(new TruckNumberMappingRequest(assigned.getTruckNumber()))
                .execute().body().getResult().getId());
        Trip trip = api().createTrip(create).execute().body().getResult();
        // The truck is fetched again after the trip exists, and the extras ask the screen to
        // report the trip and show the SIM tracking dialog with the given instructions.
        IndentDetailsActivity a = details(new Intent().putExtra("Truck", truck(assigned.getTruckNumber())).putExtra("Trip", trip)
                .putExtra("Report Trip", true).putExtra("Show Tracking Dialog", true)
                .putExtra("Device Type", "SIM").putExtra("Instructions", "Ask the driver to reply Y."));
        Dialog sim = dialog(a, SimTrackingDialogFragment.TAG);
        assertTrue(texts(sim.getWindow().getDecorView()).contains("Ask the driver to reply Y."));
        waitFor(() -> done(a, R.id.reported_tick_mark));
        // Answering "not done" on the SIM dialog closes it and opens the track-lite dialog.
        sim.findViewById(R.id.not_done).performClick();
        dialog(a, TrackLiteDialogFragment.TAG);
        assertFalse(sim.isShowing());
    }
}
