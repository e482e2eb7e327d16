/*
 * Base for request objects that produce a URL and expose their LiveApplication.
 */
package com.dorvedor.server.url;

import com.dorvedor.LiveApplication;

public abstract class UrlRequest implements UrlSource
{
  public abstract String buildUrl();

  public abstract LiveApplication getApplication();
}
