// Stand-in for Umeng's analytics (com.umeng.umsdk:common, see UMConfigure): an event is
// written to the log under the tag MobclickAgent instead of being sent to Umeng's servers.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
  /**
   * Only this two-argument onEvent exists; the SDK also has overloads that take a label or a map
   * of attributes.
   */
  public static void onEvent(Context context, String eventId) {
    Log.i("MobclickAgent", "onEvent " + eventId);
  }
}
