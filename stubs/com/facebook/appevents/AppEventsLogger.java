package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app-events logger: activation and deactivation are logged.
 */
public class AppEventsLogger
{
  public static void activateApp(Context context)
  {
    Log.i("AppEvents", "activated " + context.getPackageName());
  }

  public static void deactivateApp(Context context)
  {
    Log.i("AppEvents", "deactivated " + context.getPackageName());
  }
}
