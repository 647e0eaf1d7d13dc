package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's initialisation: it logs the app that it starts for.
 */
public class FacebookSdk
{
  public static void sdkInitialize(Context c)
  {
    // This only logs. The real SDK sets itself up for this context here.
    Log.i("FacebookSdk", "initialised for " + c.getPackageName());
  }
}
