/*
 * Drives the Add trip screen end to end against the backend the base class starts. It signs in
 * users whose depository loads, unloads or does both, and fills the form through the search fields
 * and spinners. It then follows the flow from trip details to truck details and RC verification,
 * or to indent details. Results are checked on screen and by querying the backend's truck and trip
 * endpoints afterwards. The failure cases are unset fields, a source typed but not picked, and a
 * truck number already tied to an ongoing trip.
 */
package in.soldania.glshipper;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import in.soldania.glshipper.activity.AddTripDetailsActivity;
import in.soldania.glshipper.datas.request.TruckDetailsRequest;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.fragments.IndentDetailsFragment;
import in.soldania.glshipper.fragments.RcVerificationFragment;
import in.soldania.glshipper.fragments.ReenterTruckDialogFragment;
import in.soldania.glshipper.fragments.TripDetailsFragment;
import in.soldania.glshipper.fragments.TruckDetailsFragment;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.tms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddTripTest extends AppTestBase {

    /** Opens Add trip as the list does (no extras) and waits for the truck types. */
    private AddTripDetailsActivity open(String phone) throws Exception {
        signIn(phone);
        AddTripDetailsActivity a = Robolectric.buildActivity(AddTripDetailsActivity.class).setup().get();
        // Waits until the spinner holds more than its first entry, which is when the truck types
        // have arrived.
        waitFor(() -> ((Spinner) a.findViewById(R.id.truck_type_spinner)).getCount() > 1);
        return a;
    }

    /** Types into a search field, lets the 300 ms search run, then picks the suggestion shown as {@code name}. */
    private static void pick(AddTripDetailsActivity a, int field, String typed, String name) {
        AutoCompleteTextView view = a.findViewById(field);
        view.setText(typed);
        // idleFor moves Robolectric's paused clock forward; without it the delayed search never
        // fires and no suggestions arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A one-element array lets the lambda record the index it finds; if several rows match,
        // the last one wins.
        int[] at = {-1};
        waitFor(() -> {
            for (int i = 0; i < view.getAdapter().getCount(); i++)
                if (name.equals(view.getAdapter().getItem(i))) at[0] = i;
            return at[0] >= 0;
        });
        // Calls the click listener directly with the found position, as a tap on that row would;
        // parent and view are passed as null.
        view.getOnItemClickListener().onItemClick(null, null, at[0], at[0]);
    }

    /**
     * Takes truck type position 2 and transport type position 1, past the prompt at 0; the first
     * test shows these reach the backend as "10 Wheeler 16 T" and "CT".
     */
    private static void fill(AddTripDetailsActivity a, String truckNumber) {
        ((Spinner) a.findViewById(R.id.truck_type_spinner)).setSelection(2);
        ((Spinner) a.findViewById(R.id.transporter_type_spinner)).setSelection(1);
        ((EditText) a.findViewById(R.id.truck_number_edittext)).setText(truckNumber);
    }

    /**
     * The fragment currently in the content frame tells which step of the flow is on screen.
     */
    private static Fragment shown(AddTripDetailsActivity a) {
        return a.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void pickDate(AddTripDetailsActivity a, int field, int year) {
        a.findViewById(field).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 5 counts from zero, so this is 30 June; the field then reads 30/06/year, as the
        // first test checks for 2033.
        d.updateDate(year, 5, 30);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles so the confirm callback that writes the field has run before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadingTripGoesThroughTruckDetailsToRcVerification() throws Exception {
        AddTripDetailsActivity a = open("9876543210");
        // A loading user's source is fixed to their own depository and shown as plain text, so
        // only the destination is searched.
        assertEquals("Tandur Plant-Gate 1", ((TextView) a.findViewById(R.id.source_textview)).getText().toString());
        pick(a, R.id.destination_edittext, "Pun", "Pune Depot");
        pick(a, R.id.transporter_edittext, "Vij", "Vijaya Roadlines");
        // Each SKU picked becomes a tag, in the order picked; removing the first tag leaves only
        // the second.
        pick(a, R.id.sku_edittext, "Por", "Portland Slag Cement");
        pick(a, R.id.sku_edittext, "OPC", "OPC 53 Grade Cement");
        LinearLayout tags = a.findViewById(R.id.tags_layout);
        assertEquals(List.of("Portland Slag Cement", "OPC 53 Grade Cement"), texts(tags));
        tags.getChildAt(0).findViewById(R.id.remove_tag_text).performClick();
        assertEquals(List.of("OPC 53 Grade Cement"), texts(tags));
        fill(a, "TS09ZZ4321");

        // For loading, Add trip does not confirm the trip yet: it moves on to truck details, which
        // shows the number typed here.
        a.findViewById(R.id.add_trip).performClick();
        waitFor(() -> shown(a) instanceof TruckDetailsFragment);
        assertEquals("TS09ZZ4321", ((TextView) a.findViewById(R.id.truck_number_textview)).getText().toString());
        ((EditText) a.findViewById(R.id.carrying_capacity_edittext)).setText("16");
        ((EditText) a.findViewById(R.id.chassis_number_edittext)).setText("MA1TA2C");
        // All three validity dates go through the picker; the PUC text is checked here, and the
        // PUC year on the stored trip is checked below.
        pickDate(a, R.id.insurance_validity_edittext, 2031);
        pickDate(a, R.id.permit_validity_edittext, 2032);
        pickDate(a, R.id.puc_validity_edittext, 2033);
        assertEquals("30/06/2033", ((EditText) a.findViewById(R.id.puc_validity_edittext)).getText().toString());

        a.findViewById(R.id.done).performClick();
        waitFor(() -> shown(a) instanceof RcVerificationFragment);
        // The success toast comes only after Done on truck details.
        assertEquals("Trip Added Successfully", ShadowToast.getTextOfLatestToast());

        // Reads the new trip back the way the truck list asks for it: loading, assigned, matched
        // by truck number, expecting exactly one truck.
        TruckDetailsRequest request = new TruckDetailsRequest();
        request.setWarehouseType("LOADING");
        request.setStatus("ASSIGNED");
        request.setIndentOrTruckNumber("TS09ZZ4321");
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        List<Truck> listed = api.getTruckDetails(request).execute().body().getTrucks();
        assertEquals(1, listed.size());
        Truck truck = listed.get(0);
        assertEquals("Pune Depot", truck.getDestinationDepositoryName());
        assertEquals("Vijaya Roadlines", truck.getTransporterName());
        assertEquals("10 Wheeler 16 T", truck.getTruckType());
        assertEquals("CT", truck.getTransportType());
        assertNotNull(truck.getTripId());
        // Chassis number and dates are checked on the trip record fetched by the trip id of the
        // listed truck.
        Trip trip = api.getTrip(truck.getTripId()).execute().body().getResult();
        assertEquals("MA1TA2C", trip.getChassisNumber());
        Calendar puc = Calendar.getInstance();
        // PUC validity comes back as epoch milliseconds; only its year is compared.
        puc.setTimeInMillis(trip.getPucValidity());
        assertEquals(2033, puc.get(Calendar.YEAR));
    }

    @Test
    public void unloadingTripIsCreatedAtOnceAndEndsOnItsIndentDetails() throws Exception {
        AddTripDetailsActivity a = open("9876543211");
        // An unloading user's destination is fixed to their own depository, so the source is the
        // field that is searched.
        assertEquals("Pune Depot-Chakan MIDC", ((TextView) a.findViewById(R.id.destination_textview)).getText().toString());
        pick(a, R.id.source_edittext, "Kur", "Kurnool Plant");
        pick(a, R.id.transporter_edittext, "SRT", "Sri Ram Transport");
        fill(a, "TS09ZZ5555");

        a.findViewById(R.id.add_trip).performClick();
        // For unloading, the trip is created on Add trip itself, with no truck details step, and
        // the screen goes straight to indent details.
        waitFor(() -> shown(a) instanceof IndentDetailsFragment);
        assertTrue(ShadowToast.showedToast("Trip Added Successfully"));
        // Indent details receives the created truck as a parcelable argument under the key
        // "Truck".
        Truck truck = shown(a).getArguments().getParcelable("Truck");
        assertEquals("TS09ZZ5555", truck.getTruckNumber());
        assertEquals("UNLOADING", truck.getWarehouseType());
        assertEquals("Kurnool Plant", truck.getSourceDepositoryName());
        assertNotNull(truck.getTripId());
    }

    @Test
    public void aTransportTypeLeftAtSelectIsNotSent() throws Exception {
        AddTripDetailsActivity a = open("9876543211");
        pick(a, R.id.source_edittext, "Kur", "Kurnool Plant");
        pick(a, R.id.transporter_edittext, "SRT", "Sri Ram Transport");
        fill(a, "TS09ZZ6666");
        ((Spinner) a.findViewById(R.id.transporter_type_spinner)).setSelection(0);

        a.findViewById(R.id.add_trip).performClick();
        waitFor(() -> shown(a) instanceof IndentDetailsFragment);
        TruckDetailsRequest request = new TruckDetailsRequest();
        request.setWarehouseType("UNLOADING");
        request.setIndentOrTruckNumber("TS09ZZ6666");
        // The lookup filters by warehouse type and truck number only, with no status.
        Truck truck = ApiClient.getClient(app).create(ApiInterface.class).getTruckDetails(request).execute().body().getTrucks().get(0);
        assertNull(truck.getTransportType());
    }

    @Test
    public void aSourceTypedButNotPickedAfterTheToggleIsNotTakenForTheOwnDepository() throws Exception {
        AddTripDetailsActivity a = open("9876543212");
        // This user's depository does both, so one toggle switches the trip to unloading and the
        // source becomes a search field.
        a.findViewById(R.id.switch1).performClick();
        ((EditText) a.findViewById(R.id.source_edittext)).setText("Kurnool Plant");
        pick(a, R.id.transporter_edittext, "SRT", "Sri Ram Transport");
        fill(a, "TS09ZZ7777");

        a.findViewById(R.id.add_trip).performClick();
        // The refusal shows as a toast, and the screen stays on trip details.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Source depository not found", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(a) instanceof TripDetailsFragment);
    }

    @Test
    public void emptyFieldsAndNoTruckTypeAreRefusedBeforeAnyCall() throws Exception {
        AddTripDetailsActivity a = open("9876543212");
        String required = a.getString(R.string.required);
        // With nothing filled in, each empty required field gets the required error and a toast
        // names the missing truck type. The source is not checked while it is the user's own
        // depository.
        a.findViewById(R.id.add_trip).performClick();
        assertEquals("Select Valid truck type", ShadowToast.getTextOfLatestToast());
        assertEquals(required, ((EditText) a.findViewById(R.id.truck_number_edittext)).getError().toString());
        assertEquals(required, ((EditText) a.findViewById(R.id.destination_edittext)).getError().toString());
        assertEquals(required, ((EditText) a.findViewById(R.id.transporter_edittext)).getError().toString());
        assertNull(((EditText) a.findViewById(R.id.source_edittext)).getError());

        // This depository both sends and receives: one toggle of the switch turns the trip to unloading.
        Switch mode = a.findViewById(R.id.switch1);
        mode.performClick();
        assertEquals("Unloading", mode.getText().toString());
        assertEquals("Hyderabad Hub-Patancheru", ((TextView) a.findViewById(R.id.destination_textview)).getText().toString());
        a.findViewById(R.id.add_trip).performClick();
        // After the toggle, the source field is required and gets the error.
        assertEquals(required, ((EditText) a.findViewById(R.id.source_edittext)).getError().toString());
        // A second of looper time passes with no step change and no dialog, so neither refused
        // click started a request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(a) instanceof TripDetailsFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aTruckOnAnOngoingTripAsksForAnotherNumber() throws Exception {
        AddTripDetailsActivity a = open("9876543210");
        pick(a, R.id.destination_edittext, "Ben", "Bengaluru Depot");
        pick(a, R.id.transporter_edittext, "Kav", "Kaveri Bulk Transport");
        // This number already belongs to an ongoing trip on the backend, so submitting brings up
        // the linked-trip alert instead of truck details.
        fill(a, "AP29TA1006");

        a.findViewById(R.id.add_trip).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog linked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Truck Number Entered is linked to another trip.", shadowOf(linked).getMessage().toString());
        // Confirming the alert opens the re-entry dialog fragment, found by its tag, and the flow
        // does not advance.
        linked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getFragmentManager().findFragmentByTag(ReenterTruckDialogFragment.TAG));
        assertFalse(shown(a) instanceof TruckDetailsFragment);
    }
}
