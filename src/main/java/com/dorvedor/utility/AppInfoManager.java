/*
 * Keeps an in-memory list of AppInfo entries and builds those entries from three record types. The
 * converters copy record fields into AppInfo under other names, for example country into remark
 * and city into remarkDetail. The other methods search, filter, update and remove entries by
 * visitorId, ignoring case. The list stays null until addAppFirst runs, and each reader treats
 * null as empty.
 */
package com.dorvedor.utility;

import java.util.ArrayList;
import java.util.List;

public class AppInfoManager {

	/**
	 * Newest entry first, since addAppFirst inserts at index 0; null means nothing has been added
	 * yet.
	 */
	private List<AppInfo> apps = null;


	/**
	 * The result is not added to the list; the caller passes it to addAppFirst.
	 */
	public AppInfo fromRecord(AppRecord src) {
		AppInfo dst = new AppInfo(this);
		dst.time = src.time;
		dst.visitorId = src.visitorId;
		dst.visitorType = src.visitorType;
		dst.name = src.visitorName;

		dst.visitedTime = src.enterTime;
		dst.fallbackRemark = src.ip;
		dst.times = src.times;
		dst.cookieId = src.cookieId;

		dst.language = src.language;
		dst.remark = src.country;

		dst.url = src.url;
		dst.remarkDetail = src.city;

		dst.pageViewCount = src.pageViewCount;
		dst.title = src.name;

		dst.key = src.key;
		dst.searchRobot = src.service;
		dst.referer = src.referrer;
		return dst;
	}

	/**
	 * Unlike fromRecord, this also copies operatorId into assignedText and copies region, and it
	 * takes startTime instead of enterTime.
	 */
	public AppInfo fromRecordWithId(AppRecordWithId src) {
		AppInfo dst = new AppInfo(this);
		dst.time = src.time;
		dst.visitorId = src.visitorId;
		dst.visitorType = src.visitorType;
		dst.name = src.visitorName;
		dst.assignedText = src.operatorId;

		dst.visitedTime = src.startTime;
		dst.fallbackRemark = src.ip;
		dst.times = src.times;
		dst.cookieId = src.cookieId;

		dst.language = src.language;

		dst.remark = src.country;
		dst.url = src.url;
		dst.remarkDetail = src.city;
		dst.region = src.region;

		dst.pageViewCount = src.pageViewCount;
		dst.title = src.name;
		dst.key = src.key;
		dst.searchRobot = src.service;
		dst.referer = src.referrer;
		// time must be a decimal long string; otherwise parseLong throws NumberFormatException out
		// of this method.
		dst.numericAppId = Long.parseLong(src.time);
		return dst;
	}

	/**
	 * Copies only a subset: url, title, key, searchRobot and referer stay unset.
	 */
	public AppInfo fromRecordLite(AppRecordLite src) {
		AppInfo dst = new AppInfo(this);
		dst.time = src.time;
		dst.visitorId = src.visitorId;
		dst.visitorType = src.visitorType;
		dst.name = src.visitorName;

		dst.visitedTime = src.enterTime;
		dst.fallbackRemark = src.ip;
		dst.times = src.times;
		dst.cookieId = src.cookieId;

		dst.language = src.language;
		dst.remark = src.country;

		dst.pageViewCount = src.pageViewCount;

		dst.remarkDetail = src.city;
		dst.liteAppId= Long.parseLong(src.time);
		return dst;
	}

	/**
	 * Returns the first entry whose visitorId equals the argument ignoring case, or null when none
	 * matches or the list is empty.
	 */
	public AppInfo findByPackageName(String packageName) {
		if (apps != null) {
			for (int i = 0; i < apps.size(); i++) {
				if (apps.get(i).visitorId.equalsIgnoreCase(packageName)) {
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
				// Keeps entries with state below 2, plus entries at state 2 or more whose
				// assignedText is empty.
				if (apps.get(i).state < 2
						|| (apps.get(i).state >= 2 && apps.get(i).assignedText.length() == 0)) {
					if (filteredApps == null) {
						filteredApps = new ArrayList<AppInfo>();
					}
					filteredApps.add(apps.get(i));
				}

			}
		}
		// Returns null, not an empty list, when nothing matches, so callers must check for null.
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
				if (apps.get(i).visitorId.equalsIgnoreCase(packageName)) {
					// Each non-empty argument overwrites its field on the first matching entry,
					// and null or empty arguments leave the field untouched. The break stops the
					// loop after that entry.
					if (primarypackname != null && primarypackname.length() > 0) {
						apps.get(i).action = primarypackname;
					}
					if (primaryrversionname != null
							&& primaryrversionname.length() > 0) {
						apps.get(i).url = primaryrversionname;
					}
					if (primaryversioncode != null
							&& primaryversioncode.length() > 0) {
						apps.get(i).title = primaryversioncode;
					}
					if (url != null && url.length() > 0) {
						apps.get(i).key = url;
					}
					if (icon != null && icon.length() > 0) {
						apps.get(i).searchRobot = icon;
					}
					if (fbarg != null && fbarg.length() > 0) {
						apps.get(i).referer = fbarg;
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
				// Counts entries whose unread flag is set; the count is 0 when the list is null.
				if (apps.get(i).unread == true) {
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
				// Keeps entries at state 2 or more whose assignedText differs, ignoring case, from
				// the argument; the result is null when none qualify.
				if (apps.get(i).state >= 2
						&& !apps.get(i).assignedText.equalsIgnoreCase(packageName)) {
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
				if (apps.get(i).visitorId.equalsIgnoreCase(packageName)) {
					// Returning right after remove avoids the index shift that continuing the loop
					// would cause, and limits removal to the first match.
					apps.remove(i);
					return;
				}
			}
		}
	}
}
