/*
 * Events are only written to the Android log and nothing is sent, unlike Kochava's tracker, which
 * reports to its servers. The Configuration context is ignored.
 */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Kochava tracker: it keeps its configuration and writes each event to the log;
 * an event sent before configure is dropped.
 */
public class Tracker
{
  private static Configuration configuration;

  public static void configure(Configuration c)
  {
    configuration = c;
    Log.i("Tracker", "configured app " + c.appGuid + ", log level " + c.logLevel);
  }

  public static void sendEvent(Event event)
  {
    if (configuration == null)
    {
      Log.w("Tracker", "not configured, event " + event.type + " dropped");
      return;
    }
    Log.i("Tracker", "event " + event.type + " " + event.data);
  }

  public static class Configuration
  {
    private String appGuid;
    private int logLevel;

    public Configuration(Context context)
    {
    }

    public Configuration setAppGuid(String appGuid)
    {
      this.appGuid = appGuid;
      return this;
    }

    public Configuration setLogLevel(int logLevel)
    {
      this.logLevel = logLevel;
      return this;
    }
  }

  public static class Event
  {
    private final String type;
    private final Map<String, Object> data = new LinkedHashMap<String, Object>();

    public Event(String name)
    {
      type = name;
    }

    public Event(int type)
    {
      this.type = String.valueOf(type);
    }

    public Event addCustom(String key, String value)
    {
      data.put(key, value);
      return this;
    }

    public Event setName(String name)
    {
      data.put("name", name);
      return this;
    }

    public Event setDuration(float duration)
    {
      data.put("duration", duration);
      return this;
    }
  }
}
