// Stand-in for the maker's image library (com.soldania.mobile.image): the callbacks its screens implement.
package com.soldania.mobile.image;

public interface ImageEventsListener {

    /** The library's own capture tile was tapped: the screen starts getCaptureIntent() for a result. */
    void onCaptureImageClick(ImageCapture imageCapture);

    /** The images were (re)loaded; the screen may call refreshImages() and update its own views. */
    void refreshImagesUI(ImageCapture imageCapture);

    /** An image was added or deleted. */
    default void onImageItemChanged(ImageItem imageItem) {
    }

    /** An image was deleted (called after onImageItemChanged). */
    default void onImageDeleted(ImageItem imageItem) {
    }
}
