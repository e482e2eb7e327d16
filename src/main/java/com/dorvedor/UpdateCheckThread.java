/*
 * Runs one update check on a background thread. It downloads the update XML, compares its version
 * with the installed version name, and broadcasts the update details to the main activity when
 * they differ.
 */
package com.dorvedor;

import android.content.Intent;

import com.dorvedor.utility.AppUtils;
import com.dorvedor.utility.NetworkUtils;
import com.dorvedor.utility.VersionXmlHandler;

class UpdateCheckThread extends Thread {

	final LiveService service;

	UpdateCheckThread(LiveService service) {
		this.service = service;
	}

	public void run() {
		String xml = NetworkUtils.httpGetString("http://login.vendor.example/product/Update/androidUpdate.xml");
		if (xml != null) {
			try {
				VersionXmlHandler handler = NetworkUtils.parseUpdateInfo(xml);
				String apkdownloadurl = handler.getVersion();
				String newVersion = AppUtils.getVersionName(service.app);
				// A missing version on either side, or equal versions, ends the check without a
				// broadcast.
				if(apkdownloadurl == null || newVersion == null || apkdownloadurl.equals(newVersion)){
					return;
				}
				if (apkdownloadurl != null) {
					if(handler.getApkSize() != null){
						try{
							// If both versions parse as numbers, an installed version higher than
							// the offered one ends the check. If parsing fails, the error is
							// logged and the broadcast is still sent.
							if(Float.parseFloat(newVersion) > Float.parseFloat(apkdownloadurl)){
								return;
							}
						}catch(Exception e){
							LiveApplication.stackTraceToString(e);
						}
						Intent intent = new Intent();
						intent.putExtra("havenewVersion", "true");
						intent.putExtra("apkdownloadurl", handler.getApkSize());
						intent.putExtra("updatedescription",handler.getDescription());
						intent.setAction("android.intent.liveforandroid.mainactivity");
						service.sendBroadcast(intent);
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
