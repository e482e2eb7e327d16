/*
 * Callbacks through which ImageUploadTask reports one upload: percentage progress as a string,
 * then success or failure.
 */
package com.dorvedor.utility;

/**
 * 
 * @className：UploadListener
 * @classDescription： 图片上传监听器接口
 */
public interface UploadListener {
	public void onUploadSuccess(int position,String url,String filePath,String extra);
	public void onUploadFailure(int position,String url,String filePath,String extra);
	public void onUploadProgress(int position,String url,String progress);
}
