/*
 * Keeps one shared instance that holds two activity lists. Activities join and leave the first
 * list through addActivity and removeActivity. The second list holds activities registered to be
 * finished together. finishAll finishes each registered activity and then drops that list, and a
 * later registerFinishable creates a fresh list, so registration still works after finishAll.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class AppActivityManager extends Application{
	private List<Activity> activities;
	
	private List<Activity> finishingActivities;
	
	private static AppActivityManager instance = null;

	private AppActivityManager(){
		activities = new ArrayList<Activity>();
		finishingActivities = new ArrayList<Activity>();
	}
	
	public static AppActivityManager getInstance() {
		if (instance == null) {
			instance = new AppActivityManager();
		}
		return instance;
	}
	
	public  void addActivity(Activity activity){
		activities.add(activity);
	}
	
	/**
	 * 结束所有已登记的Activity
	 */
	public void finishAll(){
		// Any exception thrown while finishing is caught and ignored. If one occurs partway
		// through, the list is not cleared.
		try {
			if (finishingActivities != null) {
				for (Activity activity : finishingActivities) {
					if (activity != null) {
						activity.finish();
					}
				}
				if (finishingActivities != null) {
					finishingActivities.clear();
					finishingActivities = null;
				}
			}
		} catch (Exception e) {
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}
	
	public boolean registerFinishable(Activity acitivity) {
		if (finishingActivities == null) {
			finishingActivities = new ArrayList<Activity>();
		}
		return finishingActivities.add(acitivity);
	}

}
