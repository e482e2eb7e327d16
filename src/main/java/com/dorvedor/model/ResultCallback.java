/*
 * Receives the server's response string once a request completes.
 */
package com.dorvedor.model;

public abstract interface ResultCallback
{
  public abstract void onResult(String paramString);
}
