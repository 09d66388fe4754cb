// Stand-in for the support library's AppCompatActivity: a FragmentActivity (framework Activity) with nothing more this app calls.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
