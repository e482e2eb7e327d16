/*
 * Runs on a worker thread and always issues the GET. Only when what is 316 and the body is exactly
 * "1" does it store value in app.pageIndex and post message 316 to the group's statusHandler. Any
 * other response, including null, is dropped.
 */
package com.dorvedor;

import com.dorvedor.utility.NetworkUtils;

	class StatusRequestTask implements Runnable {

		final ChatActivityGroup group;
		final String url;
		final int what;
		final int value;

		StatusRequestTask(ChatActivityGroup group, String url, int what,
				int value) {
			this.group = group;
			this.url = url;
			this.what = what;
			this.value = value;
		}

		@Override
		public void run() {
			String response = NetworkUtils.httpGet(url, group.app);

			if (316 != what) {
				return;
			}

			if (response != null) {
				if ("1".equals(response)) {
					group.app.pageIndex = value;
					group.statusHandler.sendMessage(group.statusHandler
							.obtainMessage(316));
					return;
				}
			}
		}
	}
