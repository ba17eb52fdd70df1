/*
 * Stand-in for react-native-branch's RNBranchModule (an npm package, not served as a library a JVM
 * build can use). Only what the app calls: its static calls hand on to the served Branch SDK; the
 * outcome of a session start is logged (the JS that would hear it doesn't run here).
 */
package io.branch.rnbranch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;
import org.json.JSONObject;

public class RNBranchModule extends ReactContextBaseJavaModule {
  private static final String TAG = "RNBranch";
  /** Branch's documented extra asking for a new session on a new intent. */
  private static final String FORCE_NEW_SESSION = "branch_force_new_session";
  /** Metadata set before Branch has an instance, handed on when it gets one. */
  private static final Map<String, String> sPendingMetadata = new LinkedHashMap<>();
  private static @Nullable WeakReference<Activity> sSessionActivity;

  public RNBranchModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RNBranch";
  }

  public static Branch getAutoInstance(Context context) {
    Branch branch = Branch.getAutoInstance(context);
    synchronized (sPendingMetadata) {
      for (Map.Entry<String, String> entry : sPendingMetadata.entrySet()) {
        branch.setRequestMetadata(entry.getKey(), entry.getValue());
      }
      sPendingMetadata.clear();
    }
    return branch;
  }

  public static void initSession(@Nullable Uri uri, Activity activity) {
    sSessionActivity = new WeakReference<>(activity);
    Branch.sessionBuilder(activity).withCallback(RNBranchModule::onInitFinished).withData(uri).init();
  }

  public static void onNewIntent(Intent intent) {
    Activity activity = sSessionActivity == null ? null : sSessionActivity.get();
    if (activity != null && intent.getBooleanExtra(FORCE_NEW_SESSION, false)) {
      Branch.sessionBuilder(activity).withCallback(RNBranchModule::onInitFinished).withData(intent.getData()).reInit();
    }
  }

  public static void setRequestMetadata(String key, String value) {
    Branch branch = Branch.getInstance();
    if (branch != null) {
      branch.setRequestMetadata(key, value);
    } else {
      synchronized (sPendingMetadata) {
        sPendingMetadata.put(key, value);
      }
    }
  }

  private static void onInitFinished(@Nullable JSONObject referringParams, @Nullable BranchError error) {
    if (error != null) {
      Log.w(TAG, "Branch session not started: " + error.getMessage());
    } else {
      Log.d(TAG, "Branch session started: " + referringParams);
    }
  }
}
