/*
 * Carries upload arguments from UploadTask to UploadHandler; fields are filled after construction.
 */
package com.dorvedor.model;

import com.dorvedor.LiveApplication;
import com.dorvedor.utility.UploadListener;

class UploadMessage
{
  int width;
  String filePath;
  String fileName;
  LiveApplication application;
  String id;
  UploadListener listener;
  final FileUploader owner;
  String path;

  UploadMessage(FileUploader owner)
  {
    this.owner = owner;
  }
}
