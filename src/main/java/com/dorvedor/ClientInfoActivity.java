/*
 * Shows, edits and submits the contact details, dialog subject, grade and comment of the current
 * visitor. onCreate takes visitorId from application.currentChatId, pre-fills the form from the
 * application.chatRooms and application.chatWindows maps, and starts a background cmd=334 fetch.
 * The static handle methods give code holding the activity a way to reach the private XML parsers.
 * Category and subject are chosen in ClientInfoListActivity, which is started for result with
 * request codes 1 and 2. On confirm, the input is checked, then a cmd=335 request and a cmd=333
 * post run on separate threads, and the entered values are cached in the application maps.
 */
package com.dorvedor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvedor.util.ResponseItem;
import com.dorvedor.utility.ContactInfo;
import com.dorvedor.utility.ContactXmlHandler;
import com.dorvedor.util.ResponseXmlHandler;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ClientInfoActivity extends Live800Activity implements OnClickListener,
		OnItemSelectedListener{
	
	LiveApplication  application = null;
	public  ContactInfo  clientInfo  =null;
	Spinner genderSpinner = null;
	Spinner gradeSpinner = null;
	private ArrayAdapter  genderAdapter = null;
	private ArrayAdapter  gradeAdapter = null;
	private Button  backButton = null;
	private RelativeLayout to_categoryLayout = null;
	private RelativeLayout  gradeLayout = null;
	TextView  categoryTextView = null;
	TextView  subjectTextView = null;
	EditText  nameEditText = null;
	private Button  confirmButton = null;
	private Spinner  genderSpinner_2 = null;
	EditText  phoneEditText = null;
	EditText  memoEditText = null;
	EditText  submitEditText = null;
	ProgressBar   progressBar = null;
	ArrayList<ResponseItem>  sessionList = null;
	/**
	 * Reused for several requests: set to 5 or 6 for cmd=335, recomputed for cmd=333, and set to 1
	 * or 6 for cmd=334.
	 */
	private  String   action = "";
	String  visitorId = "";
	private String  level = "";
	private String  messageId = "";
	/**
	 * Spinner positions that the gender entries map to when a cached gender string is restored in
	 * onCreate.
	 */
	int  male = 0;
	int  female = 1;
	int  unknow = 2;
	/**
	 * Compared with the "type" extra of the launching intent to choose which onCreate branch
	 * fetches client info.
	 */
	private String  type = "1";
	
	Handler  uiHandler = new ClientInfoHandler(this);
	
	/**
	 * 静态入口,转调客户信息xml的解析
	 */
	static void  handleClientInfoXml(ClientInfoActivity activity,String xml,ContactInfo contactInfo){
		activity.parseClientInfoXml(xml, contactInfo);
	}
	
	/**
	 * 静态入口,转调响应xml的解析
	 */
	static void  handleVisitorListXml(ClientInfoActivity activity,String xml,ArrayList list){
		activity.parseVisitorListXml(xml, list);
	}
	
	/**
	 * @param url 请求的目标地址
	 * @param application 全局变量
	 * 在后台线程中请求目标地址
	 */
	private void  loadInBackground(String url ,LiveApplication application){
		// Each call starts a new, unpooled thread, so repeated calls run concurrently.
		new Thread(new ClientInfoRemoteFetchTask(this, url, application)).start();
	}

	/**
	 * @param url 提交后台的目标地址
	 * @param application 全局变量
	 * @param values  参数列表
	 */
	private void  postInBackground(String url,LiveApplication application,List<NameValuePair>  values){
		new Thread(new ClientInfoPostTask(this,url,values,application)).start();
	}

	/**
	 * @param xml 服务器端返回的客户信息(Clientinfo xml格式)
	 * @param contactInfo  客户的信息(名字,手机号...)
	 * 解析clientinfo xml
	 */
	private void  parseClientInfoXml(String xml,ContactInfo contactInfo){
		try {
			// getBytes uses the platform default charset. On any parse error the exception is
			// logged, and contactInfo keeps whatever the handler had set before the failure.
			ByteArrayInputStream  in = new ByteArrayInputStream(xml.getBytes());		
			InputSource   source = new InputSource(in);
			SAXParserFactory  factory = SAXParserFactory.newInstance();
			// the handler matches localName, which only a namespace-aware parser fills
			factory.setNamespaceAware(true);
			SAXParser  parser = factory.newSAXParser();		
			XMLReader   reader = parser.getXMLReader();
			ContactXmlHandler  handler = new ContactXmlHandler(contactInfo);
			reader.setContentHandler(handler);		
			reader.parse(source);
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(e));
		}
	}
	
	/**
	 * @param xml 服务器端返回的响应xml
	 * @param success  响应xml解析结果。
	 * 解析响应xml
	 */
	private void  parseVisitorListXml(String xml,ArrayList<ResponseItem> success){
		try {
		   ByteArrayInputStream  in = new ByteArrayInputStream(xml.getBytes());		
		   InputSource  source = new InputSource(in);
		   SAXParserFactory factory = SAXParserFactory.newInstance();
		   factory.setNamespaceAware(true);
		   SAXParser  parser = factory.newSAXParser();
		   XMLReader  reader = parser.getXMLReader();		
		   ResponseXmlHandler   handler = new ResponseXmlHandler(success);
		   reader.setContentHandler(handler);
		   reader.parse(source);     
		} catch (Exception e) {
			LiveApplication.logWithTime("已捕获的异常:\r\n", LiveApplication.stackTraceToString(e));
		}
		
	}
	
	/**
	 * 后台提交对话主题及评价
	 */
	private void  sendInBackground(String url,LiveApplication application){
		new Thread(new ClientInfoSyncTask(this, url, application)).start();		
	}
	
	@Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
		super.onActivityResult(requestCode, resultCode, data);	
		 // Both codes must match. ClientInfoListActivity returns 1 for a category and 2 for a
		 // subject. An empty or missing selection leaves the current text unchanged.
		 if (requestCode == 1 && resultCode == 1) {
			 Bundle  bunde = data.getExtras();
			 String  categoryText = bunde.getString("contentMsg");
			 if(!TextUtils.isEmpty(categoryText)){
				 categoryTextView.setText(categoryText);
			 }
		 }else if(requestCode == 2 && resultCode == 2 ){
			 Bundle  bunde = data.getExtras();
			 String  subjectText = bunde.getString("contentMsg");	
			 if(!TextUtils.isEmpty(subjectText)){
				 subjectTextView.setText(subjectText);
			 }
		 }
	}
	
	@Override
	public void onClick(View v) {	
		switch(v.getId()){
		case R.id.to_categoryLayout:
			Intent  intent = new Intent(ClientInfoActivity.this,ClientInfoListActivity.class);
			intent.putExtra("type", "1");
			startActivityForResult(intent, 1);			
			break;
		case R.id.gradeLayout:		
			Intent  intent3 = new Intent(ClientInfoActivity.this,ClientInfoListActivity.class);
			intent3.putExtra("type", "2");
			startActivityForResult(intent3, 2);			
			break;
		case R.id.backButton:
			finish();
			break;
		case R.id.confirmButton:
			String time =Long.toString(System.currentTimeMillis());
			// Action 5 is the default for the cmd=335 request, and it becomes 6 when a message id
			// is known.
			action = "5";
			String  cookieId = "";
			// Chat data is checked first and pending data second. cookieId stays empty if the
			// visitor is in neither.
			if(application.findChatData(visitorId)!=null){
				cookieId = application.findChatData(visitorId).cookieId;
			}else if(application.findPendingData(visitorId)!=null){
				cookieId = application.findPendingData(visitorId).cookieId;
			}
			String   name = nameEditText.getText().toString();
			String     gender = (String) genderSpinner_2.getSelectedItem();
			String phone = phoneEditText.getText().toString();
			String   category = categoryTextView.getText().toString();
			String    memo = memoEditText.getText().toString();
			// If neither lookup matches, id stays null, and string concatenation writes the text
			// null into msgid.
			String  id = null;
			if(application.findChatData(visitorId)!=null){
			   id = application.findChatData(visitorId).dialogId;
			}else if(application.findPendingData(visitorId)!=null){
				id = application.findPendingData(visitorId).dialogId;
			}
			String  subjectM = subjectTextView.getText().toString();
			String  commentM = submitEditText.getText().toString();
			// The grade is sent as the selected position, for example "2" for the third entry.
			// onCreate restores it with Integer.parseInt.
			String  gradeM = Integer.toString(gradeSpinner.getSelectedItemPosition());	
			if(!TextUtils.isEmpty(messageId)){
				action = "6";
			}
			// Only subject and comment are passed through Uri.encode. The other values are
			// inserted as they are.
			String  sendContactUrl =application.getLoginUrl()+"/OperatorServer?cmd=335&tm="+time+"&action="+action+"&cookieid="+cookieId+"&msgid="+id+"&subject="+Uri.encode(subjectM)+"&comment="+Uri.encode(commentM)+"&grade="+gradeM;
			
			// Checks run in order, and only the first failure shows a toast: name up to 20
			// characters, phone exactly 11 if given, memo up to 20, comment up to 20. Empty fields
			// pass, while a 7-digit phone is rejected.
			if(!TextUtils.isEmpty(name)&&name.length()>20){
				Toast.makeText(this, this.getResources().getString(R.string.ContactNameMaxLength), Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isEmpty(phone)&&phone.length()!=11){
				Toast.makeText(this, this.getResources().getString(R.string.ContactPhoneLengthLess), Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isEmpty(memo)&&memo.length()>20){
				Toast.makeText(this, this.getResources().getString(R.string.ContactMemoMaxLength), Toast.LENGTH_SHORT).show();
			}else if(!TextUtils.isEmpty(commentM)&&commentM.length()>20){
				Toast.makeText(this, this.getResources().getString(R.string.ContactCommentMaxLength), Toast.LENGTH_SHORT).show();
			}else{
				// The cmd=335 request and the cmd=333 post run on independent threads, so nothing
				// fixes which of them finishes first.
				sendInBackground(sendContactUrl, application);	
				progressBar.setVisibility(View.VISIBLE);
				if(!TextUtils.isEmpty(messageId)){
					action = "6";
				}else{
					// With no message id, level 2 gives action 4 and level 3 gives action 1. Any
					// other level keeps the value already held, which is 5 at this point.
					if(level.equals("2")){
						action = "4";
					}else if(level.equals("3")){
						action = "1";
					}
				}
				String url = application.getLoginUrl()+"/OperatorServer?cmd=333&tm="+time+"&companyId="+application.companyId+"&action="+action;
				List<NameValuePair>   values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("cookieid", cookieId));
				values.add(new BasicNameValuePair("visitorid", visitorId));
				values.add(new BasicNameValuePair("name", name));
				values.add(new BasicNameValuePair("gender", gender));
				values.add(new BasicNameValuePair("phone1", phone));
				values.add(new BasicNameValuePair("category", category));
				values.add(new BasicNameValuePair("memo", memo));		
				values.add(new BasicNameValuePair("alias", "1"));
				clientInfo.setName(name);
				clientInfo.setGender(gender);
				clientInfo.setPhone(phone);
				clientInfo.setCategory(category);
				clientInfo.setMemo(memo);	
				// Caching the form lets a later open through the non-"1" branch of onCreate
				// pre-fill these fields.
				application.chatRooms.put(visitorId,clientInfo);
				postInBackground(url, application, values);
				progressBar.setVisibility(View.VISIBLE);
			}
			// This runs whether or not validation passed, so subject, grade and comment are cached
			// even when a toast blocked submission.
			ResponseItem  item = new ResponseItem();
			item.setMemo(commentM);
			item.setSubject(subjectM);
			item.setGrade(gradeM);
			application.chatWindows.put(visitorId, item);
			break;
		default:
			break;
		  }		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.clientinfo);
		application =(LiveApplication)getApplication();
		// If currentChatId is empty, visitorId stays "", and every lookup below uses that empty
		// key.
		if(!TextUtils.isEmpty(application.currentChatId)){
			visitorId = application.currentChatId;
		}
		clientInfo = new ContactInfo();
		to_categoryLayout = (RelativeLayout) findViewById(R.id.to_categoryLayout);
		to_categoryLayout.setOnClickListener(this);
		gradeLayout = (RelativeLayout) findViewById(R.id.gradeLayout);
		categoryTextView = (TextView) findViewById(R.id.categoryText);
		subjectTextView = (TextView) findViewById(R.id.subjectText);
		gradeLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		genderSpinner = (Spinner) findViewById(R.id.genderSpinner);
		gradeSpinner = (Spinner)findViewById(R.id.gradeSpinner);
		nameEditText = (EditText) findViewById(R.id.nameEdit);
		// This is the same view as genderSpinner, so the gender read on confirm is the selection
		// made in that spinner.
		genderSpinner_2 = (Spinner) findViewById(R.id.genderSpinner);
		phoneEditText = (EditText) findViewById(R.id.phoneEdit);
		backButton = (Button) findViewById(R.id.backButton);
		memoEditText = (EditText) findViewById(R.id.memoEdit);
		submitEditText = (EditText) findViewById(R.id.submitEdit);
		backButton.setOnClickListener(this);
		progressBar = (ProgressBar)findViewById(R.id.progessbar_clientInfo);
		genderAdapter = ArrayAdapter.createFromResource(this,R.array.gender_arrays, R.layout.spinner_text); 
		gradeAdapter  = ArrayAdapter.createFromResource(this, R.array.grade, R.layout.spinner_text);
		genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		gradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderSpinner.setAdapter(genderAdapter);
		genderSpinner.setOnItemSelectedListener(this);
		gradeSpinner.setAdapter(gradeAdapter);
		gradeSpinner.setOnItemSelectedListener(this);
		sessionList = new ArrayList<ResponseItem>();
		Bundle  bundle = getIntent().getExtras();
		// The launching intent must carry a string "type" extra. Without it, this throws.
		String  clientInfoFrom = bundle.getString("type");
		// This branch resolves cookieId, level and messageId from chat data, falling back to
		// pending data. Action 6 is used when a message id exists, otherwise 1.
		if(clientInfoFrom.equals(type)){
			String  cookieId = "";
			String  time =Long.toString(System.currentTimeMillis());
			if(application.findChatData(visitorId)!=null){
				cookieId = application.findChatData(visitorId).cookieId;
				level = application.findChatData(visitorId).level;
				messageId = application.findChatData(visitorId).id;
			}else if(application.findPendingData(visitorId)!=null){
				cookieId = application.findPendingData(visitorId).cookieId;
				level = application.findPendingData(visitorId).level;
				messageId =application.findPendingData(visitorId).id;
			}					
			action = "1";
			if(!TextUtils.isEmpty(messageId)){
				action = "6";
			}
			String  requestUrl = application.getLoginUrl()+"/OperatorServer?cmd=334&tm="+time+"&action="+action+"&cookieid="+cookieId+"&visitorid="+visitorId;
			progressBar.setVisibility(View.VISIBLE);
			loadInBackground(requestUrl, application);
		}else{
			// This branch restores cached contact fields, and only pending data supplies the
			// cookieId.
			if(application.chatRooms!=null&&application.chatRooms.size()>0){
				if(application.chatRooms.get(visitorId)!=null){
					if(!TextUtils.isEmpty(application.chatRooms.get(visitorId).getName())){
						nameEditText.setText(application.chatRooms.get(visitorId).getName());
					}
					if(!TextUtils.isEmpty(application.chatRooms.get(visitorId).getGender())){
						// The cached gender text is compared with the localized resource strings
						// to choose the spinner position. A value that matches none of them keeps
						// the default selection.
						if(application.chatRooms.get(visitorId).getGender().equals(this.getResources().getString(R.string.ContactMale))){
							genderSpinner.setSelection(male, true);
						}else if(application.chatRooms.get(visitorId).getGender().equals(this.getResources().getString(R.string.ContactFemale))){
							genderSpinner.setSelection(female, true);
						}else if(application.chatRooms.get(visitorId).getGender().equals(this.getResources().getString(R.string.ContactUnknown))){
							genderSpinner.setSelection(unknow, true);
						}
					}
					if(!TextUtils.isEmpty(application.chatRooms.get(visitorId).getPhone())){
						phoneEditText.setText(application.chatRooms.get(visitorId).getPhone());
					}
					if(!TextUtils.isEmpty(application.chatRooms.get(visitorId).getCategory())){
						categoryTextView.setText(application.chatRooms.get(visitorId).getCategory());
					}
					if(!TextUtils.isEmpty(application.chatRooms.get(visitorId).getMemo())){
						memoEditText.setText(application.chatRooms.get(visitorId).getMemo());
					}
				}
			}
			String  cookieId = "";
			String  time =Long.toString(System.currentTimeMillis());
			if(application.currentChatId!=null){
				if(application.findPendingData(visitorId)!=null){
					cookieId = application.findPendingData(visitorId).cookieId;
				}
			}					
			action = "1";
			// In this branch messageId still holds its initial empty value in a fresh instance, so
			// action stays 1.
			if(!TextUtils.isEmpty(messageId)){
				action = "6";
			}
		  	String  requestUrl = application.getLoginUrl()+"/OperatorServer?cmd=334&tm="+time+"&action="+action+"&cookieid="+cookieId+"&visitorid="+visitorId;
			progressBar.setVisibility(View.VISIBLE);
			loadInBackground(requestUrl, application);			
		}
		
	    //对话主题以及评价的反显
		if(application.chatWindows!=null&&application.chatWindows.size()>0){
			// The presence check uses currentChatId while the reads use visitorId. The two are the
			// same key whenever currentChatId was non-empty when visitorId was set.
			if(application.chatWindows.get(application.currentChatId)!=null){
				if(!TextUtils.isEmpty(application.chatWindows.get(visitorId).getSubject())){
					subjectTextView.setText(application.chatWindows.get(visitorId).getSubject());
				}
				if(!TextUtils.isEmpty(application.chatWindows.get(visitorId).getGrade())){
					gradeSpinner.setSelection(Integer.parseInt(application.chatWindows.get(visitorId).getGrade()), true);
				}
				if(!TextUtils.isEmpty(application.chatWindows.get(visitorId).getMemo())){
					submitEditText.setText(application.chatWindows.get(visitorId).getMemo());
				}
			}
		}
		
	}

	/**
	 * Selections are not handled on change. Spinner values are read only when confirm is pressed.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	protected void  onDestroy(){	
		super.onDestroy();
		// peekDecorView returns null if no window decor was created. In that case there is no
		// window token to hide the keyboard from.
		View  view = getWindow().peekDecorView();
		if(view!=null) {
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
