/*
 * Uploads one image file in the background and reports back through an UploadListener. execute
 * must be given the target URL as the first string parameter, and doInBackground hands it to
 * uploadFile. uploadFile shrinks the image, posts it, and publishes a percentage after each chunk
 * it writes. onProgressUpdate and onPostExecute forward to handleProgress and handleResult, which
 * call the listener with the position, URL, path and extra given to the constructor rather than
 * the URL actually posted to.
 */
package com.dorvedor.utility;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.os.AsyncTask;
import android.util.Log;

import com.dorvedor.LiveApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.cookie.Cookie;

/**
 * 
 * @className：ImageUploadTask
 * @classDescription： 图片上传异步任务类
 */
public class ImageUploadTask extends AsyncTask {

	String boundary = "*****";
	private int position;
	private String url;
	private String filePath;
	private String extra;
	private Cookie cookie;

	private UploadListener listener;

	// 构造函数
	public ImageUploadTask(String surl, int pos, String path, String ext,
			Cookie cook, UploadListener li) {
		position = pos;
		filePath = path;
		extra = ext;
		cookie = cook;
		listener = li;
		url = surl;
	}

	protected String uploadFile(String... params) {
		StringBuffer sb = null;
		HttpURLConnection urlconnection = null;
		DataOutputStream dostream = null;
		InputStream is2 = null;
		try {
			urlconnection = (HttpURLConnection) (new URL(
					params[0])).openConnection();
			urlconnection.setDoInput(true);
			urlconnection.setDoOutput(true);
			urlconnection.setUseCaches(false);
			urlconnection.setRequestMethod("POST");
			// A null cookie throws here, the catch below logs it, and the task ends with a null
			// result, so the listener sees a failure.
			urlconnection.setRequestProperty("Cookie", cookie.getName() + "="
					+ cookie.getValue());
			urlconnection.setRequestProperty("Connection", "Keep-Alive");
			urlconnection.setRequestProperty("Charset", "UTF-8");
			urlconnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + boundary);
			Log.d("dev", "path" + filePath);

			// The image is decoded with a sample size fitted to 240 wide by 360 high, which keeps
			// the upload small.
			Bitmap bit = NetworkUtils.decodeSampledFile(filePath, 240, 360);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The PNG bytes are written directly as the request body. PNG is lossless, so the
			// quality value of 30 does not change the output.
			bit.compress(CompressFormat.PNG, 30, baos);
			InputStream in = new ByteArrayInputStream(baos.toByteArray());
			dostream = new DataOutputStream(
					urlconnection.getOutputStream());
			int total = 0;
			byte buffer[] = new byte[1024];
			// available is read once, before the loop, as the length of the in-memory array. For
			// 2500 bytes the three chunks report 40, 81 and 100 percent, because the int cast
			// truncates the float.
			for (int c, available = in.available(); (c = in.read(buffer)) != -1;) {
				total += c;
				dostream.write(buffer, 0, c);
				publishProgress(new Integer[] { (int) (((float) total / available) * 100) });
			}
			in.close();
			dostream.flush();
			is2 = urlconnection.getInputStream();
			sb = new StringBuffer();
			// Each response byte becomes one char, so the text is taken byte by byte rather than
			// decoded as UTF-8.
			for (int j; (j = is2.read()) != -1;) {
				sb.append((char) j);

			}
			dostream.close();
		} catch (Exception e) {
			LiveApplication.logWithTime("传送图片",
					LiveApplication.stackTraceToString(e));
		} finally {
			try {
				if (is2 != null) is2.close();
			} catch (Exception e) {
			}
			try {
				if (dostream != null) dostream.close();
			} catch (Exception e) {
			}
			if (urlconnection != null) urlconnection.disconnect();
		}
		// The result is null when the failure happened before the response was read; a failure
		// while reading returns whatever was collected.
		return sb == null ? null : sb.toString();
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		Log.d("dev", "result" + result);
		// Only a body of exactly "1" counts as success; null or any other text goes to
		// onUploadFailure.
		if (result != null && result.equals("1")) {
			listener.onUploadSuccess(position, url, filePath, extra);
		} else {
			listener.onUploadFailure(position, url, filePath, extra);
		}
	}

	protected void handleProgress(Integer... progress) {
		super.onProgressUpdate(progress);
		if (progress[0] != null) {
			// 通过listener向监听者传递运行中的结果
			listener.onUploadProgress(position, url, progress[0].toString());
		}
	}

	@Override
	protected Object doInBackground(Object... arg0) {
		String[] params = (String[]) arg0;
		return uploadFile(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object[] values) {
		handleProgress((Integer[]) values);
	}
}
