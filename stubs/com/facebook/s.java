package com.facebook;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's initialisation: it keeps the application context.
 */
public class s
{
  private static Context context;

  public static void a(Context c)
  {
    context = c;
    Log.i("FacebookSdk", "initialised for " + c.getPackageName());
  }
}
