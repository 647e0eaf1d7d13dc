package org.velritor.lime;

import android.util.Log;

/**
 * Stand-in for the engine's handle on a game script object: a call is written to the log.
 */
public class HaxeObject
{
  public Object call1(String function, Object arg)
  {
    Log.i("HaxeObject", "call1 " + function + "(" + arg + ")");
    return null;
  }
}
