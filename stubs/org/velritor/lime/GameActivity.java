package org.velritor.lime;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.velritor.extension.Extension;
import org.velritor.extension.Facebook;
import org.velritor.extension.Kochava;

/**
 * Stand-in for the game engine's activity: it hands itself to the extensions, creates them and
 * forwards its life cycle to each.
 */
public class GameActivity extends Activity
{
  private Extension[] extensions;

  protected void onCreate(Bundle state)
  {
    super.onCreate(state);
    Extension.mainActivity = this;
    Extension.mainContext = this;
    Extension.callbackHandler = new Handler(Looper.getMainLooper());
    extensions = new Extension[] { new Facebook(), new Kochava() };
    for (Extension extension : extensions)
      extension.onCreate(state);
  }

  protected void onResume()
  {
    super.onResume();
    for (Extension extension : extensions)
      extension.onResume();
  }

  protected void onPause()
  {
    for (Extension extension : extensions)
      extension.onPause();
    super.onPause();
  }

  protected void onDestroy()
  {
    for (Extension extension : extensions)
      extension.onDestroy();
    super.onDestroy();
  }
}
