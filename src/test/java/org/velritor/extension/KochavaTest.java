/*
 * Checks what the Kochava extension hands to the Tracker from stubs, read back from its "Tracker"
 * log lines. Each test builds GameActivity first so Extension.mainContext is set. init must also
 * come first: Tracker drops events sent before configure, and its "configured" line is entry 0, so
 * each event is read at index 1.
 */
package org.velritor.extension;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velritor.lime.GameActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class KochavaTest
{
  @Before
  public void startEngine()
  {
    Robolectric.buildActivity(GameActivity.class).setup();
  }

  private static List<String> logs()
  {
    // Reuses FacebookTest's helper for the "Tracker" tag.
    return FacebookTest.logs("Tracker");
  }

  @Test
  public void initConfiguresTracker()
  {
    Kochava.init("guid");
    assertEquals(Arrays.asList("configured app guid, log level 3"), logs());
  }

  @Test
  public void customEventCarriesNameAndValue()
  {
    Kochava.init("guid");
    Kochava.logCustomEvent("level", "3");
    // Event data is a LinkedHashMap, so this string also fixes that value is added before name.
    assertEquals("event Custom Event {value=3, name=level}", logs().get(1));
  }

  @Test
  public void tutorialCompleteIsType10WithDuration()
  {
    Kochava.init("guid");
    Kochava.logTutorialComplete(12.5F);
    assertEquals("event 10 {duration=12.5}", logs().get(1));
  }
}
