package org.velritor.extension;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

/**
 * Stand-in for the game engine's extension base class: the engine's activity sets the statics and
 * forwards its life cycle to each extension.
 */
public class Extension
{
  public static Activity mainActivity;
  public static Context mainContext;
  public static Handler callbackHandler;

  public void onCreate(Bundle state)
  {
  }

  public void onResume()
  {
  }

  public void onPause()
  {
  }

  public void onDestroy()
  {
  }
}
