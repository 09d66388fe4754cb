/*
 * Drives the sign-in screen through Robolectric. requestOtp builds a fresh SignInActivity, types a
 * number and taps the request button; each test then waits on a visible result, such as the OTP
 * panel, the inline error or a toast. The OTP typed back is read from backend.lastSms, so the
 * happy path relies on the backend recording the code sent to that number. Stored sessions are
 * read and seeded through session().
 */
package in.soldania.glshipper;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import in.soldania.glshipper.activity.HomeActivity;
import in.soldania.glshipper.activity.SignInActivity;
import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.datas.response.User;
import in.soldania.tms.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTestBase {
    /**
     * The OTP screen is expected to show this number as "+91 " followed by these ten digits.
     */
    private static final String PHONE = "9876543210";

    /**
     * Returns right after the click. Callers must waitFor any backend response, but input the
     * screen rejects is checked straight away, as the last validation test does.
     */
    private SignInActivity requestOtp(String phone) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.phone_number)).setText(phone);
        activity.findViewById(R.id.request_otp).performClick();
        return activity;
    }

    @Test
    public void signsInWithTheOtpSentAndOpensHome() {
        SignInActivity activity = requestOtp(PHONE);
        waitFor(() -> activity.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        assertEquals("+91 " + PHONE, ((TextView) activity.findViewById(R.id.otp_mobile_number)).getText().toString());

        ((EditText) activity.findViewById(R.id.otp)).setText(backend.lastSms(PHONE));
        activity.findViewById(R.id.verify).performClick();
        // After a good OTP the screen finishes itself. The next intent is then read from the
        // shadow, because Robolectric does not start it.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Home is built by hand from the captured intent. The user's name arrives later, which is
        // why the test waits on it.
        Robolectric.buildActivity(HomeActivity.class, next).setup();
        waitFor(() -> session().getSession().getUser().getName() != null);
        assertEquals("Ravi Kumar", session().getSession().getUser().getName());
        assertTrue(session().getSession().getUser().getDepository() != null);
    }

    @Test
    public void unknownNumberShowsTheInlineError() {
        // For this number the error shows inline and the OTP panel stays GONE.
        SignInActivity activity = requestOtp("9000000001");
        waitFor(() -> activity.findViewById(R.id.error_msg).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.otp_layout).getVisibility());
    }

    @Test
    public void wrongOtpShowsTheErrorAndClearsTheField() {
        SignInActivity activity = requestOtp(PHONE);
        waitFor(() -> activity.findViewById(R.id.otp_layout).getVisibility() == View.VISIBLE);
        EditText otp = activity.findViewById(R.id.otp);
        // Appending a digit makes the code differ from the one sent, whatever that code is.
        otp.setText(backend.lastSms(PHONE) + "9");
        activity.findViewById(R.id.verify).performClick();
        // A cleared field marks the failure as handled. The checks below confirm no session was
        // stored and the screen stayed open.
        waitFor(() -> otp.getText().length() == 0);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertNull(session().getSession());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void badNumbersAreRefusedBeforeAnyCall() {
        // For blank input the error is set on the field itself rather than shown as a toast.
        SignInActivity activity = requestOtp("   ");
        assertEquals(activity.getString(R.string.required), ((EditText) activity.findViewById(R.id.phone_number)).getError().toString());
        // This is ten digits starting with 5, so it fails the leading-digit check. The next call,
        // with five digits, fails the length check.
        requestOtp("5876543210");
        assertEquals(activity.getString(R.string.valid_mobile_number_starting_digit), ShadowToast.getTextOfLatestToast());
        requestOtp("98765");
        assertEquals(activity.getString(R.string.valid_mobile_number), ShadowToast.getTextOfLatestToast());
        // A null lastSms for both numbers shows that validation stopped before any OTP request.
        assertNull(backend.lastSms("98765"));
        assertNull(backend.lastSms("5876543210"));
    }

    @Test
    public void aStoredSessionOpensHomeAtOnce() {
        // A stored session, even one with an empty User, makes the screen finish during setup()
        // and start Home without any tap.
        session().persistSession(new UserSession("key", new User()));
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
