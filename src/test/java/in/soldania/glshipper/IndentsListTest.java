/*
 * Tests the indents list screen, opened either from a stage card (a StatusInfo extra) or from a
 * search (a text extra), against a test backend whose data yields 24 trucks for the stage used. It
 * covers paging: the first load shows 21 rows and scrolling to the end adds the rest. It also
 * covers pull-to-refresh, searching inside the list, recovery after a failed page load, the row's
 * texts and actions, and rejecting a truck. Rows are read by filtering the list's texts to those
 * shaped like truck numbers. A failed page load is simulated by pointing the server base URL at an
 * unreachable port and rebuilding the API client.
 */
package in.soldania.glshipper;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import android.support.v4.app.DialogFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import in.soldania.glshipper.activity.AddTripDetailsActivity;
import in.soldania.glshipper.activity.IndentDetailsActivity;
import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.config.ServerConfig;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.datas.response.Truck;
import in.soldania.glshipper.fragments.DOConfirmationDialogFragment;
import in.soldania.glshipper.fragments.LoadingTimeFragment;
import in.soldania.glshipper.fragments.RejectIndentFragment;
import in.soldania.glshipper.fragments.TareWeightDialogFragment;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.tms.R;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndentsListTest extends AppTestBase {
    /**
     * The stage card the tests open; its title is shown on the list, and 24 is the number of rows
     * the list reaches after paging.
     */
    private static final StatusInfo GATED_IN = new StatusInfo("GATE_IN_LOADING", "Tare Weight", 24);

    /** Opens the list as the app does: a status card puts "Status Info", a search "search text". */
    private IndentsActivity open(String key, Object value) {
        Intent intent = new Intent(app, IndentsActivity.class);
        // Only StatusInfo and String values are handled; any other type fails the cast in the else
        // branch.
        if (value instanceof StatusInfo) intent.putExtra(key, (StatusInfo) value);
        else intent.putExtra(key, (String) value);
        IndentsActivity activity = Robolectric.buildActivity(IndentsActivity.class, intent).setup().get();
        // The progress bar going away marks the end of the first load.
        waitFor(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    /** Truck numbers of the rows on the list, in order. */
    private static List<String> rows(IndentsActivity activity) {
        return texts(activity.findViewById(R.id.recycler_view)).stream()
                .filter(t -> t.matches("[A-Z]{2}\\d{2}[A-Z]{1,2}\\d{4}")).collect(Collectors.toList());
    }

    /** A finger pulling the view down by 200dp. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // 200dp in pixels: at density 2.0 the finger moves 400px.
        float d = 200 * view.getResources().getDisplayMetrics().density;
        // One gesture sharing the same down time. It starts at y 10, moves halfway and then the
        // full distance 50ms apart, and lifts at the end point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + d / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 10 + d, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 10 + d, 0));
    }

    private static void scrollToEnd(IndentsActivity activity) {
        ViewGroup list = activity.findViewById(R.id.recycler_view);
        // Scrolls down by the first child's full height, which the tests use to reach the bottom
        // and load the next page.
        list.scrollTo(0, list.getChildAt(0).getHeight());
    }

    private static View firstRow(IndentsActivity activity) {
        // The row view is the first child of the list's first child.
        return ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.recycler_view)).getChildAt(0)).getChildAt(0);
    }

    /** Picks an item of the row's menu. */
    private static void menu(View row, int item) {
        row.findViewById(R.id.menu_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not tapped. The chosen item goes straight to the menu's click listener
        // taken from the shadow.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    @Test
    public void aStageListsAPageAndScrollingToTheEndAddsTheNext() throws Exception {
        signIn("9876543210");
        IndentsActivity activity = open("Status Info", GATED_IN);
        assertEquals("Tare Weight", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The first page holds 21 of the 24 trucks in this stage.
        assertEquals(21, rows(activity).size());
        assertEquals("AP29TA1029", rows(activity).get(0));

        scrollToEnd(activity);
        waitFor(() -> rows(activity).size() == 24);
        assertEquals("AP29TA1006", rows(activity).get(23));

        activity.findViewById(R.id.recycler_view).scrollTo(0, 0);
        // Refreshing from the top reloads just the first page, so the rows drop back from 24 to
        // 21.
        pullDown(activity.findViewById(R.id.swipe_refresh_layout));
        waitFor(() -> rows(activity).size() == 21);

        activity.findViewById(R.id.add_trip).performClick();
        assertEquals(AddTripDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.back).performClick();
        // The back button finishes the list activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSearchListsTheMatchingTrucksAndNoMatchShowsTheEmptyLayout() throws Exception {
        signIn("9876543210");
        // The search is matched without regard to case, so lowercase "ap29t" finds the same
        // trucks.
        IndentsActivity activity = open("search text", "ap29t");
        assertEquals(21, rows(activity).size()); // of 24: a search is paged too
        scrollToEnd(activity);
        waitFor(() -> rows(activity).size() == 24);

        // A search typed here starts again from the first page.
        EditText search = activity.findViewById(R.id.search);
        search.setText("ta1012");
        // The search runs on the IME search action, not on each keystroke.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(activity).equals(List.of("AP29TA1012")));

        search.setText("ZZ99");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> activity.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        // With no match the empty layout replaces the list, which is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aNextPageThatFailsOnTheNetworkLoadsOnTheNextScroll() throws Exception {
        signIn("9876543210");
        IndentsActivity activity = open("Status Info", GATED_IN);
        int toasts = ShadowToast.shownToastCount();
        // Port 1 on loopback is not listening, so the next page request fails. The client is reset
        // after each base URL change so the new one is used.
        ServerConfig.baseUrl = "http://127.0.0.1:1/";
        ApiClient.reset();
        scrollToEnd(activity);
        // The failure shows a toast, so the test waits for the toast count to grow past the one
        // taken before.
        waitFor(() -> ShadowToast.shownToastCount() > toasts);

        ServerConfig.baseUrl = backend.url();
        ApiClient.reset();
        activity.findViewById(R.id.recycler_view).scrollTo(0, 0);
        // Scrolling back up and down again repeats the page request, which now succeeds and brings
        // in the remaining three trucks.
        scrollToEnd(activity);
        waitFor(() -> rows(activity).size() == 24);
        assertEquals("AP29TA1006", rows(activity).get(23));
    }

    @Test
    public void aBulkCustomersSearchWithResultsHidesTheEmptyListOfTheLastOne() throws Exception {
        signIn("9876543210");
        // Marks the session as a bulk customer before the list opens, which shows the empty-list
        // layout on a search with no match.
        session().setBulkCustomer(true);
        IndentsActivity activity = open("search text", "ZZ99");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_list_layout).getVisibility());
        EditText search = activity.findViewById(R.id.search);
        search.setText("ta1012");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(activity).equals(List.of("AP29TA1012")));
        // A later search with results hides that layout again.
        assertEquals(View.GONE, activity.findViewById(R.id.empty_list_layout).getVisibility());
    }

    @Test
    public void aRowShowsTheTruckAndOpensItsDetailsAndItsNextStep() throws Exception {
        signIn("9876543210");
        IndentsActivity activity = open("Status Info", GATED_IN);
        View row = firstRow(activity);
        // The row's texts in display order, from truck number through to the next-step label.
        assertEquals(List.of("AP29TA1029", "Loading Truck", "Tandur Plant - Pune Depot", "IND000029", "Kaveri Bulk Transport",
                "SKU Type: Portland Pozzolana Cement", "Tare Weight"), texts(row));

        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(IndentDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("AP29TA1029", ((Truck) details.getParcelableExtra("Truck")).getTruckNumber());
        // The row click sends the truck as a parcelable and the stage's status text as "Status".
        assertEquals("Tare Weight Loading", details.getStringExtra("Status"));

        FragmentManager fm = activity.getSupportFragmentManager();
        menu(row, R.id.do_confirmation);
        menu(row, R.id.loading_time);
        // Both menu items open dialog fragments, looked up by their tags on the activity's support
        // fragment manager.
        waitFor(() -> fm.findFragmentByTag(DOConfirmationDialogFragment.TAG) != null && fm.findFragmentByTag(LoadingTimeFragment.TAG) != null);

        // Its next step here is the tare weight; once that is saved, IndentsViewModel refreshes the list.
        row.findViewById(R.id.next_step_button).performClick();
        waitFor(() -> fm.findFragmentByTag(TareWeightDialogFragment.logTag) != null);
        Dialog tare = ((DialogFragment) fm.findFragmentByTag(TareWeightDialogFragment.logTag)).getDialog();
        ((EditText) tare.findViewById(R.id.weight)).setText("9.3");
        tare.findViewById(R.id.submit_button).performClick();
        // After the tare weight is saved the list reloads without this truck, and the next one
        // becomes the first row.
        waitFor(() -> !rows(activity).isEmpty() && !rows(activity).contains("AP29TA1029"));
        assertEquals("AP29TA1028", rows(activity).get(0));
    }

    @Test
    public void cancellingARejectShowsTheStageListOnceAgain() throws Exception {
        signIn("9876543210");
        IndentsActivity activity = open("Status Info", GATED_IN);
        menu(firstRow(activity), R.id.reject_truck);
        waitFor(() -> activity.findViewById(R.id.cancel_button) != null);
        activity.findViewById(R.id.cancel_button).performClick();
        waitFor(() -> activity.findViewById(R.id.recycler_view) != null && !rows(activity).isEmpty());
        // The sleep gives a second response, if one comes, time to arrive before rows are counted;
        // a doubled load would show more than 21 rows or repeats.
        Thread.sleep(500); // a second answer, if any, lands too
        waitFor(() -> true);
        assertEquals(21, rows(activity).size());
        // The stage list shown again after cancelling has no search box.
        assertEquals(View.GONE, activity.findViewById(R.id.search).getVisibility());

        scrollToEnd(activity);
        waitFor(() -> rows(activity).size() >= 24);
        // Distinct count and size both at 24 show the next page added each remaining truck once.
        assertEquals(24, rows(activity).stream().distinct().count());
        assertEquals(24, rows(activity).size());
    }

    @Test
    public void rejectingSendsTheTickedReasonsAndCommentAndTheTruckLeavesItsStage() throws Exception {
        signIn("9876543210");
        IndentsActivity activity = open("Status Info", GATED_IN);
        menu(firstRow(activity), R.id.reject_truck);
        waitFor(() -> activity.findViewById(R.id.reason_layout) != null && ((ViewGroup) activity.findViewById(R.id.reason_layout)).getChildCount() > 0);
        ViewGroup reasons = activity.findViewById(R.id.reason_layout);
        assertEquals(List.of("Truck body damaged", "Documents not valid", "Driver not fit to drive", "Wrong truck type"), texts(reasons));
        // The truck is taken from the reject fragment's arguments so its trip can be read back
        // after the activity finishes.
        Truck truck = activity.getSupportFragmentManager().findFragmentByTag(RejectIndentFragment.TAG).getArguments().getParcelable("Truck");

        activity.findViewById(R.id.confirm_button).performClick();
        // Confirming with no reason ticked is refused with a toast.
        assertEquals("Please select the reasons to reject the truck.", ShadowToast.getTextOfLatestToast());

        for (int k : new int[] {0, 2})
            ((CheckBox) ((ViewGroup) reasons.getChildAt(k)).getChildAt(0)).setChecked(true);
        ((EditText) activity.findViewById(R.id.remarks_edittext)).setText("  Tyres worn  ");
        activity.findViewById(R.id.confirm_button).performClick();
        // A successful reject finishes the list activity.
        waitFor(activity::isFinishing);

        Response answer = ApiClient.getClient(app).callFactory()
                .newCall(new Request.Builder().url(backend.url() + "trips/" + truck.getTripId()).build()).execute();
        JSONObject trip = new JSONObject(answer.body().string()).getJSONObject("result");
        assertEquals("REJECT_LOADING", trip.getString("truck_status"));
        assertEquals("[1,3]", trip.getJSONArray("reasons").toString());
        assertEquals("Tyres worn", trip.getString("comment"));

        IndentsActivity again = open("Status Info", GATED_IN);
        // Opening the stage list again shows the rejected truck has left the gated-in stage.
        assertTrue(!rows(again).contains("AP29TA1029"));
    }
}
