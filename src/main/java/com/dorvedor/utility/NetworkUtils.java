/*
 * Wraps the app's HTTP requests, image decoding, hashing and XML parsing. httpGet, login, httpPost
 * and fetchBitmap share one lazily built HttpClient and one HttpContext, whose cookie store keeps
 * session cookies between calls. Each of them holds the client's lock for the whole request, so
 * they run one at a time. login and fetchBitmap copy the jsessionid cookie into app.cookie, while
 * uploadBitmap takes its cookie as an argument and sets it as a header. httpGetString,
 * downloadBitmap and uploadBitmap open their own connections and use neither the shared cookies
 * nor the lock.
 */
package com.dorvedor.utility;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;
import android.util.Xml;

import com.dorvedor.LiveApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;

public class NetworkUtils {
	private static int retryCount = 0;
	private static int maxRetries = 3;

	/**
	 * getHttpClient builds this on first use and keeps it for the process; the shared-client
	 * methods also use it as their lock object.
	 */
	private static HttpClient httpClient = null;
	/**
	 * It is public and static, so replacing it changes which cookie store later shared requests
	 * read and fill.
	 */
	public static HttpContext httpContext;

	private static String serverHost;
	private static String serverPath;
	private static String serverKey;

	/**
	 * Takes the smaller of the rounded height and width ratios. For a 1000 by 3000 image with 240
	 * by 360 requested, the ratios round to 4 and 8, so the result is 4. An image no larger than
	 * requested on either side gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = (int) Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = (int) Math.round((float) width
					/ (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	public static Bitmap decodeSampledFile(String fileName, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions into options, without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);

		options.inJustDecodeBounds = false;
		// BitmapFactory returns null when the file is missing or is not an image.
		return BitmapFactory.decodeFile(fileName, options);
	}

	public static String httpGet(String url, LiveApplication app) {
		long timestamp = System.currentTimeMillis();
		// A millisecond timestamp is appended so each request URL differs. The URL must already
		// carry a query string, because this adds "&" rather than "?".
		String getUrl = url + "&t=" + timestamp;
		Log.v("getUrl", getUrl);
		String result = null;
		HttpClient httpClient = getHttpClient();
		synchronized (httpClient) {
			try {
				HttpResponse response = httpClient.execute(new HttpGet(getUrl),
						getHttpContext());
				// The result string doubles as the status: the body on 200, "error_400" on 400,
				// and "error" on any other status or on an exception.
				if (response.getStatusLine().getStatusCode() == 200) {
					result = EntityUtils.toString(response.getEntity());
					LiveApplication
							.logWithTime("连接正常", "响应码为：" + HttpStatus.SC_OK);
				} else {
					int http_thread_statuscode = response.getStatusLine()
							.getStatusCode();
					if (http_thread_statuscode == 400) {
						result = "error_400";
						Log.d("reconnect", "303请求失败_响应码："
								+ http_thread_statuscode + "需要进入从登陆流程！");
						LiveApplication.logWithTime("连接出现异常", "响应码为："
								+ http_thread_statuscode + "----进入重登录流程----");
					} else {
						Log.d("reconnect", "303请求失败_响应码："
								+ http_thread_statuscode);
						result = "error";
						LiveApplication.logWithTime("连接出现异常", "响应码为："
								+ http_thread_statuscode + "----进入重连流程----");

					}
				}
				// Consuming the entity releases the connection back to the shared client before
				// the next call; this step is skipped when execute or reading throws.
				response.getEntity().consumeContent();
			} catch (Exception e) {
				result = "error";
				LiveApplication.logWithTime("连接出现异常",
						LiveApplication.stackTraceToString(e));

			}
		}
		return result;
	}

	public static String login(String url_105, String epass,
			LiveApplication app) {
		HttpGet httpGet;
		HttpResponse response;
		String httpResult = "";
		HttpClient httpClient = getHttpClient();
		synchronized (httpClient) {
			try {
				Log.e("logintest", url_105);
				// The password is URL-encoded as UTF-8 and sent with the device language code and
				// a timestamp; for example, an English locale adds "&lan=en".
				String finalUrl = url_105
						+ "&epass="
						+ URLEncoder.encode(epass, "utf-8")
						+ "&lan="
						+ app.getResources().getConfiguration().locale
								.getLanguage() + "&t="
						+ System.currentTimeMillis();
				httpGet = new HttpGet(finalUrl);
				response = httpClient.execute(httpGet, getHttpContext());

				// The method returns "" unless the server answers 200.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					httpResult = EntityUtils.toString(response.getEntity());
					LiveApplication.logWithTime("301接口返回值", httpResult);
					if (((CookieStore) getHttpContext().getAttribute(
							ClientContext.COOKIE_STORE)) != null) {

						CookieStore cs = (CookieStore) getHttpContext()
								.getAttribute(ClientContext.COOKIE_STORE);
						List<Cookie> cookies = null;

						if (cs != null) {
							cookies = cs.getCookies();
						}

						if (!cookies.isEmpty()) {
							// Walks the cookies from last to first, so when several cookies are
							// named jsessionid in any letter case, the one stored last becomes
							// app.cookie. If none matches, app.cookie keeps its earlier value.
							for (int i = cookies.size(); i > 0; i--) {
								Cookie onecookie = cookies.get(i - 1);
								if (onecookie.getName().equalsIgnoreCase(
										"jsessionid")) {
									app.cookie = onecookie;
									break;
								}
							}
						}
					}
				}
				response.getEntity().consumeContent();
			} catch (Exception e) {
				Log.d("reconnect",
						"登陆出现异常 :" + LiveApplication.stackTraceToString(e));
			}
		}
		return httpResult;
	}

	public static String httpPost(String url, List<NameValuePair> params,
			LiveApplication app) {
		String postBack = "";
		HttpClient httpClient = getHttpClient();
		HttpPost post = new HttpPost(url);

		synchronized (httpClient) {
			try {

				post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

				CookieStore cookieStore = new BasicCookieStore();
				cookieStore.addCookie(app.cookie);

				HttpContext localContext = new BasicHttpContext();
				localContext.setAttribute(ClientContext.COOKIE_STORE,
						cookieStore);

				HttpResponse response = httpClient.execute(post,
						getHttpContext());
				// postBack stays "" for any status other than 200, and also when an exception is
				// logged.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					postBack = EntityUtils.toString(response.getEntity());
				}

				response.getEntity().consumeContent();
			} catch (Exception e) {
				LiveApplication.logWithTime("已捕获的异常:\r\n",
						LiveApplication.stackTraceToString(e));
			} finally {
				// Aborting in finally releases the request's connection even when execute or
				// reading threw.
				post.abort();
			}
		}
		return postBack;
	}

	/**
	 * Turns each byte into two lower-case hex digits and pads single digits with a zero. For
	 * example, 0x0A gives "0a" and -1 gives "ff", because masking with 0xFF maps negative bytes to
	 * 128 to 255.
	 */
	public static String bytesToHex(byte[] byteArray) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
				buffer.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			} else {
				buffer.append(Integer.toHexString(0xFF & byteArray[i]));
			}
		}
		return buffer.toString();
	}

	/**
	 * Creates the context with an empty cookie store on first use. The method is not synchronized
	 * itself, but every caller in this class reaches it while holding the shared client's lock.
	 */
	private static HttpContext getHttpContext() {
		if (httpContext == null) {
			CookieStore cookieStore = new BasicCookieStore();
			httpContext = new BasicHttpContext();
			httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		}
		return httpContext;
	}

	public static void setRetryCount(int retryCount) {
		NetworkUtils.retryCount = retryCount;
	}

	public static void setServerHost(String serverHost) {
		NetworkUtils.serverHost = serverHost;
	}

	/**
	 * Sends the same request as ImageUploadTask.uploadFile, but synchronously and without
	 * progress, and discards the response. Every exception is swallowed, including one from a null
	 * cookie or an undecodable file, so the caller gets no signal of the outcome.
	 */
	public static void uploadBitmap(String surl, String path, Cookie cookie) {
		HttpURLConnection urlconnection = null;
		DataOutputStream dos = null;
		try {
			urlconnection = (HttpURLConnection) (new URL(surl))
					.openConnection();
			urlconnection.setDoInput(true);
			urlconnection.setDoOutput(true);
			urlconnection.setUseCaches(false);
			urlconnection.setRequestMethod("POST");
			urlconnection.setRequestProperty("Cookie", cookie.getName() + "="
					+ cookie.getValue());
			urlconnection.setRequestProperty("Connection", "Keep-Alive");
			urlconnection.setRequestProperty("Charset", "UTF-8");
			urlconnection.setRequestProperty("Content-Type",
					"multipart/form-data;boundary=" + "*****");

			Bitmap bit = NetworkUtils.decodeSampledFile(path, 240, 360);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bit.compress(CompressFormat.PNG, 30, baos);
			InputStream in = new ByteArrayInputStream(baos.toByteArray());
			dos = new DataOutputStream(
					urlconnection.getOutputStream());
			byte buffer[] = new byte[1024];
			int c;
			while ((c = in.read(buffer)) != -1) {
				dos.write(buffer, 0, c);
			}
			in.close();
			dos.flush();
			// getInputStream waits for the server's reply; the text read here is not used
			// afterwards.
			InputStream inputstream = urlconnection.getInputStream();
			int j;
			StringBuffer stringbuffer = new StringBuffer();
			while ((j = inputstream.read()) != -1) {
				stringbuffer.append((char) j);
			}
			inputstream.close();
			dos.close();
		} catch (Exception e) {
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (Exception e) {
				}
			}
			if (urlconnection != null) {
				urlconnection.disconnect();
			}
		}
	}

	public static Bitmap fetchBitmap(String url, LiveApplication app) {
		Bitmap bp = null;
		HttpClient httpClient = getHttpClient();
		synchronized (httpClient) {
			try {
				HttpGet httpGet = new HttpGet(url);

				HttpResponse httpResponse = httpClient.execute(httpGet,
						getHttpContext());

				// On 200 this first refreshes app.cookie from the jsessionid cookie, as login
				// does, then buffers the whole body and decodes it.
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

					if (((CookieStore) getHttpContext().getAttribute(
							ClientContext.COOKIE_STORE)) != null) {

						CookieStore cs = (CookieStore) getHttpContext()
								.getAttribute(ClientContext.COOKIE_STORE);

						List<Cookie> cookies = cs.getCookies();

						if (!cookies.isEmpty()) {
							for (int i = cookies.size(); i > 0; i--) {
								Cookie onecookie = cookies.get(i - 1);
								if (onecookie.getName().equalsIgnoreCase(
										"jsessionid")) {
									app.cookie = onecookie;
									break;
								}
							}
						}
					}

					InputStream inputstream = httpResponse.getEntity()
							.getContent();

					byte[] buffer = new byte[1024];
					int c = 0;
					ByteArrayOutputStream bab = new ByteArrayOutputStream();
					while ((c = inputstream.read(buffer)) != -1) {
						bab.write(buffer, 0, c);
					}
					bab.close();
					inputstream.close();
					buffer = bab.toByteArray();
					bp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
					try {
						int width = bp.getWidth();
						int height = bp.getHeight();
						Matrix matrix = new Matrix();
						// Stretches the image to twice its width and three times its height with
						// filtering, so 120 by 80 becomes 240 by 240. If the body did not decode,
						// bp is null and getWidth throws, so null is returned without consuming
						// the entity.
						float scaleWidht = 2, scaleHeight = 3;
						matrix.postScale(scaleWidht, scaleHeight);
						bp = Bitmap.createBitmap(bp, 0, 0, width, height,
								matrix, true);
					} catch (Exception e) {
						Log.v("Exception", e.toString());
						return bp;
					}
				}

				httpResponse.getEntity().consumeContent();
			} catch (Exception e) {
				Log.v("Exception", e.toString());

			}
		}
		// The result is null for a non-200 status or for any failure before decoding.
		return bp;
	}

	/**
	 * Synchronized so that concurrent first calls still build a single client; the connect and
	 * read timeouts are both 10 seconds.
	 */
	private static synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();

			// 连接超时和 读取超时设置
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 10000);
		}
		return httpClient;
	}

	public static void setServerPath(String serverPath) {
		NetworkUtils.serverPath = serverPath;
	}

	/**
	 * Builds a fresh client on each call with 3-second connect and read timeouts, which keeps
	 * httpGetString apart from the shared client's cookies and lock.
	 */
	private static HttpClient createHttpClient() {
		HttpClient httpClient = new DefaultHttpClient();

		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 3000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
				3000);

		return httpClient;
	}

	public static void setServerKey(String serverKey) {
		NetworkUtils.serverKey = serverKey;
	}

	/**
	 * "SHA" selects SHA-1, so the 20-byte digest encodes to a 28-character Base64 string with no
	 * line breaks. The input bytes come from the platform default charset, and null or empty input
	 * returns "".
	 */
	public static String sha1Base64(String string) {
		String valueNew = "";
		if (string != null && string.length() > 0) {
			try {
				MessageDigest digest = java.security.MessageDigest
						.getInstance("SHA");
				byte[] value = string.getBytes();
				digest.reset();
				digest.update(value);
				value = digest.digest();

				valueNew = Base64.encodeToString(value, Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return valueNew;
	}

	/**
	 * The 16-byte MD5 digest becomes 32 hex characters through bytesToHex; null or empty input
	 * returns "".
	 */
	public static String md5Hex(String string) {
		String valueNew = "";
		if (string != null && string.length() > 0) {
			try {
				MessageDigest digest = java.security.MessageDigest
						.getInstance("MD5");
				byte[] value = string.getBytes();
				digest.reset();
				digest.update(value);
				value = digest.digest();

				valueNew = bytesToHex(value);

			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return valueNew;
	}

	/**
	 * Encodes the default-charset bytes as Base64 without line breaks; for example, "abc" gives
	 * "YWJj".
	 */
	public static String base64Encode(String string) {
		String valueNew = "";

		if (string != null && string.length() > 0) {
			byte[] value = string.getBytes();
			valueNew = Base64.encodeToString(value, Base64.NO_WRAP);
		}

		return valueNew;
	}

	public static String httpGetString(String url) {
		String result = null;

		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		HttpClient hc = createHttpClient();
		try {
			httpResponse = hc.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
			}
		} catch (Exception e) {
		} finally {
			// Each call builds its own client, so shutting down its manager closes that client's
			// connections. Any failure or non-200 status yields null.
			hc.getConnectionManager().shutdown();
		}

		return result;
	}

	/**
	 * Returns the handler after it has consumed the whole document, so the caller reads the parsed
	 * values from it. Any exception, including one from a null or malformed string, yields null.
	 */
	public static MessageParser parseXmlHandler(String xml) {
		MessageParser xmlHandler = null;
		try {
			/*
			 * 创建xml字节流
			 */
			ByteArrayInputStream bais = new ByteArrayInputStream(xml.getBytes());

			/*
			 * 包装为InputStreamReader以方便解析
			 */
			InputStreamReader isr = new InputStreamReader(bais);

			/*
			 * 构造xml解析工厂，并获得解析器(XMLReader就是那个解析器)
			 */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			// MessageParser matches localName, which only a namespace-aware parser fills
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader reader = sp.getXMLReader();

			xmlHandler = new MessageParser();
			reader.setContentHandler(xmlHandler);
			reader.parse(new InputSource(isr));
		} catch (Exception e) {
			xmlHandler = null;
		}
		return xmlHandler;
	}

	public static VersionXmlHandler parseUpdateInfo(String xmlString) {
		VersionXmlHandler versionXml = null;
		String desp = null, apkurl = null, apksize = null, version = null;

		try {
			XmlPullParser parser = Xml.newPullParser();
			ByteArrayInputStream bais = new ByteArrayInputStream(
					xmlString.getBytes());
			// Steps through the pull parser's events. For each version, apkurl, desp or apksize
			// tag, it reads the text and passes the trimmed value to one of the handler's setters.
			// Tags missing from the document leave their setters uncalled, and a parse failure
			// returns null.
			parser.setInput(bais, "utf-8");
			versionXml = new VersionXmlHandler();
			// 触发第一个事件
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {

				switch (eventType) {

				case XmlPullParser.START_TAG:

					String name = parser.getName();
					String value = null;
					if ("version".equals(name) || "apkurl".equals(name)
							|| "desp".equals(name) || "apksize".equals(name)) {
						// nextText leaves the parser on the matching end tag, so the next() call
						// below moves past the element.
						value = parser.nextText();
					}

					if (name != null && value != null) {
						if ("version".equals(name)) {
							version = value == null ? "" : value.trim();
							versionXml.setVersion(version == null ? "" : version
									.trim());
						} else if ("apkurl".equals(name)) {
							apkurl = value == null ? "" : value.trim();
							versionXml.setApkSize(apkurl == null ? "" : apkurl
									.trim());
						} else if ("desp".equals(name)) {
							desp = value == null ? "" : value.trim();
							versionXml.setDescription(desp == null ? "" : desp
									.trim());
						} else if ("apksize".equals(name)) {
							apksize = value == null ? "" : value.trim();
							versionXml.setApkUrl(apksize == null ? "" : apksize
									.trim());
						}
					}
					break;
				}
				eventType = parser.next(); // 设置触发事件为下一个
			}
		} catch (Exception e) {
			Log.e("ttt", "test", e);
			versionXml = null;
		}
		return versionXml;
	}

	/*
	 * 从指定的路径获取bitmap数据
	 * 
	 * 本方法可以自动从路径中获取bitmap数据。
	 */
	public static Bitmap downloadBitmap(String downloadUrl) {
		HttpURLConnection connection = null;
		InputStream inputS = null;
		Bitmap bitmap = null;
		try {
			connection = (HttpURLConnection) new URL(downloadUrl)
					.openConnection();
			connection.setRequestMethod("GET");
			// Only the connect timeout is set here, to 8 seconds; no read timeout is set.
			connection.setConnectTimeout(8000);
			inputS = connection.getInputStream();

			byte[] buffer = new byte[1024];
			int c = 0;
			ByteArrayOutputStream bab = new ByteArrayOutputStream();
			while ((c = inputS.read(buffer)) != -1) {
				bab.write(buffer, 0, c);
			}
			bab.close();
			buffer = bab.toByteArray();
			// The result is null when the data is not a decodable image or any step throws. This
			// path uses no cookies and none of the shared state.
			bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputS != null) {
				try {
					inputS.close();
				} catch (Exception e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return bitmap;
	}
}
