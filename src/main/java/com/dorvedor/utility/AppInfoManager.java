package com.dorvedor.utility;

import java.util.ArrayList;
import java.util.List;

public class AppInfoManager {

	private List<AppInfo> apps = null;


	public AppInfo fromRecord(AppRecord src) {
		AppInfo dst = new AppInfo(this);
		dst.appId = src.appId;
		dst.packageName = src.packageName;
		dst.displayName = src.displayName;
		dst.category = src.category;

		dst.bundle = src.bundle;
		dst.resource = src.resource;
		dst.versionName = src.versionName;
		dst.versionCode = src.versionCode;

		dst.fbArg = src.fbArg;
		dst.reposUrl = src.reposUrl;

		dst.url = src.url;
		dst.helpUrl = src.helpUrl;

		dst.primaryVersionName = src.primaryVersionName;
		dst.primaryVersionCode = src.primaryVersionCode;

		dst.primaryUrl = src.primaryUrl;
		dst.primaryIcon = src.primaryIcon;
		dst.primaryFbArg = src.primaryFbArg;
		return dst;
	}

	public AppInfo fromRecordWithId(AppRecordWithId src) {
		AppInfo dst = new AppInfo(this);
		dst.appId = src.appId;
		dst.packageName = src.packageName;
		dst.displayName = src.displayName;
		dst.category = src.category;
		dst.primary = src.primary;

		dst.bundle = src.bundle;
		dst.resource = src.resource;
		dst.versionName = src.versionName;
		dst.versionCode = src.versionCode;

		dst.fbArg = src.fbArg;

		dst.reposUrl = src.reposUrl;
		dst.url = src.url;
		dst.helpUrl = src.helpUrl;
		dst.googleAppId = src.googleAppId;

		dst.primaryVersionName = src.primaryVersionName;
		dst.primaryVersionCode = src.primaryVersionCode;
		dst.primaryUrl = src.primaryUrl;
		dst.primaryIcon = src.primaryIcon;
		dst.primaryFbArg = src.primaryFbArg;
		dst.numericAppId = Long.parseLong(src.appId);
		return dst;
	}

	public AppInfo fromRecordLite(AppRecordLite src) {
		AppInfo dst = new AppInfo(this);
		dst.appId = src.appId;
		dst.packageName = src.packageName;
		dst.displayName = src.displayName;
		dst.category = src.category;

		dst.bundle = src.bundle;
		dst.resource = src.resource;
		dst.versionName = src.versionName;
		dst.versionCode = src.versionCode;

		dst.fbArg = src.fbArg;
		dst.reposUrl = src.reposUrl;

		dst.url = src.url;

		dst.helpUrl = src.helpUrl;
		dst.liteAppId= Long.parseLong(src.appId);
		return dst;
	}

	public AppInfo findByPackageName(String packageName) {
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).packageName.equalsIgnoreCase(packageName)) {
					return apps.get(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public List<AppInfo> getPrimaryApps() {
		List<AppInfo> filteredApps = null;
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).type < 2
						|| (apps.get(i).type >= 2 && apps.get(i).primary.length() == 0)) {
					if (filteredApps == null) {
						filteredApps = new ArrayList<AppInfo>();
					}
					filteredApps.add(apps.get(i));
				}

			}
		}
		return filteredApps;
	}

	public void addAppFirst(AppInfo app) {
		if (apps == null) {
			apps = new ArrayList<AppInfo>();
		}
		apps.add(0, app);
	}

	public void updateAppFields(String packageName, String primarypackname,
			String primaryrversionname, String primaryversioncode, String url,
			String icon, String fbarg) {

		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).packageName.equalsIgnoreCase(packageName)) {
					if (primarypackname != null && primarypackname.length() > 0) {
						apps.get(i).primaryPackageName = primarypackname;
					}
					if (primaryrversionname != null
							&& primaryrversionname.length() > 0) {
						apps.get(i).primaryVersionName = primaryrversionname;
					}
					if (primaryversioncode != null
							&& primaryversioncode.length() > 0) {
						apps.get(i).primaryVersionCode = primaryversioncode;
					}
					if (url != null && url.length() > 0) {
						apps.get(i).primaryUrl = url;
					}
					if (icon != null && icon.length() > 0) {
						apps.get(i).primaryIcon = icon;
					}
					if (fbarg != null && fbarg.length() > 0) {
						apps.get(i).primaryFbArg = fbarg;
					}
					break;
				}

			}
		}
	}

	public int countSelected() {
		int count = 0;
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).selected == true) {
					count++;
				}
			}
		}
		return count;
	}

	public List<AppInfo> getAppsExcluding(String packageName) {
		List<AppInfo> filteredApps = null;
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).type >= 2
						&& !apps.get(i).primary.equalsIgnoreCase(packageName)) {
					if (filteredApps == null) {
						filteredApps = new ArrayList<AppInfo>();
					}
					filteredApps.add(apps.get(i));
				}
			}
		}
		return filteredApps;
	}

	public void removeApp(String packageName) {
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).packageName.equalsIgnoreCase(packageName)) {
					apps.remove(i);
					return;
				}
			}
		}
	}
}
