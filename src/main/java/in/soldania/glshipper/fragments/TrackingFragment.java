/*
 * Displays a tracking screen whose only behaviour is a styled title and a back button that returns
 * to the host activity. The layout is inflated and bound in onCreateView. onActivityCreated then
 * styles the title and wires the button, using the context kept from onAttach.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.tms.R;

public class TrackingFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "TrackingFragment";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tracking_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * This runs after onCreateView and onAttach, so the bound views and the context that
     * setupViews needs are both in place.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        Typeface montserrat = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");
        title.setTypeface(montserrat);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch ( id ) {
            case R.id.back:
                // Delegates to the activity's back handling, so leaving this screen behaves like
                // pressing the system back key.
                getActivity().onBackPressed();
                break;
        }
    }


}
