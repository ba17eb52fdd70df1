package com.mitetro.common.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mitetro.common.android.HipApplication;
import com.mitetro.common.android.R;
import com.mitetro.common.android.pojo.Token;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * App-wide helpers: the app's version, whether the device is online, the log-in link for the
 * app's web pages and the camera.
 */
public class AppUtils {

    private static final String PARAM_PUMPKIN = "pumpkin";
    private static final String PARAM_USER_ID = "user_id";

    private AppUtils() {
    }

    /**
     * The version name of the installed app (e.g. "5.4.4"), or "" when it can't be read.
     */
    public static String getAppVersion() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null || packageInfo.versionName == null ? "" : packageInfo.versionName;
    }

    /**
     * The version code of the installed app, or 0 when it can't be read.
     */
    public static int getAppVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        return packageInfo == null ? 0 : packageInfo.versionCode;
    }

    public static boolean isAppOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    public static boolean isListNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The url with the user's pumpkin token (and id) added, so the web page logs the user in.
     */
    public static String getValidatedWebviewUrl(String url, Token pumpkinToken, int userId, Context context) {
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(PARAM_PUMPKIN, pumpkinToken.getToken())
                .appendQueryParameter(PARAM_USER_ID, String.valueOf(userId))
                .build()
                .toString();
    }

    /**
     * Opens the camera to take a photo into a new file of the app.
     *
     * @return the uri the photo will be saved to
     * @throws IOException when no file can be made for it
     */
    public static Uri showCamera(Fragment fragment, int requestCode) throws IOException {
        Context context = fragment.requireContext();
        File photoFile = FileUtils.getOutputMediaFile(context, "IMG_" + System.currentTimeMillis(), ".jpg");

        Uri photoUri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, requestCode);
        return photoUri;
    }

    private static PackageInfo getPackageInfo() {
        HipApplication application = HipApplication.getAppContext();
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
