// Stand-in for Umeng's common SDK (com.umeng.umsdk:common). The served 9.4.4 jar fails
// Robolectric's bytecode verification (VerifyError in UMConfigure), and its analytics servers
// cannot be reached here, so the app's calls land on this plain stand-in.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;

  /** Starts analytics; from here on the app's events are reported (see MobclickAgent). */
  public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    // Only the channel is used; appKey, deviceType and pushSecret are ignored here, where the SDK
    // registers with them.
    Log.i("UMConfigure", "init channel=" + channel);
  }
}
