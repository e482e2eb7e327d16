/*
 * Provides the SDK's HTTP work. A singleton sends GET and POST requests through a Volley queue.
 * Two static helpers each start their own thread, one to download a file to external storage and
 * one to upload a file as multipart form data. The Volley methods need setRequestQueue to have run
 * first, since both add to mQueue. The thread helpers report back only through listener callbacks,
 * which run on the worker thread, and the upload reads the file server address and token from the
 * shared chat data.
 */
package ralredor.live800sdk.network;

import android.content.Context;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVDownloaderListener;
import ralredor.live800sdk.listener.LIVUpFileListener;
import ralredor.live800sdk.message.LIVMessageContent;
import ralredor.live800sdk.util.FileUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

public class LIVHttpDeal {
	/**
	 * The JVM initialises INSTANCE only when getInstance first touches this holder, and class
	 * initialisation is thread-safe, so the one instance is built lazily without locking.
	 */
	private static class live800Instance {    //静态内部类持有单例
		static final LIVHttpDeal INSTANCE = new LIVHttpDeal();

		private live800Instance() {
		}
	}
	private static final String CHARSET = "utf-8"; // 设置编码
	/** 超时时间 */
	private static final int TIME_OUT = 60000;
	/** 设置传送的格式 */
	static String CONTENT_TYPE = "multipart/form-data";
	
	/**
	 * Null until setRequestQueue runs; httpGet and httpPost use it directly.
	 */
	private RequestQueue mQueue = null;
	
	LIVHttpDeal() {
	}
	/**
	 * 下载文件
	 * @param url
	 * @param path
	 * @param fileName
	 * @param listener
	 */
	public static void downFile(final String url,final String path,final String fileName,final LIVDownloaderListener listener){
		new Thread(new Runnable(){    //线程用于下载文件
            @Override
            public void run() {
            	// Any existing file at path+fileName counts as done and is reported at once with
            	// its full external-storage path, with no network request.
            	if(FileUtils.isFileExist(path+fileName)){
            		listener.onDownSuccess(Environment.getExternalStorageDirectory()+"/"+path+fileName);
            	}else{
            		int filesize = 0;          //表示文件大小
            		long downFileSize = 0;     //表示已下载的文件大小
            		int progress = 0;          //表示百分比进度,只有进度增加才通知调用者
            		boolean finished = false;  //下载完成,流关闭成功后才通知成功
            		InputStream is = null;
            		HttpURLConnection conn = null;
            		OutputStream os = null;
            		File f_destFile = null;
            		try {  
                        URL myFileUrl = new URL(url);
                        conn = (HttpURLConnection) myFileUrl.openConnection();
                        // getContentLength gives -1 when the server sends no length, which leads
                        // to the error branch below instead of a download.
                        filesize = conn.getContentLength();
                        is = conn.getInputStream();
                        String Content_type = conn.getContentType();
                        // Only an exact content type of application/json, ignoring case, is taken
                        // as an error reply instead of file data.
                        if(Content_type.equalsIgnoreCase("application/json")){//Content_type类型为"application/json"
							listener.onDownError();
                        }else if(filesize > 0){
                        	 FileUtils.creatSDDir(path);
                        	 f_destFile = FileUtils.creatSDFile(path+fileName);
                        	 os = new FileOutputStream(f_destFile);
                             int size = 0;  
                             byte[] buf = new byte[1024]; 
                             // Progress is recomputed after each chunk of up to 1024 bytes and
                             // reported only when the whole percentage rises. For a 2048-byte file
                             // read in two full chunks, the first gives 1024/2048*100 = 50 and the
                             // second 100, so onDownProgress fires twice.
                             while((size = is.read(buf)) != -1)  
                             {  
                                 os.write(buf, 0, size);  
                                 downFileSize = downFileSize + size;
                                 int tmp = (int) ((((float)downFileSize)/filesize) * 100F);
                                 if(tmp > progress){
                                	 progress = tmp;
                                	 listener.onDownProgress(progress);
                                 }
                             }
                             os.flush();
                             // Success is not reported here but after the streams close, so a
                             // failed close can still turn it into an error.
                             finished = true;
                        }else{
                        	listener.onDownError();
                        }
            		}catch (Exception e) {
						e.printStackTrace();
						listener.onDownError();
						// The partly written file is removed so the existence check at the top
						// does not take it for a finished download next time.
						if(f_destFile != null && f_destFile.exists() && f_destFile.isFile()){
							f_destFile.delete();
						}
            		}finally{
                		try {
                    		if (os != null) {
                            	os.close();    
                            }         
                    		if (is != null) {
                    			is.close();          
                    		}
						} catch (Exception l) {
							l.printStackTrace();
							listener.onDownError();
							if(f_destFile != null && f_destFile.exists() && f_destFile.isFile()){
								f_destFile.delete();
							}
							// Returning here skips the onDownSuccess call below, so a close
							// failure after a complete copy is reported only as an error.
							return;
						}    
                	} 
            		// finished stays false on the JSON, non-positive-length and exception paths,
            		// each of which has already called onDownError.
            		if(finished){
            			listener.onDownSuccess(Environment.getExternalStorageDirectory()+"/"+path+fileName);
            		}
            	}
            	
        }}
      ).start();
	}
	
	
	public static LIVHttpDeal getInstance(){
		return live800Instance.INSTANCE;
	}
	

