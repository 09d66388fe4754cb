/*
 * Covers the gatekeeper's Report stage. openReport signs in, opens the Report list from Home,
 * clicks the chosen indent's next-step button and builds the VerificationActivity from the
 * captured intent. It stores that activity in the field every other helper reads. Each stage is
 * identified by the fragment in content_frame (screen()), and the tests wait for it to move from
 * truck to RC to driver to indent details. Views are located by their exact visible text, and OTPs
 * are read back from backend.lastSms.
 */
package in.soldania.glshipper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.soldania.glshipper.activity.HomeActivity;
import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.activity.VerificationActivity;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.fragments.DriverVerificationFragment;
import in.soldania.glshipper.fragments.IndentDetailsFragment;
import in.soldania.glshipper.fragments.RcVerificationFragment;
import in.soldania.glshipper.fragments.ReenterTruckDialogFragment;
import in.soldania.glshipper.fragments.SimTrackingDialogFragment;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.tms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerificationTest extends AppTestBase {
    private static final String PHONE = "9876543210";
    /** The seed's loading truck with no number yet, waiting to report at depository 1. */
    private static final String INDENT = "IND000001";
    /**
     * The driver's mobile number. Tests read its OTP from backend.lastSms and check that no OTP
     * was sent while the input was invalid.
     */
    private static final String DRIVER = "9123456789";

    /**
     * Set by openReport and null until then, so every helper that uses it must run after
     * openReport.
     */
    private VerificationActivity activity;

    /** Home's "Report" card, then the row's next-step button, as the gatekeeper opens the Report stage. */
    private void openReport(String indentNumber) throws Exception {
        HomeActivity home = signIn(PHONE);
        // Home's cards appear asynchronously, so the test waits for the Report label before
        // clicking it.
        waitFor(() -> find(home, "Report") != null);
        // find returns the label's TextView; click then climbs to the nearest ancestor that has a
        // click listener.
        click(find(home, "Report"));
        IndentsActivity list = Robolectric.buildActivity(IndentsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> find(list, indentNumber) != null);
        // The match is a text view inside the row. The loop below climbs its parents to the first
        // one that holds a next_step_button.
        View row = find(list, indentNumber);
        while (row.findViewById(R.id.next_step_button) == null) row = (View) row.getParent();
        row.findViewById(R.id.next_step_button).performClick();
        // Each started activity is built by hand from the intent captured by the previous
        // activity's shadow, because Robolectric does not launch it.
        activity = Robolectric.buildActivity(VerificationActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private Fragment screen() {
        // The current stage is whichever fragment sits in content_frame. This returns null until
        // the activity adds one.
        return activity.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * The verify result arrives later, so callers wait on screen() afterwards.
     */
    private void verifyTruck(String number) {
        type(R.id.truck_number_edittext, number);
        activity.findViewById(R.id.verify_button).performClick();
    }

    /** Truck, then RC number with one photo: on to driver verification. */
    private void toDriverScreen() throws Exception {
        openReport(INDENT);
        verifyTruck("TS11XY4321");
        waitFor(() -> screen() instanceof RcVerificationFragment);
        type(R.id.rc_number_edittext, "RC-TS11-2020");
        capturePhoto();
        activity.findViewById(R.id.verify_button).performClick();
        // The driver screen counts as ready only once its provider spinner holds more than one
        // entry. The list fills in after the fragment appears, and position 0 is refused as a
        // choice (see the test that passes 0).
        waitFor(() -> screen() instanceof DriverVerificationFragment && ((Spinner) activity.findViewById(R.id.network_provider_spinner)).getCount() > 1);
    }

    private void capturePhoto() {
        ViewGroup c = activity.findViewById(R.id.rc_images);
        c.getChildAt(c.getChildCount() - 1).performClick();   // the library's capture button
        Intent cap = shadowOf(activity).getNextStartedActivity();
        // Answers as a camera would: an 8x8 bitmap under the "data" extra, delivered as the result
        // for the intent just captured.
        shadowOf(activity).receiveResult(cap, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /**
     * provider is a spinner position. Position 0 is refused with sim_provider_selection_error.
     */
    private void enterDriver(String mobile, int provider) {
        type(R.id.name_edit_text, "Prakash Reddy");
        type(R.id.mobile_number_edit_text, mobile);
        ((Spinner) activity.findViewById(R.id.network_provider_spinner)).setSelection(provider);
        // The condition is true at once, so waitFor returns at its first check. It sits here so
        // that it runs between the spinner selection and the tap.
        waitFor(() -> true);
        activity.findViewById(R.id.request_button).performClick();
    }

    @Test
    public void truckVerificationConfirmsTheIndentAndCreatesTheTrip() throws Exception {
        openReport(INDENT);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.truck_number_edittext).getVisibility());
        type(R.id.chassis_number_edittext, "MA1TA2CA5K1234567");
        // Tapping the insurance field opens a date picker, which the test reaches as the latest
        // dialog.
        activity.findViewById(R.id.insurance_validity_edittext).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January and the field should then read "15 Jan 2030".
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> find(activity, "15 Jan 2030") != null);

        // The number is typed in lower case; the assertion below expects it upper-cased in the
        // Trip.
        verifyTruck("ts11xy4321");
        waitFor(() -> screen() instanceof RcVerificationFragment);
        // The RC stage receives the Trip as its "Trip" parcelable argument. Its RC number is still
        // null because only the truck stage has run.
        Trip trip = screen().getArguments().getParcelable("Trip");
        assertEquals("TS11XY4321", trip.getTruckNumber());
        assertEquals("MA1TA2CA5K1234567", trip.getChassisNumber());
        // Any positive value passes, so the exact date stored is not checked.
        assertTrue(trip.getInsuranceValidity() > 0);
        assertNull(trip.getRcNumber());
    }

    @Test
    public void reportsTheTruckWithRcPhotoAndDriverOtp() throws Exception {
        openReport(INDENT);
        verifyTruck("TS11XY4321");
        waitFor(() -> screen() instanceof RcVerificationFragment);
        type(R.id.rc_number_edittext, "RC-TS11-2020");
        // With an RC number but no photo, verify is refused with a toast and the stage does not
        // change.
        activity.findViewById(R.id.verify_button).performClick();
        assertEquals(activity.getString(R.string.please_upload_required_documents), ShadowToast.getTextOfLatestToast());
        capturePhoto();
        activity.findViewById(R.id.verify_button).performClick();
        waitFor(() -> screen() instanceof DriverVerificationFragment && ((Spinner) activity.findViewById(R.id.network_provider_spinner)).getCount() > 1);
        Trip trip = screen().getArguments().getParcelable("Trip");
        assertEquals("RC-TS11-2020", trip.getRcNumber());

        // Position 1 is the first selectable provider after the refused position 0.
        enterDriver(DRIVER, 1);
        waitFor(() -> activity.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        type(R.id.otp_edit_text, backend.lastSms(DRIVER));
        // While the OTP panel shows, request_button submits the OTP. The panel hides once the OTP
        // is accepted.
        activity.findViewById(R.id.request_button).performClick();
        waitFor(() -> activity.findViewById(R.id.otp_layout).getVisibility() == View.GONE);
        // A third tap on request_button, now with the panel hidden, should lead to indent details
        // with the reported tick selected.
        activity.findViewById(R.id.request_button).performClick();
        waitFor(() -> screen() instanceof IndentDetailsFragment && activity.findViewById(R.id.reported_tick_mark).isSelected());
        // The SIM tracking dialog is expected as a fragment under its TAG once reporting
        // completes.
        assertNotNull(activity.getFragmentManager().findFragmentByTag(SimTrackingDialogFragment.TAG));

        // The photo may still be uploading after the screen moves on. The test therefore calls the
        // API directly and polls until the trip lists at least one image.
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        waitFor(() -> {
            try {
                return !api.getTripDocuments(trip.getId()).execute().body().getResult().getImages().isEmpty();
            } catch (Exception e) {
                // The lambda cannot throw checked exceptions, so they are rethrown unchecked. Any
                // failure, including a null body, ends the wait with an exception.
                throw new RuntimeException(e);
            }
        });
        // A fresh Home loads the card counts again. The Gate In count is read from the card_number
        // view of the card holding that label.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> find(home, "Gate In") != null);
        View card = find(home, "Gate In");
        while (card.findViewById(R.id.card_number) == null) card = (View) card.getParent();
        assertEquals("3", ((TextView) card.findViewById(R.id.card_number)).getText().toString());
    }

    @Test
    public void driverChecksRefuseBadInputAndShowTheBackendsOtpError() throws Exception {
        toDriverScreen();
        // A number starting with 5 fails the leading-digit check, and provider 0 fails the
        // provider check. The null lastSms results show that neither attempt sent an SMS.
        enterDriver("5123456789", 1);
        assertEquals(activity.getString(R.string.valid_mobile_number_starting_digit), ShadowToast.getTextOfLatestToast());
        enterDriver(DRIVER, 0);
        assertEquals(activity.getString(R.string.sim_provider_selection_error), ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastSms(DRIVER));
        assertNull(backend.lastSms("5123456789"));

        enterDriver(DRIVER, 2);
        waitFor(() -> activity.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        // Picks a code certain to differ from the one sent: 111111 if the real code is 000000,
        // otherwise 000000.
        type(R.id.otp_edit_text, backend.lastSms(DRIVER).equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.request_button).performClick();
        // Unlike the earlier checks, the expected text "Invalid OTP" is a literal rather than an
        // app string resource. The OTP panel must stay visible for another try.
        waitFor(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.otp_layout).getVisibility());
    }

    @Test
    public void truckLinkedElsewhereOpensTheReenterDialogThatUnlinksIt() throws Exception {
        openReport(INDENT);
        // Verifying this number is expected to bring up the linked-truck message checked below.
        verifyTruck("AP29TA1006");
        String linked = "Truck is already linked to an ongoing indent.";
        // The message is found by exact text in any showing dialog, since it appears only after
        // the verify response arrives.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && find(d.getWindow().getDecorView(), linked) != null));
        // The same search picks the dialog to press. The cast requires the matching dialog to be
        // an AlertDialog.
        AlertDialog message = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> find(d.getWindow().getDecorView(), linked) != null).findFirst().get();
        // Pressing the positive button should add the reenter dialog fragment, which is looked up
        // by its TAG after one waitFor pass.
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        FragmentManager fm = activity.getFragmentManager();
        ReenterTruckDialogFragment reenter = (ReenterTruckDialogFragment) fm.findFragmentByTag(ReenterTruckDialogFragment.TAG);
        assertNotNull(reenter);
        ((EditText) reenter.getDialog().findViewById(R.id.truckNumber)).setText("AP29TA1006");
        reenter.getDialog().findViewById(R.id.confirm_button).performClick();
        waitFor(() -> "Truck is unlinked from previous trip.".equals(ShadowToast.getTextOfLatestToast()));

        // Verify is tapped again with the number still in the field, and this time it must reach
        // the RC stage.
        activity.findViewById(R.id.verify_button).performClick();
        waitFor(() -> screen() instanceof RcVerificationFragment);
    }

    /** The first visible view under the activity showing exactly this text. */
    private static TextView find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order. A view that is not VISIBLE hides its whole subtree, and
     * only a TextView, including Buttons and EditTexts, whose text is exactly equal will match.
     */
    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Clicks the view or the nearest ancestor that listens for clicks. */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Labels returned by find usually have no listener of their own, so the loop above climbs
        // to the card or row that does.
        v.performClick();
    }
}
