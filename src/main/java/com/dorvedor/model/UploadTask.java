/*
 * Fetches a request ID with server command 325 on a worker thread. It stores the ID in the owner's
 * fileRequestID, then sends the original upload arguments to the owner's handler so the upload
 * continues there.
 */
package com.dorvedor.model;

import android.os.Message;

import com.dorvedor.LiveApplication;
import com.dorvedor.utility.NetworkUtils;
import com.dorvedor.utility.UploadListener;

class UploadTask
  implements Runnable
{
  final FileUploader owner;
  final LiveApplication application;
  final int width;
  final String filePath;
  final String fileName;
  final String id;
  final UploadListener listener;
  final String path;

  UploadTask(FileUploader owner, LiveApplication application, int width, String filePath, String fileName, String id, UploadListener listener, String path)
  {
    this.owner = owner;
    this.application = application;
    this.width = width;
    this.filePath = filePath;
    this.fileName = fileName;
    this.id = id;
    this.listener = listener;
    this.path = path;
  }

  public void run()
  {
    String reqestUrl = this.application.getLoginUrl() + "/OperatorServer?cmd=" + "325";

    // Stored before the message is sent, so UploadHandler reads this ID; a null or empty result
    // makes the next upload fetch again.
    this.owner.fileRequestID = NetworkUtils.httpGet(reqestUrl, this.application);

    Message msg = new Message();
    msg.what = 1;
    UploadMessage message = new UploadMessage(this.owner);
    message.width = this.width;
    message.filePath = this.filePath;
    message.fileName = this.fileName;
    message.application = this.application;
    message.id = this.id;
    message.listener = this.listener;
    message.path = this.path;
    msg.obj = message;
    // Hands off to UploadHandler on the thread that created the FileUploader.
    this.owner.handler.sendMessage(msg);
  }
}
