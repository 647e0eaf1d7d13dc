package com.facebook.ads;

/**
 * Stand-in for the Audience Network's load error: a request fails only for a missing placement id.
 */
public class AdError
{
  private final String message;

  private AdError(String message)
  {
    this.message = message;
  }

  public String getErrorMessage()
  {
    return message;
  }

  /**
   * Returns the error that a request for this placement id ends in, or null when it loads.
   */
  static AdError forPlacement(String placementId)
  {
    // Here only a missing or empty id fails. The real network can fail any request.
    if (placementId == null)
      return new AdError("no placement id");
    if (placementId.isEmpty())
      return new AdError("empty placement id");
    return null;
  }
}
