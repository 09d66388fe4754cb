/*
 * Checks the home screen against the backend. It covers the per-stage count cards for a loading,
 * an unloading and a dual-purpose depository user, and the round customer logo. It also covers
 * opening a stage's list or a truck search, refreshing counts by a pull after a truck moves on the
 * backend, and the account panel with logout. Cards are read as one flat list of texts, each count
 * followed by its stage title, and compared in order.
 */
package in.soldania.glshipper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.soldania.glshipper.activity.HomeActivity;
import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.activity.SignInActivity;
import in.soldania.glshipper.datas.request.IndentStatusRequest;
import in.soldania.glshipper.datas.request.TruckDetailsRequest;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;
import in.soldania.tms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives bitmaps real pixels, so the logo's colours can be read back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest extends AppTestBase {

    /**
     * Expected cards for the loading user signed in by the first tests: a count, then a title, for
     * each of eight stages.
     */
    private static final List<String> RAVI_LOADING = Arrays.asList("3", "Report", "2", "Gate In", "24", "Tare Weight",
            "3", "Loading Bay", "2", "Gross Weight", "2", "Gate Out", "2", "Gated Out", "1", "Rejected");

    /** Signs in and waits for MainFragment's first counts. */
    private HomeActivity home(String phone) throws Exception {
        HomeActivity home = signIn(phone);
        // The grid shows no card text until the first counts arrive, so a non-empty list marks
        // that load as done.
        waitFor(() -> cards(home).size() > 0);
        return home;
    }

    private static List<String> cards(Activity home) {
        View grid = home.findViewById(R.id.recycler_view);
        // While the grid is absent this returns an empty list instead of failing.
        return grid == null ? Arrays.asList() : texts(grid);
    }

    @Test
    public void homeShowsTheCountsPerStageAndOpensAStageOrASearch() throws Exception {
        HomeActivity home = home("9876543210");
        assertEquals(RAVI_LOADING, cards(home));
        // A depository that only loads gets no loading/unloading tabs.
        assertEquals(View.GONE, home.findViewById(R.id.tab_layout).getVisibility());

        // The logo comes through Picasso, drawn round: clear corner, customer colour in the middle.
        // Picasso hands results over after a 200 ms batch delay, so the paused clock is moved on.
        ImageView logo = home.findViewById(R.id.customer_logo);
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return logo.getDrawable() instanceof BitmapDrawable;
        });
        Bitmap round = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The top-left pixel lies outside the circle, so its alpha, the top eight bits, must be
        // zero.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(0xFF1565C0, round.getPixel(round.getWidth() / 2, round.getHeight() / 2));

        // The card's click starts the indent list with a StatusInfo extra holding the stage's
        // status and count; the Tare Weight card carries GATE_IN_LOADING and 24.
        card(home, "Tare Weight").performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(IndentsActivity.class.getName(), list.getComponent().getClassName());
        StatusInfo info = list.getParcelableExtra("Status Info");
        assertEquals("GATE_IN_LOADING", info.getStatus());
        assertEquals(24, (int) info.getCount());

        EditText search = home.findViewById(R.id.search);
        // Searching with an empty field sets the required error and starts nothing.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(home.getString(R.string.required), search.getError().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.findViewById(R.id.search1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, search.getVisibility());
        // Surrounding spaces are trimmed from the text sent with the search, and the field is
        // cleared afterwards.
        search.setText(" AP29TA ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("AP29TA", shadowOf(home).getNextStartedActivity().getStringExtra("search text"));
        assertEquals("", search.getText().toString());
    }

    @Test
    public void unloadingFollowsTheDepositoryTypeAndTheTab() throws Exception {
        HomeActivity both = home("9876543212");
        ViewGroup tabs = both.findViewById(R.id.tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // The dual-purpose user sees the tabs and starts on loading; only the first three cards
        // are compared.
        assertEquals(Arrays.asList("2", "Report", "0", "Gate In", "2", "Tare Weight"), cards(both).subList(0, 6));
        List<String> unloading = Arrays.asList("1", "Report", "2", "Gate In", "0", "Tare Weight", "0", "Gate Out",
                "0", "Gated Out", "0", "Rejected");
        // Choosing the second tab shows a toast and reloads the counts for unloading, which has
        // six stages.
        tabs.getChildAt(1).performClick();
        assertEquals("UnLoading Selected", ShadowToast.getTextOfLatestToast());
        waitFor(() -> cards(both).equals(unloading));

        // A later start of Home comes back on the Unloading tab.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> cards(again).equals(unloading));
        assertTrue(((ViewGroup) again.findViewById(R.id.tab_layout)).getChildAt(1).isSelected());

        HomeActivity consignee = home("9876543211");
        // The unloading-only user sees no tabs and only the six unloading stages.
        assertEquals(View.GONE, consignee.findViewById(R.id.tab_layout).getVisibility());
        assertEquals(Arrays.asList("2", "Report", "3", "Gate In", "2", "Tare Weight", "2", "Gate Out",
                "1", "Gated Out", "0", "Rejected"), cards(consignee));
    }

    @Test
    public void pullToRefreshShowsTheCountsAfterATruckMoves() throws Exception {
        HomeActivity home = home("9876543210");
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        // Takes the trip of the first truck at the report stage for loading, using the other
        // filters as given, then moves it to gate in through the status endpoint.
        Long tripId = api.getTruckDetails(new TruckDetailsRequest("LOADING", Arrays.asList(1), null, null, null, null, null,
                "REPORT_LOADING", 0, null, null)).execute().body().getTrucks().get(0).getTripId();
        assertEquals(200, api.updateIndentStatus(tripId, new IndentStatusRequest(Arrays.asList("Gate In Loading"),
                null, null, null, null, null, null)).execute().code());
        // The screen does not follow the backend by itself; the counts stay as first loaded until
        // a refresh.
        assertEquals(RAVI_LOADING, cards(home));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
        // A pull is a down near the top, moves in 20-pixel steps from 25 to 145, and an up; the
        // test expects this to start a refresh at once.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        for (int y = 25; y <= 145; y += 20)
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 145, 0));
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // Expected after the move: the Gate In count drops from 2 to 1 and Tare Weight, whose
        // status is GATE_IN_LOADING, rises from 24 to 25; Report stays at 3.
        List<String> moved = new ArrayList<>(RAVI_LOADING);
        moved.set(2, "1");
        moved.set(4, "25");
        assertEquals(moved, cards(home));
    }

    @Test
    public void accountShowsTheUserAndLogsOut() throws Exception {
        HomeActivity home = home("9876543210");
        home.findViewById(R.id.account).performClick();
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("AccountFragment") != null);
        View account = home.findViewById(R.id.second_content_frame);
        // Skips the panel's first text; the second and third are the user's name and the ID line.
        assertEquals(Arrays.asList("Ravi Kumar", "User ID: 1"), texts(account).subList(1, 3));
        account.findViewById(R.id.back).performClick();
        // Back removes the fragment, leaving no visible text in the frame.
        assertNull(home.getSupportFragmentManager().findFragmentByTag("AccountFragment"));
        assertTrue(texts(account).isEmpty());

        home.findViewById(R.id.account).performClick();
        waitFor(() -> home.findViewById(R.id.logout_layout) != null);
        home.findViewById(R.id.logout_layout).performClick();
        // Logging out finishes Home, starts sign-in, drops the session from the provider and
        // empties the stored preferences.
        waitFor(home::isFinishing);
        assertEquals(SignInActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(session().getSession());
        assertTrue(app.getSharedPreferences("UserSessionPrefs", 0).getAll().isEmpty());

        // A new start of the app reads the cleared store and stays on sign-in.
        Field instance = UserSessionProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SignInActivity start = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // With no stored session, the sign-in screen stays open and shows its form.
        assertTrue(!start.isFinishing());
        assertEquals(View.VISIBLE, start.findViewById(R.id.sign_in_layout).getVisibility());
    }

    /**
     * Finds the first view in the grid that shows the given title, then climbs its parents to the
     * enclosing card layout, which takes the click; the title must be on screen.
     */
    private static View card(Activity home, String title) {
        ArrayList<View> found = new ArrayList<>();
        home.findViewById(R.id.recycler_view).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (v.getId() != R.id.card_layout) v = (View) v.getParent();
        return v;
    }
}
