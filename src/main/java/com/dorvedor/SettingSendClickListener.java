/*
 * On click, builds a StatusUrlRequest from the URL-encoded FAQ version and sends it through
 * activity.apiClient, with the activity as the callback. While app.busy is true it only shows a
 * toast.
 */
package com.dorvedor;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dorvedor.server.url.StatusUrlRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SettingSendClickListener
    implements android.view.View.OnClickListener
{

    SettingSendClickListener(LiveSettingActivity livesettingactivity)
    {
        activity = livesettingactivity;
    }

    public void onClick(View view)
    {
        if(activity.app.busy)
        {
            Toast.makeText(activity, activity.getResources().getString(0x7f050074), Toast.LENGTH_SHORT).show();
        } else
        {
            // -1 is used when no FAQ version is set or encoding fails, so an empty version yields
            // a request built as (-1, -1).
            String s = "-1";
            try
            {
                if(!TextUtils.isEmpty(activity.app.getFaqVersion()))
                    s = URLEncoder.encode(activity.app.getFaqVersion(), "UTF-8");
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                // UTF-8 is a standard Java charset, so this branch just restores -1.
                unsupportedencodingexception.printStackTrace();
                s = "-1";
            }
            // The request is kept in activity.loginRequest and replaces any earlier one.
            activity.loginRequest = new StatusUrlRequest(s, "-1", activity.app);
            activity.apiClient.send(activity.loginRequest, activity);
        }
    }

    final LiveSettingActivity activity;
}
