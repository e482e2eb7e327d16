/*
 * Uploads a file in two stages. The first upload fetches a request ID through UploadTask and
 * caches it in fileRequestID. UploadHandler then continues on the creating thread by calling
 * uploadWithId. Later uploads reuse the cached ID.
 */
package com.dorvedor.model;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.dorvedor.LiveApplication;
import com.dorvedor.utility.ImageUploadTask;
import com.dorvedor.utility.UploadListener;

import java.io.File;

import org.apache.http.cookie.Cookie;

public class FileUploader
{
  String fileRequestID = null;
  Handler handler = new UploadHandler(this);

  public void upload(String path, int width, String filePath, String fileName, final LiveApplication application, final String id, final UploadListener listener)
  {
    // Null or empty means no ID is cached yet, so one is fetched first.
    if ((this.fileRequestID == null) || (this.fileRequestID.equals("")))
    {
      Thread thread = new Thread(
        new UploadTask(this, application, width, filePath, 
        fileName, id, listener, path));
      thread.start();
    }
    else {
      uploadWithId(path, width, filePath, fileName, application, id, 
        this.fileRequestID, listener);
    }
  }

  public void uploadWithId(String path, int width, String filePath, String fileName, LiveApplication application, String id, String uniqueId, final UploadListener listener)
  {
    String ms = Long.toString(System.currentTimeMillis());
    String fileSize = Long.toString(new File(filePath).length());

    Cookie cookie = application.cookie;

    // fsz is the byte length of filePath (0 if the file does not exist); only the file name is
    // URI-encoded.
    String url = application.getLoginUrl() + "/OperatorServer?cmd=" + "331" + "&tm=" + ms + "&fsz=" + fileSize + "&ptp=2&fna=" + Uri.encode(fileName) + "&act=1&join=0&pid=" + id + "&rid=" + uniqueId;

    // The shared thread pool lets several uploads run in parallel.
    new ImageUploadTask(path, width, filePath, fileName, cookie, listener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { url });
  }
}
