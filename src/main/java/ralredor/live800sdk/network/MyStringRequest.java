/*
 * A Volley string request that decodes the response body as UTF-8 whatever charset the headers
 * name, with cache headers taken from the response. If decoding throws, the request still succeeds
 * and delivers null to the listener instead of an error.
 */
package ralredor.live800sdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;

public class MyStringRequest extends StringRequest{

	public MyStringRequest(String url, Listener<String> listener,
			ErrorListener errorListener) {
		super(url, listener, errorListener);
	}
	
	 @Override
	 protected Response<String> parseNetworkResponse(NetworkResponse response){
		 String parsed;
	        try {
	            parsed = new String(response.data, "utf-8");
	        } catch (UnsupportedEncodingException e) {
	        	e.printStackTrace();
	            parsed = null;
	        }
	        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	 }

}
