/*
 * Marker interface with no methods; UrlRequest implements it.
 */
package com.dorvedor.server.url;

public abstract interface UrlSource
{
}
