/*
 * Sets up the Kochava tracker with an app GUID and sends two kinds of event through it: a named
 * custom event carrying one string value, and a typed event carrying a duration.
 */
package org.velritor.extension;

import com.kochava.base.Tracker;

public class Kochava extends Extension
{
  public static void init(String appGuid)
  {
    Tracker.configure(new Tracker.Configuration(mainContext).setAppGuid(appGuid).setLogLevel(3));
  }

  public static void logCustomEvent(String name, String value)
  {
    Tracker.sendEvent(new Tracker.Event("Custom Event").addCustom("value", value).setName(name));
  }

  public static void logTutorialComplete(float duration)
  {
    Tracker.sendEvent(new Tracker.Event(10).setDuration(duration));
  }
}
