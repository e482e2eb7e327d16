/*
 * Builds the URL for server command 349 from the current time in milliseconds and the version
 * given at construction.
 */
package com.dorvedor.server.url;

import com.dorvedor.LiveApplication;

public class ConfigUrlRequest extends UrlRequest
{
  private LiveApplication application = null;
  private String version = null;

  public ConfigUrlRequest(String version, LiveApplication application)
  {
    this.application = application;
    this.version = version;
  }

  public String buildUrl()
  {
    // Read on each call, so repeated calls give new tm values; a null version is written as
    // "null".
    String ms = Long.toString(System.currentTimeMillis());
    return 
    		this.application
    		.getLoginUrl() + "/OperatorServer?cmd=" + "349" + "&tm=" + 
    		ms +"&ver="+this.version;
  }

  public LiveApplication getApplication()
  {
    return this.application;
  }
}
