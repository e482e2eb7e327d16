/*
 * Holds the chat service's fixed values: HOST and APPKEY read from string resources, URL builders
 * for the connect, send, receive and robot endpoints, and error codes paired with their messages.
 * HOST and APPKEY are filled when the class is first loaded, through LIVChaterData's shared
 * context. That context must therefore be set before anything here is touched, or class
 * initialization fails.
 */
package ralredor.live800sdk.config;

import android.content.Context;
import android.text.TextUtils;

import ralredor.live800sdk.data.LIVChaterData;

/**
 * @类功能说明：访问URL地址类
 */
public class LIVConstant {

	public static final String LIV_CHANNEL_TYPE = "sdkchat";																		//访客标识
	public static final String LIV_MOBILEOS_NAME = "android";
	public static String HOST = getWeburl(LIVChaterData.getInstance().getContext());																				//域名
	public static String APPKEY = getServiceAccount(LIVChaterData.getInstance().getContext());																								//客户签名
	
	public static final String ON_REQUEST_SUCCESS = "0";																							//请求返回值状态
	//客服机器人相关参数
	public static String LIV_SENDMSG_TO_ROBOT_URL = HOST+"/sendMsgToRobot";																			//连接机器人
	public static final String LIV_ROBOT_MSGTYPE = "event";
	public static final String LIV_ROBOT_EVENTTYPE= "begin";
	
	public static final String MANAGER_BROADCASTRECEIVER_NAME = "com.live800sdk.manager";
	
	/**
	 * Joined with HOST at each call, so an assignment to HOST takes effect at once.
	 */
	public static String getLivConnectRequestUrl(){
		return HOST + "/init/getInfo";
	}
	
	public static String getLivSendmsgToChatUrl(){
		return HOST + "/operator/sendMsg";
	}
	
	public static String getLivGetmsgToChatUrl(){
		return HOST + "/operator/getMsg";
	}
	
	/**
	 * Built from HOST at each call, like the URLs above, so a HOST set at run time also reaches
	 * the robot.
	 */
	public static String getLivSendmsgToRobotUrl(){
		return HOST + "/sendMsgToRobot";
	}
	
	/**
	 * Reads a string resource by its numeric id and turns an empty value into ""; getWeburl and
	 * getCachePath follow the same scheme.
	 */
	public static String getServiceAccount(Context context){
		String SERVICEACCOUNT = null;
		SERVICEACCOUNT = context.getResources().getString(2131034355);
		if (TextUtils.isEmpty(SERVICEACCOUNT)){
			SERVICEACCOUNT = "";
		}
		return SERVICEACCOUNT;
	}
	
	public static String getWeburl(Context context){
		String WEB_URL = null;
		WEB_URL = context.getResources().getString(2131034368);
		if (TextUtils.isEmpty(WEB_URL)){
			WEB_URL = "";
		}
		return WEB_URL;
	}
	
	public static String getCachePath(Context context){
		String CACHEPATH = null;
		CACHEPATH = context.getResources().getString(2131034358);
		if (TextUtils.isEmpty(CACHEPATH)){
			CACHEPATH = "";
		}
		return CACHEPATH;
	}
	
	//错误常量信息	
	public static final String TIME_OUT = "19993";
	public static final String TIME_OUT_INFO = "超时异常";
	public static final String SERVICE_NULL = "19994";
	public static final String SERVICE_NULL_INFO = "客服不在线，请稍后再试";
	public static final String SELECT_ERRO_METHOD = "19995";
	public static final String SELECT_ERRO_METHOD_INFO = "调用了不正确的方法";
	public static final String NETWORK_NULL = "19996";
	public static final String NETWORK_NULL_INFO = "服务器未返回值,引起的错误！";
	public static final String IO_ERROR = "19997";
	public static final String IO_ERROR_INFO = "文件io异常";
	public static final String JSON_ERROR = "19998";
	public static final String JSON_ERROR_INFO = "json解析出错";
	public static final String NO_NETWORK = "19999";
	public static final String NO_NETWORK_INFO = "网络请求失败";
	public static final String GET_MSG_ID_NULL = "19992";
	public static final String GET_MSG_ID_NULL_INFO = "未获取到消息记录id";
	
	public static final int IMAGE_MAX_WITH = 540;
	public static final int IMAGE_MAX_HIGHT = 960;
}
