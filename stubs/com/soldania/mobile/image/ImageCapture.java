// Stand-in for the maker's image library (com.soldania.mobile.image): capture through the camera,
// keep and show the captured images, upload them to the app's server. Only the members this app calls.
package com.soldania.mobile.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.soldania.glshipper.config.ServerConfig;
import in.soldania.tms.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ImageCapture {

    private static final String LOG_TAG = "ImageCapture";
    /** Captured, not yet uploaded images per (group, document type, entity), kept across rebuilds of a screen. */
    private static final Map<String, List<ImageItem>> STORE = new HashMap<>();

    private Activity activity;
    private ImageEventsListener listener;
    private LinearLayout container;
    private final String documentType;
    private final List<ImageItem> images;
    private final ImageBuilder options;

    private ImageCapture(ImageBuilder builder) {
        activity = builder.activity;
        listener = builder.listener;
        container = builder.container;
        documentType = builder.documentType;
        options = builder;
        String key = builder.group + "/" + builder.documentType + "/" + builder.entityId;
        if (!STORE.containsKey(key)) {
            STORE.put(key, new ArrayList<ImageItem>());
        }
        images = STORE.get(key);
    }

    public static class ImageBuilder {
        private final Activity activity;
        private final ImageEventsListener listener;
        private final String group;
        private final String documentType;
        private final String entityId;
        private final LinearLayout container;
        private boolean multiple = true;
        private String label;
        private boolean showLabel;
        private boolean deletable;
        private boolean capture = true;
        private boolean preview;
        private int itemLayout;

        public ImageBuilder(Activity activity, ImageEventsListener listener, String group, String documentType,
                            String entityId, LinearLayout container, String tag) {
            this.activity = activity;
            this.listener = listener;
            this.group = group;
            this.documentType = documentType;
            this.entityId = entityId;
            this.container = container;
        }

        public ImageBuilder enableMultiple(boolean multiple) {
            this.multiple = multiple;
            return this;
        }

        public ImageBuilder setAllowMultiple(boolean multiple) {
            return enableMultiple(multiple);
        }

        public ImageBuilder setMultipleImages(boolean multiple) {
            return enableMultiple(multiple);
        }

        public ImageBuilder setTitle(String label) {
            this.label = label;
            return this;
        }

        public ImageBuilder setLabel(String label) {
            return setTitle(label);
        }

        public ImageBuilder showTitle(boolean showLabel) {
            this.showLabel = showLabel;
            return this;
        }

        public ImageBuilder setShowLabel(boolean showLabel) {
            return showTitle(showLabel);
        }

        public ImageBuilder enableDelete(boolean deletable) {
            this.deletable = deletable;
            return this;
        }

        public ImageBuilder setDeletable(boolean deletable) {
            return enableDelete(deletable);
        }

        public ImageBuilder setEditable(boolean editable) {
            return enableDelete(editable);
        }

        /** Whether the library shows its own capture tile while there is no image. */
        public ImageBuilder enableCapture(boolean capture) {
            this.capture = capture;
            return this;
        }

        /** Whether tapping an image opens it full size. */
        public ImageBuilder enablePreview(boolean preview) {
            this.preview = preview;
            return this;
        }

        public ImageBuilder setItemLayout(int itemLayout) {
            this.itemLayout = itemLayout;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }

    /** Shows the images kept for this trip and document type, then tells the listener (the app passes no earlier paths). */
    public void loadImages(String[] imagePaths) {
        refreshImages();
        if (listener != null) {
            listener.refreshImagesUI(this);
        }
    }

    public void setExistingImages(String[] imagePaths) {
        loadImages(imagePaths);
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public List<ImageItem> getImageItems() {
        return images;
    }

    public String getDocumentId() {
        return documentType;
    }

    public String getImageType() {
        return documentType;
    }

    public String getDocumentType() {
        return documentType;
    }

    /** The camera app's intent: without EXTRA_OUTPUT it returns the picture as the Bitmap extra "data". */
    public Intent getCaptureIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /** Keeps the picture of a camera result as a JPEG to be uploaded under s3Path. */
    public void addCapturedImage(Intent data, String s3Path) {
        Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (bitmap == null || activity == null) {
            Log.w(LOG_TAG, "No picture in the capture result");
            return;
        }
        File file = new File(activity.getCacheDir(), UUID.randomUUID() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to keep the captured picture", e);
            return;
        }
        if (!options.multiple) {
            images.clear();
        }
        ImageItem item = new ImageItem(file, s3Path);
        images.add(item);
        refreshImages();
        if (listener != null) {
            listener.onImageItemChanged(item);
        }
    }

    public void onImageCaptured(Intent data, String s3Path) {
        addCapturedImage(data, s3Path);
    }

    /** Redraws the container: label, one item view per image, and the capture tile while empty. */
    public void refreshImages() {
        if (container == null || activity == null) {
            return;
        }
        container.removeAllViews();
        if (options.showLabel && options.label != null) {
            TextView label = new TextView(activity);
            label.setText(options.label);
            container.addView(label);
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (final ImageItem item : images) {
            View itemView = inflater.inflate(options.itemLayout, container, false);
            final ImageView imageView = itemView.findViewById(R.id.image_lib_image);
            imageView.setImageBitmap(picture(item));
            if (options.preview) {
                imageView.setOnClickListener(v -> showPreview(item));
            }
            View delete = itemView.findViewById(R.id.image_lib_delete);
            delete.setVisibility(options.deletable ? View.VISIBLE : View.GONE);
            delete.setOnClickListener(v -> deleteImage(item));
            container.addView(itemView);
        }
        if (options.capture && images.isEmpty()) {
            Button captureTile = new Button(activity);
            captureTile.setText("Capture image");
            captureTile.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onCaptureImageClick(this);
                }
            });
            container.addView(captureTile);
        }
    }

    public void refreshViews() {
        refreshImages();
    }

    /** The kept JPEG, read as bytes (decoding from the file's descriptor fails under Robolectric's native graphics). */
    private static Bitmap picture(ImageItem item) {
        try {
            byte[] jpeg = Files.readAllBytes(item.getFile().toPath());
            return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Unable to read " + item.getFile(), e);
            return null;
        }
    }

    private void showPreview(ImageItem item) {
        Dialog dialog = new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setImageBitmap(picture(item));
        dialog.setContentView(imageView);
        dialog.show();
    }

    private void deleteImage(ImageItem item) {
        images.remove(item);
        item.getFile().delete();
        refreshImages();
        if (listener != null) {
            listener.onImageItemChanged(item);
            listener.onImageDeleted(item);
        }
    }

    /**
     * Uploads the images not yet uploaded (their s3 paths already name the entity), each on its own
     * background thread; an uploaded image leaves the kept list on the main thread. Not stopped by release().
     */
    public void uploadImages(int entityId) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        for (final ImageItem item : new ArrayList<>(images)) {
            new Thread(() -> {
                final boolean done = upload(item);
                mainHandler.post(() -> {
                    if (done) {
                        images.remove(item);
                        item.getFile().delete();
                    }
                });
            }).start();
        }
    }

    public void commitImages(int entityId) {
        uploadImages(entityId);
    }

    private boolean upload(ImageItem item) {
        HttpURLConnection connection = null;
        try {
            String base = ServerConfig.baseUrl.endsWith("/") ? ServerConfig.baseUrl : ServerConfig.baseUrl + "/";
            // The server's file store keeps the body under the key: files/<s3 path>.
            URL url = new URL(base + "files/" + item.getS3Path());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Files.readAllBytes(item.getFile().toPath()));
            }
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                Log.e(LOG_TAG, "Upload of " + item.getS3Path() + " failed: " + code);
                return false;
            }
            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "Upload of " + item.getS3Path() + " failed", e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Lets go of the screen's views; kept images and running uploads stay. */
    public void release() {
        if (container != null) {
            container.removeAllViews();
        }
        container = null;
        listener = null;
        activity = null;
    }
}
