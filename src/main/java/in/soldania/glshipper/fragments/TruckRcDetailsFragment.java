/*
 * Shows a screen for a truck's RC number with a back button and a done button, and sets fonts from
 * the app assets on the titles. onCreateView binds the views. onActivityCreated then sets the
 * listeners and fonts, using the context stored in onAttach. onClick acts only on the back id.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import in.soldania.tms.R;

public class TruckRcDetailsFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Stored in onAttach and used to load font assets.
     */
    private Context context;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.done)
    Button done;
    @BindView(R.id.rc_number_title)
    TextView rcNumberTitle;
    @BindView(R.id.title)
    TextView title;

    public TruckRcDetailsFragment() {
        //Mandatory Public Constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.truck_rc_details_layout, container, false);

        // Fills the @BindView fields. setupViews depends on this having run first.
        ButterKnife.bind(this, rootView);

        return rootView;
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

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound views exist.
        setupViews();
    }

    private void setupViews() {
        back.setOnClickListener(this);
        done.setOnClickListener(this);

        applyTypefaces();
    }

    private void applyTypefaces() {
        // Font files are loaded from assets each time this runs.
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface nunitoBold = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_bold.ttf");
        Typeface montserratBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");

        rcNumberTitle.setTypeface(nunitoRegular);
        done.setTypeface(nunitoBold);
        title.setTypeface(montserratBold);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // Passes the tap to the activity's back handling.
                getActivity().onBackPressed();
                break;
        }
    }
}
