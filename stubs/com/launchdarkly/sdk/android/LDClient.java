/*
 * Stand-in for the LaunchDarkly Android client SDK (not served): the flag client. It reaches no
 * service: each flag is answered from a local flags file, a JSON object of flag keys to values
 * ({"flag-key": true, "other-flag": "text"}). The file is the one the system property
 * "standin.flags" names; without it, the class-path resource standin/flags.json
 * (stubs/standin/flags.json). The named file is read at each variation, so a change to it shows at
 * once, as the real client's flag stream would bring it. A flag missing from the file, or of another
 * type, gives the default.
 */
package com.launchdarkly.sdk.android;

import android.app.Application;
import android.util.Log;
import androidx.annotation.Nullable;
import com.launchdarkly.sdk.LDUser;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import org.json.JSONException;
import org.json.JSONObject;

public class LDClient {
  public static final String FLAGS_FILE_PROPERTY = "standin.flags";
  private static final String DEFAULT_FLAGS_RESOURCE = "/standin/flags.json";
  private static final String TAG = "LDClient";
  private static @Nullable LDClient sInstance;

  private final LDConfig mConfig;
  private volatile LDUser mUser;
  private @Nullable JSONObject mDefaultFlags;

  private LDClient(LDConfig config, LDUser user) {
    mConfig = config;
    mUser = user;
  }

  /** Starts the client for the user; the flags are ready at once, so startWaitSeconds isn't needed. */
  public static synchronized LDClient init(Application application, LDConfig config, LDUser user, int startWaitSeconds) {
    sInstance = new LDClient(config, user);
    return sInstance;
  }

  public static synchronized LDClient get() throws LaunchDarklyException {
    if (sInstance == null) {
      throw new LaunchDarklyException("LDClient.get() was called before init()");
    }
    return sInstance;
  }

  public boolean boolVariation(String flagKey, boolean defaultValue) {
    Object value = flags().opt(flagKey);
    return value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  public String stringVariation(String flagKey, String defaultValue) {
    Object value = flags().opt(flagKey);
    return value instanceof String ? (String) value : defaultValue;
  }

  /** The flags file holds one set of flags for every user. */
  public void identify(LDUser user) {
    mUser = user;
  }

  private synchronized JSONObject flags() {
    String path = System.getProperty(FLAGS_FILE_PROPERTY);
    if (path == null && mDefaultFlags != null) {
      return mDefaultFlags;
    }
    JSONObject flags = new JSONObject();
    try (InputStream in = path != null ? new FileInputStream(path)
        : LDClient.class.getResourceAsStream(DEFAULT_FLAGS_RESOURCE)) {
      if (in != null) {
        flags = new JSONObject(readAll(in));
      }
    } catch (IOException | JSONException e) {
      Log.e(TAG, "Flags file " + (path != null ? path : DEFAULT_FLAGS_RESOURCE) + " not read: each flag gives its default", e);
    }
    if (path == null) {
      mDefaultFlags = flags;
    }
    return flags;
  }

  private static String readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[4096];
    for (int n; (n = in.read(buffer)) > 0; ) {
      out.write(buffer, 0, n);
    }
    return new String(out.toByteArray(), StandardCharsets.UTF_8);
  }
}
