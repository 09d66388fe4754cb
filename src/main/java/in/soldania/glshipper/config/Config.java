/*
 * Computes once, at class load, a fixed APK file path under the external storage download folder.
 */
package in.soldania.glshipper.config;

import android.os.Environment;

public class Config{
    public static final String apkPath = Environment.getExternalStorageDirectory()+ "/download/exampleGateKeeperApp.apk";
}
