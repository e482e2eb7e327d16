/*
 * Sends the auto-welcome, auto-request and auto-response settings to the server as command 373 and
 * returns the response on a background thread. buildRequest reads each setting from
 * secondaryConfigHelper, fills in defaults where settings are missing, and packs the URL and the
 * two message texts into a RequestParams. fetchSettingAsync returns the result through handler;
 * fetchSettingAndLog calls the callback directly from the worker.
 */
package com.dorvedor.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.dorvedor.LiveApplication;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AutoReplyManager
{
  private Context context = null;

  LiveApplication application = null;

  /**
   * Created with the manager, so it binds to the constructing thread's Looper; a thread without a
   * Looper throws here.
   */
  Handler handler = new CallbackHandler(this);

  public AutoReplyManager(Context context)
  {
    this.context = context;
    this.application = ((LiveApplication)context.getApplicationContext());
  }

  public RequestParams buildRequest()
  {
    String oid = LiveApplication.pendingText;

    String isWelcome = TextUtils.isEmpty(application.secondaryConfigHelper.getEnableAutoWelcome()) ? "1" : 
      application.secondaryConfigHelper.getEnableAutoWelcome();

    String welcomeStr = TextUtils.isEmpty(application.secondaryConfigHelper
      .getWelcomeContent()) ? context.getResources().getString(2131034411) : 
      application.secondaryConfigHelper.getWelcomeContent();

    String isAcceptReq = TextUtils.isEmpty(application
      .secondaryConfigHelper.getEnableAutoRequest()) ? "1" : 
      application.secondaryConfigHelper.getEnableAutoRequest();

    // Unlike the other settings, only null falls back here ("0"); an empty string is passed
    // through.
    String isAutoRes = application.secondaryConfigHelper.getEnableAutoResponse() == null ? "0" : 
      application.secondaryConfigHelper.getEnableAutoResponse();

    String autoResStr = TextUtils.isEmpty(application.secondaryConfigHelper
      .getResponseContent()) ? context.getResources().getString(2131034343) : 
      application.secondaryConfigHelper.getResponseContent();

    String responseSlice = TextUtils.isEmpty(application
      .secondaryConfigHelper.getAutoResponseSlice()) ? "60" : 
      application.secondaryConfigHelper.getAutoResponseSlice();

    String resCount = TextUtils.isEmpty(application
      .secondaryConfigHelper.getAutoResponseCount()) ? "3" : 
      application.secondaryConfigHelper.getAutoResponseCount();

    // Values go in unencoded, and AcceptRequestSlice is always 60; with all defaults the tail
    // reads
    // &EnableAutoWelcome=1&EnableAutoRequest=1&AcceptRequestSlice=60&EnableAutoResponse=0&AutoResponseSlice=60&AutoResponseCnt=3.
    String reqStr = application.getLoginUrl() + "/OperatorServer?cmd=" + "373" + 
      "&oid=" + oid + "&EnableAutoWelcome=" + isWelcome + "&EnableAutoRequest=" + isAcceptReq + "&AcceptRequestSlice=60&EnableAutoResponse=" + isAutoRes + "&AutoResponseSlice=" + responseSlice + "&AutoResponseCnt=" + resCount;

    List params = new ArrayList();

    NameValuePair para1 = new BasicNameValuePair("WelcomeContent", welcomeStr);

    NameValuePair para2 = new BasicNameValuePair("ResponseContent", 
      autoResStr);

    params.add(para1);
    params.add(para2);

    RequestParams request = new RequestParams(this);
    request.setParams(params);
    request.setBody(reqStr);

    return request;
  }

  public void fetchSettingAsync(
    final ResultCallback callback)
  {
    // The callback runs on handler's thread, not the worker.
    new Thread(new ReplyTask(this, 
      callback)).start();
  }

  public void fetchSettingAndLog(
    final ResultCallback callback)
  {
    // The callback runs on the worker thread itself.
    new Thread(new CallbackTask(this, 
      callback)).start();
  }
}