	/**
	 * Must run before httpGet or httpPost; calling it again builds a new queue that later requests
	 * go to.
	 */
	public void setRequestQueue(Context context){
		 mQueue = Volley.newRequestQueue(context);
	}
	public void httpGet(String url, Listener<String> listener, ErrorListener errorListener){
		// Unescapes HTML entities in the URL, for example &amp; becomes &.
		url = Html.fromHtml(url).toString();
		// This override replaces MyStringRequest's parsing. It decodes the body as UTF-8 whatever
		// the response charset, and turns a decoding failure into a ParseError instead of a null
		// success.
		MyStringRequest stringRequest = new MyStringRequest(url,listener,errorListener){
			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response){
				Response<String> result;
				try {
					Map<String, String> headers = response.headers;
					result = Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
				} catch (UnsupportedEncodingException e) {
					result = Response.error(new ParseError(e));
				}
				return result;
			}
		};
		// One retry is allowed for GET, starting from a 60000 ms timeout.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 1, 1.0f));
		mQueue.add(stringRequest);
	}
	public void httpPost(String url,JSONObject jsonObject,Listener<JSONObject> listener, ErrorListener errorListener){
		url = Html.fromHtml(url).toString();
		Log.d("TAG","发送的参数"+jsonObject.toString());
		// JsonObjectRequest sends jsonObject as the request body and parses the reply into a
		// JSONObject for listener.
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,listener,errorListener);
		jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT, 0, 1.0f));//如果网络已经超时，不会再重新请求
		mQueue.add(jsonObjectRequest);
	}
	
	/**
	 * 上传文件(使用的httpurlconnection)
	 * @param livMessageContent
	 * @param filePath
	 * @param type
	 * @param listener
	 */
	public static void uploadFile(final LIVMessageContent livMessageContent,final String filePath,final String type,final LIVUpFileListener listener){
		new Thread(new Runnable() { //创建线程运行run方法内的代码并开启线程,使其在一个新的线程中执行
			
		    public void run(){
		    	 HttpURLConnection conn = null;  
			        // A random UUID makes the boundary unlikely to appear inside the file bytes,
			        // where it would end the part early.
			        String BOUNDARY = UUID.randomUUID().toString();  // 边界标识 随机生成  
			        String PREFIX = "--", LINE_END = "\r\n";    
			        InputStream is = null; 
			        FileInputStream fileInputStream = null;
			        DataOutputStream ds = null;
			        int progress = 0;//用于判断上传的百分比进度
			        try {  
			        	// The extension keeps its leading dot, so a path ending photo.jpg gives
			        	// .jpg. A path with no dot makes lastIndexOf return -1 and substring
			        	// throw, which ends in the catch with code 19997.
			        	String last = filePath.substring(filePath.lastIndexOf("."),filePath.length());//文件后缀 
			        	// Without a connect response there is no server address or token, so the
			        	// upload stops before any connection is opened.
			        	if(LIVChaterData.getInstance().getLIVConnectResponse()==null){
			        		listener.onSendMessageError(new LIVError("1000","未获取到文件服务器地址"));
			        		return;
			        	}
			        	URL wsUrl = new URL(LIVChaterData.getInstance().getLIVConnectResponse().getContent().getFileServerUrl()+"/media/upload"+"?token="+LIVChaterData.getInstance().getLIVConnectResponse().getContent().getToken()+"&type="+type+"&fna="+"liv"+LIVChaterData.getInstance().getTime()+ last); //fna表示文件名,使用 liv+时间戳+后缀
			            conn = (HttpURLConnection) wsUrl.openConnection();
			            conn.setReadTimeout(TIME_OUT);
			            conn.setConnectTimeout(TIME_OUT);
			            conn.setDoInput(true);  // 允许输入流
			            conn.setDoOutput(true); // 允许输出流
			            conn.setUseCaches(false); // 不允许使用缓存
			            conn.setRequestMethod("POST");  // 请求方式
			            conn.setRequestProperty("Charset", CHARSET);  // 设置编码
			            conn.setRequestProperty("connection", "keep-alive");  
			            // The boundary in this header must match the one written around the file
			            // part below, or the server cannot split the body.
			            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY); 
			            
			            File file = new File(filePath);
			            if(file != null){
			            	  ds = new DataOutputStream(conn.getOutputStream());  
			            	  StringBuffer sb = new StringBuffer();  
			            	  // The part header is a boundary line, a Content-Disposition naming
			            	  // the field file, a Content-Type, then an empty line before the raw
			            	  // bytes.
			            	  sb.append(PREFIX).append(BOUNDARY).append(LINE_END);  
			            	  /** 
			            	   * name为"file",filename是文件的名字，包含后缀名
			            	   */  
			            	  sb.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()+ "\"" + LINE_END);  
			            	  sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);  
			            	  sb.append(LINE_END);  
			            	  ds.write(sb.toString().getBytes());  
			            	  // A missing or unreadable file throws here, after the part header is
			            	  // already written, and ends in the catch with code 19997.
			            	  fileInputStream = new FileInputStream(file);
			            	  byte[] buffer = new byte[1024];  
			                  int len = 0; 
			                  int data_size = 0; //上传的数据量
			                  long fileSize = file.length();
			                  // For a 3000-byte file read in full 1024-byte chunks, the running
			                  // totals give 1024/3000*100 = 34, then 68, then 100. Only 34 and 68
			                  // are reported, since 100 is held back for the success callback.
			                  while ((len = fileInputStream.read(buffer)) != -1) { 
			                	  data_size = data_size+len;
			                	  int tmp = (int) ((((float)data_size)/fileSize) * 100F);//上传百分比
			                	  if(tmp > progress){
			                		  progress = tmp;
			                		  if(progress < 100){//上传展示的progress最多显示99%,上传完成调用onSendMessageSucces
			                			  listener.onSendMessageProgress(progress);
			                		  }
			                	  }
			                       ds.write(buffer, 0, len);  
			                  }  
			                  // The trailing CRLF ends the file bytes, and --boundary-- closes the
			                  // multipart body.
			                  ds.write(LINE_END.getBytes());  
			                  ds.write((PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes());  
			                  ds.flush();  
			            }  
			            is = conn.getInputStream();  
			            int ch;  
			            ByteArrayOutputStream b = new ByteArrayOutputStream();  
			            // The reply bytes are collected first and then decoded as UTF-8 text.
			            while ((ch = is.read()) != -1) {  
			                b.write(ch);  
			            }  
			            String str = new String(b.toByteArray(), CHARSET);
			            if(!TextUtils.isEmpty(str)){
			            	  JSONObject result = new JSONObject(str);
			                  String code = result.optString("code","");
			                  // Only code "0" counts as success, and it passes on mediaId, or an
			                  // empty string if absent. Any other code, including a missing one
			                  // read as "", goes to onSendMessageError with the reply's msg.
			                  if(!TextUtils.isEmpty(code) && code.equals("0")){
			                	  listener.onSendMessageSucces(result.optString("mediaId",""));
			                  }else{
			                 	 String msg = result.optString("msg","");
			                 	 LIVError error = new LIVError(code,msg);
			                 	 listener.onSendMessageError(error);
			                  }
			            }else{
			            	 // An empty reply body gets code 19996, distinct from the 19997 used
			            	 // for exceptions.
			            	 LIVError error = new LIVError("19996","文件io异常");
			                 listener.onSendMessageError(error);
			            }
			        } catch (Exception e) {  
			        	LIVError error = new LIVError("19997","文件io异常");
			        	listener.onSendMessageError(error);
			        } finally{
			        	// Closing runs on every path, including the early return when no connect
			        	// response exists, where all streams are still null.
			        	try {
			        		 if (fileInputStream != null) {  
			     				fileInputStream.close();  
			     				} 
			        		 if (is != null) {  
			        		   is.close();
			        		 }
			        		 if (ds != null) {
			        		   ds.close();
			        		 }
			  			} catch (Exception l) {
			  				l.printStackTrace();
			  				LIVError error = new LIVError("19997","文件io异常");
			  				listener.onSendMessageError(error);
			  				return;
			  			} finally {
			  				// disconnect sits in an inner finally so it runs even when a close
			  				// throws and the return above is taken.
			  				if (conn != null) {
			  					conn.disconnect();
			  				}
			  			}
			        }       
		    }     
		}).start(); //线程的开启
	}
	
}
