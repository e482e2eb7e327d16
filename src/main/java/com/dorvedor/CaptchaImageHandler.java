/*
 * Shows the captcha on the UI thread. Any message that arrives copies activity.verifyBitmap, which
 * a background loader fills, into the given ImageView.
 */
package com.dorvedor;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

class CaptchaImageHandler extends Handler
{

    CaptchaImageHandler(LoginActivity loginactivity, ImageView imageview)
    {
        activity = loginactivity;
        image = imageview;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        image.setImageBitmap(activity.verifyBitmap);
    }

    final ImageView image;
    final LoginActivity activity;
}
