/*
 * Gets UploadTask's message after a request ID is fetched and starts the upload with that ID on
 * this handler's thread.
 */
package com.dorvedor.model;

import android.os.Handler;
import android.os.Message;

class UploadHandler extends Handler
{
  final FileUploader uploader;

  UploadHandler(FileUploader uploader)
  {
    this.uploader = uploader;
  }

  public void handleMessage(Message msg)
  {
    UploadMessage message = (UploadMessage)msg.obj;
    this.uploader.uploadWithId(message.path, message.width, message.filePath, 
      message.fileName, message.application, message.id, 
      this.uploader.fileRequestID, message.listener);
  }
}
