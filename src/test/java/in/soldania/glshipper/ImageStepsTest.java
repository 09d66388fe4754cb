/*
 * Drives the truck list through its photo steps in Robolectric against a test backend, and checks
 * both the screens and what the backend stored. Each test searches the list for one truck and
 * opens its next step from the row button. It answers the camera intent with a small bitmap,
 * submits, and waits for the row's next-step label to move on. Backend state is read back through
 * the app's own API client: the trip for times and status, and the trip documents for photo counts
 * per type. The summary helper opens indent details from the row and taps a stage card to check
 * what it shows.
 */
package in.soldania.glshipper;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import in.soldania.backend.Backend;
import in.soldania.glshipper.activity.IndentDetailsActivity;
import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.datas.response.Trip;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.tms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Loading bay and gate out for loading: photos captured, uploaded and shown in the summaries. */
public class ImageStepsTest extends AppTestBase {

    /** The truck list searched for one truck, as the home screen's search opens it. */
    private IndentsActivity list(String truckNumber) throws Exception {
        signIn("9876543210");
        IndentsActivity a = Robolectric.buildActivity(IndentsActivity.class,
                new Intent(app, IndentsActivity.class).putExtra("search text", truckNumber)).setup().get();
        // Waiting for the row's next-step button means the search result has been bound to a row.
        waitFor(() -> a.findViewById(R.id.next_step_button) != null);
        return a;
    }

    /** The row's next-step label: "" while the list reloads, null when the truck has no next step. */
    private static String nextStep(Activity a) {
        Button b = a.findViewById(R.id.next_step_button);
        // The null check comes first: with no row bound there is no button, and that case gives
        // the empty label instead of throwing.
        return b == null ? "" : b.getVisibility() == View.VISIBLE ? b.getText().toString() : null;
    }

