/*
 * Opens Home and closes itself when a session is already stored; otherwise it shows the sign-in
 * fragment.
 */
package in.soldania.glshipper.activity;

import android.content.Intent;
import android.os.Bundle;

import in.soldania.glshipper.fragments.SignInFragment;
import in.soldania.glshipper.provider.UserSessionProvider;

/**
 * The launcher: sign-in, or Home at once when a session is stored.
 */
public class SignInActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserSessionProvider.getInstance(this).getSession() != null) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            // Returns before showFragment, so no layout or fragment is set on an activity that is
            // already finishing.
            return;
        }
        showFragment(savedInstanceState, new SignInFragment());
    }
}
