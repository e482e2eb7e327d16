/*
 * Builds the URL for server command 352 from the current time and the visitor ID given at
 * construction.
 */
package com.dorvedor.server.url;

import com.dorvedor.LiveApplication;

public class VisitorUrlRequest extends UrlRequest
{
  private LiveApplication application = null;

  private String visitorId = null;

  public VisitorUrlRequest(String guId, LiveApplication application)
  {
	visitorId = guId;
    this.application = application;
  }

  public String buildUrl()
  {
    String ms = Long.toString(System.currentTimeMillis());
    // visitorID is appended unencoded; a null ID appears as "null".
    return 
    		this.application
    		.getLoginUrl() + "/OperatorServer?cmd=" + "352" + "&tm=" + 
    		ms +"&visitorID="+this.visitorId;
  }

  public LiveApplication getApplication()
  {
    return this.application;
  }
}
