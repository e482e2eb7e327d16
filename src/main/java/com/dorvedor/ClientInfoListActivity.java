/*
 * Lets the user pick one entry from a list of categories (type "1") or dialog topics (type "2")
 * and returns it to the caller. onCreate reads the "type" extra and calls showList. showList first
 * shows a list cached as XML in TokenPreferences, then starts a background fetch (cmd=338 or
 * cmd=337) paired with a Message whose what field is 2 or 1. onItemClick highlights the tapped row
 * and records its text and position. Confirm returns these as "contentMsg" and "position" with
 * result code 1 for type "1", otherwise 2.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvedor.util.TokenPreferences;
import com.dorvedor.utility.StringListAdapter;
import com.dorvedor.utility.StringListXmlHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientInfoListActivity extends Live800Activity implements OnClickListener,
		OnItemClickListener {
    private Button  backButton = null;
    private Button  confirmButton = null;
    private  String   selectedItem =null;  
    /**
     * A value of -1 means no row has been tapped. Confirming in that state returns a null
     * contentMsg, which ClientInfoActivity ignores because it checks with TextUtils.isEmpty.
     */
    private  int   selectedPosition = -1;
    ListView listView = null;
    private  String  type = null;
    LiveApplication   application = null;
    ArrayList<String>  topic_list  = null;
    ArrayList<String>  category_list = null;
    /**
     * The type codes that showList accepts. Any other value shows nothing and fetches nothing.
     */
    private String  categorytype = "1";
    private String  topicType = "2";
    private TextView  titleTextView = null;
    
    Handler  handler = new ClientInfoListHandler(this);
    
    /**
     * 静态入口,转调列表xml的解析
     */
    static void  handleStringListXml(ClientInfoListActivity activity,String xml,ArrayList list){
    	activity.parseStringListXml(xml, list);
    }
    
    /**
     * @param type 加载的类型(分类及对话主题)
     */
    private void   showList(String type){
        if(type.equals(categorytype)){
        	titleTextView.setText("分类");
        	String  savedClassList = TokenPreferences.getClassification(this);
        	// The cached XML is parsed and shown right away, before the network request is sent,
        	// so a stored list appears without waiting.
        	if(savedClassList!=null&&!savedClassList.equals("")){
        		parseStringListXml(savedClassList,category_list);
        		listView.setAdapter(new StringListAdapter(this,category_list));
        	}
        	String  time =Long.toString(System.currentTimeMillis());
        	String  classListurl = application.getLoginUrl()+"/OperatorServer?cmd=338&tm="+time+"&cs=0";
        	Message  messagec = new Message();
        	// The what value tells categories (2) apart from topics (1) in the message passed to
        	// the fetch task.
        	messagec.what = 2;
        	sendMessageInBackground(classListurl, messagec);    	
	  	  }else if(type.equals(topicType)){
		  	titleTextView.setText("对话主题");
		  	String  savedTopicXml = TokenPreferences.getDialogTopic(this);
		  	if(savedTopicXml!=null&&!savedTopicXml.equals("")){
			  	parseStringListXml(savedTopicXml,topic_list);
			  	listView.setAdapter(new StringListAdapter(this,topic_list));
		  	}
		  	String  time =Long.toString(System.currentTimeMillis());
	      	String  topicListurl = application.getLoginUrl()+"/OperatorServer?cmd=337&tm="+time;
	      	Message messaged =new  Message();
	      	messaged.what  = 1;
	      	sendMessageInBackground(topicListurl, messaged);
         }  
    }
    
    /**
     * @param url 请求地址
     * @param msg message
     */
    private void  sendMessageInBackground(String url,Message msg){
    	new Thread(new ClientInfoListFetchTask(this, url, msg)).start();
    }
    
    /**
     * @param xml 服务器端返回的(分类或者对话主题)xml
     * @param  list  用于显示的对话主题列表和对话分类
     */
    private  void  parseStringListXml(String xml,ArrayList<String> list){
    	try{
            // Same SAX setup as in ClientInfoActivity. Errors are logged, and the list keeps
            // whatever was added before the failure.
            ByteArrayInputStream  in = new ByteArrayInputStream(xml.getBytes());		
			InputSource source = new InputSource(in);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// the handler matches localName, which only a namespace-aware parser fills
			factory.setNamespaceAware(true);
			SAXParser  parser = factory.newSAXParser();
			XMLReader  reader = parser.getXMLReader();
			StringListXmlHandler  handler = new StringListXmlHandler(list);
			reader.setContentHandler(handler);
			reader.parse(source);
    	}catch(Exception e){
    		LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(e));
    	}
    }

    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.backButton:
    		finish();
    		break;
    	case R.id.confirmButton:
    		// The launching intent is reused as the result, so it still carries the "type" extra
    		// next to the selection.
    		Intent  intent = getIntent();
    		intent.putExtra("contentMsg", selectedItem);
    		intent.putExtra("position", selectedPosition);
    		// The result code mirrors the request codes in ClientInfoActivity.onActivityResult:
    		// "1" gives 1, and any other type gives 2.
    		if(type.equals("1")){
        		setResult(1,intent);
    		}else {
    			setResult(2,intent);
			}		
    		finish();
    		break;
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clientinfolist);
		titleTextView = (TextView) findViewById(R.id.titleText);
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		application = (LiveApplication)getApplication();
		topic_list = new ArrayList<String>();
		category_list = new ArrayList<String>();
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(this);
		Bundle  bundle = getIntent().getExtras();
		type = bundle.getString("type");
		showList(type);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every visible row is reset to gray before the tapped row is highlighted. getChildCount
		// covers only the rows currently on screen.
		for(int i = 0;i<parent.getChildCount();i++){
			((TextView)parent.getChildAt(i).findViewById(R.id.desc))
			.setTextColor(this.getResources().getColor(R.color.gray));
		}
		((TextView)view.findViewById(R.id.desc))
		.setTextColor(this.getResources().getColor(R.color.spinnertext));
		selectedItem = (String) parent.getItemAtPosition(position);
		selectedPosition = position;
	}
	
}
