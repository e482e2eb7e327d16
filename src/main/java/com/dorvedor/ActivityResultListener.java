package com.dorvedor;

import android.content.Intent;

/**
 * interface: ActivityResultListener
 * 文件描述：一个为Activity提供onActivityResult方法的接口
 */
public interface ActivityResultListener {

	/**
	 * Function: onActivityResult 函数功能：Activity返回方法
	 */
	public void onActivityResult(int requestCode, int resultCode,
			Intent data);
}
