package com.dorvedor.util;

import com.dorvedor.LiveApplication;
import com.dorvedor.model.UserInfo;
import com.dorvedor.utility.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The company checks of the token screens, asked of the server behind the login URL
 * ({L}/TokenServer?cmd=companyValid|companyAvailable; reply "1" passes, anything else fails).
 * They block, so callers run them off the main thread.
 */
public class TokenChecker {

	/** Whether the company may bind devices for this account. */
	public static boolean isCompanyValid(UserInfo loginInfo) {
		return ask("companyValid", loginInfo);
	}

	/** Whether the company's token service is open to this account. */
	public static boolean isCompanyAvailable(UserInfo loginInfo) {
		return ask("companyAvailable", loginInfo);
	}

	private static boolean ask(String cmd, UserInfo loginInfo) {
		LiveApplication app = (LiveApplication) LiveApplication.appContext;
		String url = app.getLoginUrl() + "/TokenServer?cmd=" + cmd + "&companyId="
				+ encode(loginInfo.getCompanyId()) + "&operatorId=" + encode(loginInfo.getOperatorId())
				+ "&epass=" + NetworkUtils.md5Hex(loginInfo.getPassword() == null ? "" : loginInfo.getPassword());
		return "1".equals(NetworkUtils.httpGet(url, app).trim());
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
