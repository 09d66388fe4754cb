/*
 * Holds static helpers an Activity calls to request runtime permissions, to clear a directory of
 * files and to hide the soft keyboard. Output goes through ZinkaLog, whose debug calls print
 * nothing. The helpers share no state.
 */
package in.soldania.glshipper.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {

    private static final String TAG = Util.class.getCanonicalName();

    /**
     * Returns true when nothing is missing or on API 22 and below, where permissions are granted
     * at install. Otherwise it asks the user and returns false, and the answer arrives later in
     * the activity's onRequestPermissionsResult with request code 1.
     */
    public static boolean checkAndRequestPermissions(Activity activity,
                                                     List<String> extraPermissions) {
        ZinkaLog.logDebug(TAG, "checkAndRequestPermissions");
        List<String> requiredPermissions = new ArrayList<>();
        List<String> neededPermissons = new ArrayList<>();
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            ZinkaLog.logDebug(TAG, "android version > Lollipop");
            //Permission required for default features
            requiredPermissions.add(Manifest.permission.INTERNET);
            requiredPermissions.add(Manifest.permission.CALL_PHONE);
            requiredPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            requiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            requiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);

            if (extraPermissions != null && !extraPermissions.isEmpty()) {
                // Extras are appended without removing duplicates, so a repeated permission is
                // checked and may be requested twice.
                for (String perm : extraPermissions) {
                    requiredPermissions.add(perm);
                }
            }

            for (int i = 0; i < requiredPermissions.size(); i++) {
                if (ContextCompat.checkSelfPermission(activity, requiredPermissions.get(i))
                        != PackageManager.PERMISSION_GRANTED) {


                    neededPermissons.add(requiredPermissions.get(i));
                }
            }


            if (!neededPermissons.isEmpty()) {
                String temp = "";
                for (String perm : neededPermissons)
                    temp += perm;
                ZinkaLog.logDebug(TAG, "requiredPermissions List is not empty--" + temp);

                ActivityCompat.requestPermissions(activity, neededPermissons.
                        toArray(new String[neededPermissons.size()]), 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes each direct entry of fileDir without recursing; File.delete returns false on a
     * subdirectory that still holds files, and a failed delete is ignored.
     */
    public static void deleteLocalImages(File fileDir) {
        ZinkaLog.logDebug(TAG, "delete AllLocalImages = filedir =" + fileDir);
        if (fileDir == null || !fileDir.isDirectory()) {
            ZinkaLog.logError(TAG, "File not a dir");

        } else {
            File allImages[] = fileDir.listFiles();
            // listFiles returns null on an I/O error, in which case nothing is deleted.
            if (allImages != null) {
                ZinkaLog.logInfo(TAG, "Deleting Total of Files = " + allImages.length);
                for (File i : allImages) {
                    i.delete();
                }
            }
        }
    }

    public static void hideKeyboard(final Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        // The decor view's token belongs to the whole window, so this works whatever view has
        // focus; HIDE_NOT_ALWAYS leaves a keyboard opened with SHOW_FORCED on screen.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
