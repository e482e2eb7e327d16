/*
 * Shows a satisfaction-evaluation web page in a WebView and acts on the result the page reports
 * back. onCreate sets the ChatData evaluation flag, builds the action bar, reads the "type" extra
 * and registers the JavaScript bridge before calling assignViews, which configures the WebView and
 * loads a URL built from the connect response and the stored conversation. When the page calls
 * evaluateStatus, a success or failure toast is posted to the UI thread and activities are closed
 * according to type. onDestroy clears the flag, and both the action-bar back and the hardware back
 * key call cleanActivityList.
 */
package ralredor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import ralredor.R;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.bean.LIVConversationBean;
import ralredor.live800sdk.db.dao.LIVDataForDB;
import ralredor.live800sdk.response.LIVConnectResponse;
import ralredor.ui.data.ChatData;
import ralredor.ui.view.actionbar.ActionbarView;

/**
 * 实现评价功能的页面
 */
public class EvaluateWebActivity extends BaseActivity{
	private ActionbarView actionbarView=null;//抬头栏
	private LinearLayout root_ll=null;//界面根布局
	private WebView webview=null;//实现浏览器的界面
	/**
	 * Read from the "type" extra in onCreate; evaluateStatus acts on 200 to 203, and any other
	 * value, including the default 0, closes nothing.
	 */
	int type=0;//进入到该页面的类型
	
	/************视图初始化函数*********************/
	@SuppressLint("SetJavaScriptEnabled")
	private void assignViews() {
		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setDomStorageEnabled(true);  
		// 1024*1024*8 = 8388608 bytes, an 8 MiB app cache.
		webSettings.setAppCacheMaxSize(1024*1024*8);  
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();  
		webSettings.setAppCachePath(appCachePath);  
		webSettings.setAllowFileAccess(true);  
		webSettings.setAppCacheEnabled(true);  
		webview.setVerticalScrollBarEnabled(true);  //垂直方向上的滚动条是否显示
        webview.setHorizontalScrollBarEnabled(true);
		// Loading the clicked URL here and returning true keeps every followed link inside this
		// WebView instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				/*
				 * 如果目标网页中还有其他链接，点击后继续在WebView中打开。
				 */
				view.loadUrl(url);
				return true;
			}
		});
		// Stays empty unless the conversation, its message id, the connect response, its content
		// and its URL are all present; an empty url leads to the toast below instead of a load.
		String url="";
		LIVConnectResponse livConnectResponse= LIVChaterData.getInstance().getLIVConnectResponse();
		LIVConversationBean converbean1=LIVDataForDB.getInstance().getConversationBean();
		if(converbean1!=null){
			String sid=converbean1.getMsgId();
			if(!TextUtils.isEmpty(sid)){
				if(livConnectResponse!=null){
					LIVConnectResponse.Content content=livConnectResponse.getContent();
					if(content!=null){
						String hpurl=content.getUrl();
						if(!TextUtils.isEmpty(hpurl)){
							// The added parameters begin with "&", so they extend an existing
							// query only if hpurl already has one; a device in Chinese appends
							// "&syslanguage=zh", because getLanguage returns the two-letter code.
							url=hpurl+"&imsgid="+sid+"&syslanguage="+this.getResources().getConfiguration().locale.getLanguage()+"&isClose=isClose&os=Android";
						}
					}
				}
			}
		}
		
		if(!TextUtils.isEmpty(url)){
			webview.loadUrl(url);
		} else {
			Toast.makeText(this, "缺少参数", Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("JavascriptInterface") @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before anything else and cleared again in onDestroy, so ChatData sees the flag only
		// while this activity is alive.
		ChatData.getInstance().setShowWebEvaluateActivity(true);
		setContentView(R.layout.l800sdk_evaluateweb_activity);
		actionbarView = new ActionbarView(this);
		actionbarView.titleTv.setText("满意度评价");
		actionbarView.setListener(new ActionbarView.BackListener() {
			@Override
			public void onBack() {
				ChatData.getInstance().cleanActivityList();
			}
		});
		root_ll = (LinearLayout) findViewById(2131493193);
		root_ll.addView(actionbarView, 0);
		webview = (WebView) findViewById(R.id.webview);

		// Must be read before the page can call evaluateStatus, which branches on it.
		type=getIntent().getIntExtra("type", 0);
		// The page reports its result through window.ExchangeDataObj.evaluateStatus(code, msg).
		webview.addJavascriptInterface(new ExchangeDataObj(), "ExchangeDataObj");
		// Runs last because it needs webview from findViewById and the bridge must be registered
		// before loadUrl so the first page load can reach it.
		assignViews();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChatData.getInstance().setShowWebEvaluateActivity(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and
		// cleanActivityList handles closing instead.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			ChatData.getInstance().cleanActivityList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	//js写的接口，本地与该接口进行通讯，交换数据
	class ExchangeDataObj{
		public ExchangeDataObj(){
		}
	    /**
	     * JavaScript bridge methods run on a WebView background thread, so the toasts are posted
	     * with runOnUiThread; code 200 means success and any other code failure.
	     */
	    @JavascriptInterface
	    public void evaluateStatus(final int code,String msg){
			if(code==200){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(EvaluateWebActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
					}
				});
			}else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(EvaluateWebActivity.this, "评价失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
			if (type==200) {
				ChatData.getInstance().cleanActivityList();
			} else if(type==201) {
				// Only read for type 201: a "type1" of 203 closes just the chat top activity,
				// anything else clears the whole list.
				int type1=getIntent().getIntExtra("type1", 0);
				if (type1==203) {
					ChatData.getInstance().cleanchatTopActivity();
				} else {
					ChatData.getInstance().cleanActivityList();
				}
			} else if(type==202){
				ChatData.getInstance().cleanActivityList();
			} else if(type==203){
				// Type 203 finishes only this activity and leaves the rest in place.
				finish();
			}
		}
	}
}
