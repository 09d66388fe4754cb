/*
 * Shows a single photo in a zoomable TouchImageView with a back button. onCreate reads the file
 * path from the "Photo Path" argument, and onCreateView inflates the layout and binds the views.
 * onActivityCreated runs after both and either decodes the file into the image view or falls back
 * to a bundled drawable when no path was given. Tapping back hands control to the activity's back
 * handling.
 */
package in.soldania.glshipper.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ortiz.touchview.TouchImageView;

import in.soldania.tms.R;

public class ViewPhotoFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "ViewPhotoFragment";

    private Context context;
    /**
     * Stays null when the fragment has no arguments or no "Photo Path" entry, and setupViews then
     * shows the placeholder drawable.
     */
    private String photoPath = null;

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.imageview)
    TouchImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_photo_layout, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoPath = getArguments().getString("Photo Path");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Relies on the views already being bound, which onCreateView does before onActivityCreated
     * runs.
     */
    private void setupViews() {
        if (photoPath != null) {
            loadPhoto(photoPath);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.temp_driver_license));
        }

        back.setOnClickListener(this);
    }

    /**
     * Decodes in two passes. The first pass, with inJustDecodeBounds set, reads only the image
     * size, and the second decodes pixels with a sample size taken from that size. The scale is
     * the smaller of the integer width and height ratios against the view's maximum size, so the
     * image is shrunk by the factor of the axis that needs less reduction. For example, a
     * 4000x3000 photo with a 1000x1000 maximum gives min(4, 3) = 3.
     */
    private void loadPhoto(String photoPath) {
        int targetW = imageView.getMaxWidth();
        int targetH = imageView.getMaxHeight();

        /* Get the size of the image */
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        /* Figure out which way needs to be reduced less */
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        /* Set bitmap options to scale the image decode target */
        bmOptions.inJustDecodeBounds = false;
        // The same options object is reused, and switching inJustDecodeBounds back to false just
        // above is what makes this second decodeFile call return a bitmap.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        /* Decode the image file into a Bitmap */
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, bmOptions);

        /* Associate the Bitmap to the ImageView */
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        // Only the back view is registered with this listener, so any other id falls through with
        // no action.
        switch (viewId) {
            case R.id.back: {
                getActivity().onBackPressed();
            } break;
        }
    }
}