    /** Taps the library's capture tile and answers the camera with a picture. */
    private static void capture(Activity a, int container) {
        ViewGroup c = a.findViewById(container);
        // The capture tile is taken as the container's last child.
        c.getChildAt(c.getChildCount() - 1).performClick();
        // The click only records the camera intent, so the test takes it and feeds back RESULT_OK
        // with an 8x8 bitmap under the "data" extra, where a camera thumbnail result carries its
        // image.
        Intent cap = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(cap, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    private static Truck truck(Fragment f) {
        // Each step fragment carries its truck as the "Truck" parcelable argument, and openStep
        // reads the trip id from it.
        return f.getArguments().getParcelable("Truck");
    }

    private ApiInterface api() {
        return ApiClient.getClient(app).create(ApiInterface.class);
    }

    private Trip trip(long id) throws Exception {
        // Runs the request synchronously and unwraps the body's result; on an error response
        // body() is null and the chained call throws.
        return api().getTrip(id).execute().body().getResult();
    }

    /** How many photos of this document type the backend lists for the trip. */
    private int photos(long tripId, int type) {
        try {
            // Each image entry holds a list of documents, so this sums those list sizes for the
            // matching type. For example, two type-7 entries holding one and two files count as 3.
            return api().getTripDocuments(tripId).execute().body().getResult().getImages().stream()
                    .filter(i -> i.getDocumentType() == type).mapToInt(i -> i.getDocument().size()).sum();
        } catch (Exception e) {
            // Checked exceptions are wrapped so this can be called inside the waitFor conditions
            // below.
            throw new RuntimeException(e);
        }
    }

    /** Opens the step screen from the row's next-step button; returns the screen's trip id. */
    private static long openStep(IndentsActivity a, String step) {
        // Checking the label first makes a truck in the wrong stage fail here instead of opening
        // some other step screen.
        assertEquals(step, nextStep(a));
        a.findViewById(R.id.next_step_button).performClick();
        // Fragment commits run later; executing them now makes the step fragment findable on the
        // next line.
        a.getFragmentManager().executePendingTransactions();
        return truck(a.getFragmentManager().findFragmentById(R.id.second_content_frame)).getTripId();
    }

    /** Opens the row's indent details, as tapping the row does, and taps the given stage card. */
    private static IndentDetailsActivity summary(IndentsActivity a, int card) {
        a.findViewById(R.id.card_view).performClick();
        // The row click only records the details intent, so the activity is built from that
        // captured intent with the extras the list put in.
        IndentDetailsActivity d = Robolectric.buildActivity(IndentDetailsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        waitFor(() -> d.findViewById(card).getVisibility() == View.VISIBLE);
        d.findViewById(card).performClick();
        d.getFragmentManager().executePendingTransactions();
        return d;
    }

    @Test
    public void startLoadingUploadsThePhotoRecordsTheTimeAndOffersEndLoading() throws Exception {
        IndentsActivity a = list("KA32C1030");
        long tripId = openStep(a, "Start Loading");
        capture(a, R.id.start_loading_images);
        ViewGroup images = a.findViewById(R.id.start_loading_images);
        // After one photo the "capture more" control shows, and the photo sits in the container's
        // second child.
        assertEquals(View.VISIBLE, a.findViewById(R.id.capture_more_start_loading_images).getVisibility());
        assertNotNull(images.getChildAt(1).findViewById(R.id.image_lib_image));

        // Truncated to whole seconds so a start time kept to the second still compares as not
        // earlier. For example, 1,700,000,123,456 ms becomes 1,700,000,123,000.
        long before = System.currentTimeMillis() / 1000 * 1000;
        a.findViewById(R.id.start_loading_button).performClick();
        // The list reloads after the submit, so the label is polled until the row shows the
        // following step.
        waitFor(() -> "End Loading".equals(nextStep(a)));
        assertNull(a.getFragmentManager().findFragmentById(R.id.second_content_frame));
        assertTrue(trip(tripId).getLoadingStartTime() >= before);
        // The upload is polled rather than checked once; exactly one file must end up listed under
        // type 6.
        waitFor(() -> photos(tripId, 6) == 1);
    }

    @Test
    public void endLoadingMovesTheTruckToGrossWeightAndTheSummaryShowsBothPhotos() throws Exception {
        IndentsActivity a = list("KA32D1032");
        long tripId = openStep(a, "End Loading");
        // Seeds one stored file under type 6, the type the start-loading photo is counted under,
        // so the summary has a picture for the empty-truck row besides the one captured here.
        Backend.upload(backend.url(), "uploads/tms/indent_docs/" + tripId + "/6/empty.jpg", new byte[]{1});
        capture(a, R.id.end_loading_images);
        a.findViewById(R.id.end_loading_button).performClick();
        waitFor(() -> "Gross Weight".equals(nextStep(a)));
        assertEquals(a.getString(R.string.loaded_successfully), ShadowToast.getTextOfLatestToast());
        waitFor(() -> photos(tripId, 7) == 1);

        IndentDetailsActivity d = summary(a, R.id.goods_loaded_card);
        ViewGroup empty = d.findViewById(R.id.empty_truck_images), loaded = d.findViewById(R.id.loaded_truck_images);
        // Both image rows fill in after the card opens, so they are polled until each shows one
        // photo.
        waitFor(() -> empty.getChildCount() == 1 && loaded.getChildCount() == 1);
    }

    @Test
    public void gateOutForLoadingSavesTheLrDetailsAndItsSummaryShowsThem() throws Exception {
        IndentsActivity a = list("MH14GH1035");
        long tripId = openStep(a, "Gate Out");
        ((EditText) a.findViewById(R.id.shipment_number)).setText("SHP-7781");
        ((EditText) a.findViewById(R.id.lr_number)).setText("LR-TDR-9001");
        EditText weight = a.findViewById(R.id.weight);
        // A unit suffix makes the weight unparsable, and the first submit is refused with the
        // enter-weight error.
        weight.setText("12.5 T");
        capture(a, R.id.lr_images);
        a.findViewById(R.id.gateout_button).performClick();
        assertEquals(a.getString(R.string.enter_weight), weight.getError().toString());
        // The comma is taken as a grouping separator: "12,500" is saved as 12500 and the summary
        // shows it as "12500.0 Ton".
        weight.setText("12,500");
        a.findViewById(R.id.gateout_button).performClick();
        // A null label means the row's button is hidden: after gate out the truck has no next
        // step, and the step screen has closed.
        waitFor(() -> nextStep(a) == null && a.getFragmentManager().findFragmentById(R.id.second_content_frame) == null);
        assertEquals("GATE_OUT_LOADING", trip(tripId).getTruckStatus());
        waitFor(() -> photos(tripId, 1) == 1);

        IndentDetailsActivity d = summary(a, R.id.gate_out_card);
        ViewGroup lr = d.findViewById(R.id.lr_images);
        waitFor(() -> lr.getChildCount() == 1);
        assertTrue(texts(d).containsAll(List.of("SHP-7781", "LR-TDR-9001", "12500.0 Ton")));
    }

    @Test
    public void aRequiredPhotoStepWithoutAPhotoIsRefusedAndSendsNothing() throws Exception {
        IndentsActivity a = list("MH14GH1035");
        long tripId = openStep(a, "Gate Out");
        ((EditText) a.findViewById(R.id.lr_number)).setText("LR-TDR-9002");
        // Only the LR number is filled and no photo captured, so the submit is refused.
        a.findViewById(R.id.gateout_button).performClick();
        assertEquals(a.getString(R.string.please_upload_required_documents), ShadowToast.getTextOfLatestToast());
        // Reading the trip back shows nothing was saved: the status is still the gross-weight
        // stage and no LR number is stored.
        Trip t = trip(tripId);
        assertEquals("GROSS_WEIGHT_LOADING", t.getTruckStatus());
        assertNull(t.getLrNumber());
        assertNotNull(a.getFragmentManager().findFragmentById(R.id.second_content_frame));
    }
}
