package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

import org.apache.http.cookie.Cookie;

/**
 * class PhotoUploadTask 类功能：处理照片上传线程
 */
class PhotoUploadTask implements Runnable {

	// 自定义Handler实例
	final PhotoUploadHandler handler;

	// 服务器地址
	final String url;

	// Session cookie
	final Cookie cookie;

	// 待上传的照片路径
	private final String imagePath;

	/**
	 * 类参数构造方法
	 * 
	 * @param handler
	 *            自定义Handler实例
	 * @param url
	 *            服务器地址
	 * @param cookie
	 *            Session cookie
	 */
	PhotoUploadTask(PhotoUploadHandler handler, String url, Cookie cookie) {
		this.handler = handler;
		this.url = url;
		this.cookie = cookie;
		this.imagePath = handler.activity.imagePaths
				.get(handler.activity.imagePaths.size() - 1);
	}

	/**
	 * 在线程中执行照片上传操作
	 */
	@Override
	public void run() {
		// The last path is read when the task is queued, not when it runs.
		NetworkUtils.uploadBitmap(url,
				imagePath,
				cookie);

	}
}
