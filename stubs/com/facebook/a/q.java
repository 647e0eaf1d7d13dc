package com.facebook.a;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's app-events logger: activation and deactivation are logged.
 */
public class q
{
  public static void a(Activity activity)
  {
    Log.i("AppEvents", "activated " + activity.getPackageName());
  }

  public static void b(Activity activity)
  {
    Log.i("AppEvents", "deactivated " + activity.getPackageName());
  }
}
