/*
 * Keeps one lazily created instance with two activity lists: one filled by addActivity and
 * removeActivity, and one of activities marked for exit, which exit finishes and then drops.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class ExitApplication extends Application {
	private List activities = new ArrayList();
	private static ExitApplication instance = null;
	//需要关闭的Activity
	private List exitActivities = new ArrayList();

	private ExitApplication() {
	}

	public static ExitApplication getInstance() {
		if (null == instance) {
			instance = new ExitApplication();
		}
		
		return instance;	
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}
	
	public void exit() {
		if (null != exitActivities) {
			try {
				// Only marked activities are finished, in the order they were marked; the other
				// list is untouched.
				for (Activity act: (List<Activity>)exitActivities) {
					if (null != act) {
						act.finish();
					}
				}
				if (null != exitActivities) {
					exitActivities.clear();
					// A second exit call then does nothing until markForExit rebuilds the list.
					exitActivities = null;
				}
			} catch (Exception e) {
			}
		} 
	}
	
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	/**
	 * 添加退出Activity
	 */
	public boolean markForExit(Activity activity) {
		// Rebuilds the list after exit has discarded it.
		if (null == exitActivities) {
			exitActivities = new ArrayList();
		}
		return exitActivities.add(activity);		
	}
}
