/*
 * Shared setup for the Robolectric UI tests. Before each test it starts a backend on a port the
 * system picks and points the server address and REST client at it. It also drops the cached
 * session provider and clears the saved session, so each test starts signed out. Helpers sign a
 * user in by OTP, pump the main looper until a condition holds, and flatten the texts shown in a
 * view tree into a list for comparison.
 */
package in.soldania.glshipper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.soldania.backend.Backend;
import in.soldania.glshipper.activity.HomeActivity;
import in.soldania.glshipper.config.ServerConfig;
import in.soldania.glshipper.datas.response.User;
import in.soldania.glshipper.datas.UserSession;
import in.soldania.glshipper.datas.request.OtpRequest;
import in.soldania.glshipper.datas.request.OtpVerifyRequest;
import in.soldania.glshipper.provider.UserSessionProvider;
import in.soldania.glshipper.rest.ApiClient;
import in.soldania.glshipper.rest.ApiInterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each test gets a fresh stand-in backend on a free loopback port and a signed-out app. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the system choose a free port; url() gives the resulting address.
        backend = Backend.start(0);
        ServerConfig.baseUrl = backend.url();
        // Reset right after the base URL changes, and again after each test, so that a client is
        // built for this test's address.
        ApiClient.reset();
        // The provider's singleton sits in a private static field named instance; clearing it
        // through reflection keeps an earlier test's session from carrying over.
        Field instance = UserSessionProvider.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The user has granted what HomeActivity asks for.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Clears the preferences file that holds the saved session; commit writes it at once,
        // before any activity reads it.
        app.getSharedPreferences("UserSessionPrefs", 0).edit().clear().commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
        ApiClient.reset();
    }

    /** Runs the main looper until the condition holds, while calls to the backend finish. */
    protected static void waitFor(BooleanSupplier condition) {
        // The ten-second limit runs on the wall clock because backend calls finish on other
        // threads, not on the paused looper.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each round first runs the tasks due on the main looper, then tests the condition;
            // the 20 ms sleep gives other threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // Fails the test once the deadline passes and the condition still does not hold.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected UserSessionProvider session() {
        return UserSessionProvider.getInstance(app);
    }

    /** Signs in by OTP against the backend, then lets HomeActivity save the user's info. */
    protected HomeActivity signIn(String phone) throws Exception {
        ApiInterface api = ApiClient.getClient(app).create(ApiInterface.class);
        api.requestOtp(new OtpRequest(phone)).execute();
        // The OTP is read from the backend's record of the last SMS to that number, and the reply
        // to verifying it carries the session key.
        String key = api.verifyOtp(new OtpVerifyRequest(phone, backend.lastSms(phone))).execute().body().getSessionKey();
        // The session starts with an empty user; waiting for its depository to be set shows that
        // HomeActivity has filled in the user.
        session().persistSession(new UserSession(key, new User()));
        ApiClient.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> session().getSession().getUser().getDepository() != null);
        return home;
    }

    /** The texts shown under a view, in order; an empty field by its hint, in brackets. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not visible adds nothing, and neither do its children, because the method
        // returns before walking them.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Example: an empty field hinted Name gives "[Name]"; an empty field with no hint
            // gives nothing.
            if (text.getText().length() > 0) out.add(text.getText().toString());
            else if (text.getHint() != null) out.add("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    protected static List<String> texts(Activity activity) {
        // Starts from the decor view, so the whole window is covered.
        return texts(activity.getWindow().getDecorView());
    }
}
