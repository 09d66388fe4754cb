/*
 * Shows one card per StatusInfo, with its count and display name, and opens the indents list for
 * that status when the card is tapped. onCreateViewHolder and onBindViewHolder delegate to
 * createCardViewHolder and bindCard. Every position uses the same main_cards_layout row, and a tap
 * logs an analytics event before starting IndentsActivity.
 */
package in.soldania.glshipper.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import in.soldania.glshipper.activity.IndentsActivity;
import in.soldania.glshipper.analytics.EventLogger;
import in.soldania.glshipper.datas.response.StatusInfo;
import in.soldania.glshipper.util.ZinkaLog;
import in.soldania.tms.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainCardsAdapter extends RecyclerView.Adapter {

    public static String TAG = "MainCardsAdapter";
    private final Context context;
    /**
     * The constructor keeps the caller's list by reference; getItemCount, each bind and each click
     * read it directly.
     */
    List<StatusInfo> statusInfos;

    public MainCardsAdapter(List<StatusInfo> statusInfos, Context context) {
        this.statusInfos = statusInfos;
        this.context = context;
    }

    public MainCardsAdapter.ViewHolder createCardViewHolder(ViewGroup parent, int type) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_cards_layout, parent, false);
        return new ViewHolder(row);
    }

    public void bindCard(final ViewHolder holder, final int position) {

        applyFonts(holder);
        // Concatenating with an empty string gives the count's text form; for example, 12 becomes
        // "12".
        holder.mCardNumber.setText(statusInfos.get(position).getCount() + "");
        holder.mCardTitle.setText(statusInfos.get(position).getDisplayName());
        // The click reads statusInfos at the captured position when it fires, so it uses whatever
        // item sits at that index at that moment.
        holder.mCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                JSONObject properties = new JSONObject();
                try {
                    properties.put("Status", statusInfos.get(position).getStatus());
                } catch (JSONException e) {
                    ZinkaLog.logError(TAG, "Unable to add properties to JSONObject" + e);
                    Crashlytics.logException(e);
                }
                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                EventLogger.logEvent("Main Activity", "List Stages Click", "Main Landing", "Stages Card", properties, activity);
                Intent indentsIntent = new Intent(MainCardsAdapter.this.context, IndentsActivity.class);
                // The whole StatusInfo is passed to IndentsActivity as the "Status Info" extra.
                indentsIntent.putExtra("Status Info", statusInfos.get(position));
                MainCardsAdapter.this.context.startActivity(indentsIntent);
                activity.overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

    }

    @Override
    public int getItemCount() {
        return statusInfos.size();
    }

    /**
     * The count gets the bold face and the title the regular one. Both typefaces are created anew
     * on every bind.
     */
    private void applyFonts(ViewHolder holder) {
        Typeface nunitoRegular = Typeface.createFromAsset(context.getAssets(), "fonts/nunito_regular.ttf");
        Typeface montserratBold = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat_bold.ttf");

        holder.mCardNumber.setTypeface(montserratBold);
        holder.mCardTitle.setTypeface(nunitoRegular);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCard((ViewHolder) holder,position);
    }

    /**
     * ButterKnife binds the three annotated fields from the row view in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.card_number)
        TextView mCardNumber;

        @BindView(R.id.card_title)
        TextView mCardTitle;

        @BindView(R.id.card_layout)
        CardView mCardLayout;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
