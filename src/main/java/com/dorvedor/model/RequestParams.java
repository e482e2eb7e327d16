/*
 * Holds one request from buildRequest: body is the full request URL and params the form fields,
 * both null until set.
 */
package com.dorvedor.model;

import java.util.List;

import org.apache.http.NameValuePair;

class RequestParams
{
  private List<NameValuePair> params;
  private String body;
  final AutoReplyManager owner;

  RequestParams(AutoReplyManager owner)
  {
    this.owner = owner;

    this.params = null;
    this.body = null;
  }

  public List<NameValuePair> getParams() {
    return this.params;
  }

  public void setBody(String body)
  {
    this.body = body;
  }

  public void setParams(List<NameValuePair> params)
  {
    this.params = params;
  }

  public String getBody()
  {
    return this.body;
  }
}
