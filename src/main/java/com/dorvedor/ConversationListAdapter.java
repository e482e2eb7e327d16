package com.dorvedor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Expandable list with one group per entry of activity.chatItems, and exactly one detail child per
 * group. Group and child ids are both the group position.
 */
public class ConversationListAdapter extends BaseExpandableListAdapter {

	/**
	 * 聊天窗口
	 */
	final ChatActivity activity;

	/**
	 * 创建对话列表适配器
	 * 
	 * @param activity
	 *            对话窗口
	 */
	public ConversationListAdapter(ChatActivity activity) {
		this.activity = activity;
	}

	/**
	 * 获取子项
	 * 
	 * @param groupPosition
	 *            分组位置
	 * @param childPosition
	 *            子项位置
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	/**
	 * 获取子项编号
	 * 
	 * @param groupPosition
	 *            分组位置
	 * @param childPosition
	 *            子项位置
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return groupPosition;
	}

	/**
	 * 获取子项视图
	 * 
	 * @param groupPosition
	 *            分组位置
	 * @param childPosition
	 *            子项位置
	 * @param isLastChild
	 *            是否最后一个子项
	 * @param convertView
	 *            可复用的视图
	 * @param parent
	 *            父视图
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so each call starts
		// from the layout defaults.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.conversation_detail, null);
		// key picks this chat's values in the app.getChatField lookups below.
		String key = activity.chatItems.get(groupPosition).id;

		// 访客昵称
		TextView title = (TextView) view
				.findViewById(R.id.conversation_detail_name_textview);
		String nickname = activity.chatItems.get(groupPosition).visitorName;
		// Shows the nickname, or the name when the nickname is null or empty.
		title.setText(nickname != null && nickname.length() > 0 ? nickname
				: activity.chatItems.get(groupPosition).visitorName);

		// 等待时间
		TextView waitTime = (TextView) view
				.findViewById(R.id.conversation_detail_wait_time_textview);
		// time is read as epoch milliseconds and shown as HH:mm in the device time zone (e.g.
		// 14:05), followed by minute_format_string. A null or non-numeric value throws, is logged,
		// and leaves the layout's default text.
		try {
			Long time = Long.valueOf(activity.chatItems.get(groupPosition).time);
			Date date = new Date(time);
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			waitTime.setText(df.format(date)
					+ " "
					+ activity.getResources().getString(
							R.string.minute_format_string));
		} catch (Exception e) {
			LiveApplication.logWithTime(
					"\u5df2\u6355\u83b7\u7684\u5f02\u5e38:\r\n",
					LiveApplication.stackTraceToString(e));
		}

		// 账号信息
		TextView account = (TextView) view
				.findViewById(R.id.conversation_detail_account_textview);
		// With a channel, the account gets a mail domain: "msn" in any case gives @msn.com, and
		// any other channel gives @qq.com.
		if (activity.chatItems.get(groupPosition).imType != null
				&& activity.chatItems.get(groupPosition).imType.length() > 0) {
			if (activity.chatItems.get(groupPosition).imType
					.equalsIgnoreCase("msn")) {
				account.setText(activity.chatItems.get(groupPosition).im
						+ "@msn.com");
			} else {
				account.setText(activity.chatItems.get(groupPosition).im
						+ "@qq.com");
			}
		} else {
			// Without a channel, shows the first non-empty value of email, phone, nickname and
			// engine, in that order, else fallback.
			String accountNameString = activity.chatItems.get(groupPosition).email;
			if (accountNameString == null || accountNameString.length() <= 0) {
				accountNameString = activity.chatItems.get(groupPosition).phone;
			}
			if (accountNameString == null || accountNameString.length() <= 0) {
				accountNameString = activity.chatItems.get(groupPosition).visitorName;
			}
			if (accountNameString == null || accountNameString.length() <= 0) {
				accountNameString = activity.chatItems.get(groupPosition).engine;
			}

			account.setText(accountNameString == null
					|| accountNameString.length() <= 0 ? activity.chatItems
					.get(groupPosition).fallback : accountNameString);
		}

		// VIP标志
		TextView vipText = (TextView) view
				.findViewById(R.id.conversation_detail_vip_textview);
		// The otp value must not be null or equals throws. Only an exact "5" adds the gold badge
		// with 5 px of right padding.
		vipText.setText(activity.app.getChatField(key, "ona"));
		if (activity.app.getChatField(key, "otp").equals("5")) {
			vipText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.gold_badge, 0);
			vipText.setPadding(0, 0, 5, 0);
		}

		// 加入按钮
		TextView join = (TextView) view
				.findViewById(R.id.conversation_detail_join_button);
		join.setVisibility(View.VISIBLE);

		// The listener keeps only groupPosition, so a click refers to whichever item holds that
		// index at the time.
		join.setOnClickListener(new VisitorChatClickListener(this,
				groupPosition));
		view.setLongClickable(true);
		return view;
	}

	/**
	 * 获取子项数量
	 * 
	 * @param groupPosition
	 *            分组位置
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	/**
	 * 获取分组项
	 * 
	 * @param groupPosition
	 *            分组位置
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	/**
	 * 获取分组数
	 */
	@Override
	public int getGroupCount() {
		// A null chatItems gives zero groups. The other methods index chatItems without a null
		// check.
		return activity.chatItems != null ? activity.chatItems.size() : 0;
	}

	/**
	 * 获取分组编号
	 * 
	 * @param groupPosition
	 *            分组位置
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取分组视图
	 * 
	 * @param groupPosition
	 *            分组位置
	 * @param isExpanded
	 *            是否被展开
	 * @param convertView
	 *            可复用的视图
	 * @param parent
	 *            父视图
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.conversation_group, null);
		ImageView iconImageView = (ImageView) view
				.findViewById(R.id.conversation_group_icon_imageview);
		// Channels "msn" and "wechat" (any case) have their own icons. Any other non-empty channel
		// uses the qq icon.
		if (activity.chatItems.get(groupPosition).imType != null
				&& activity.chatItems.get(groupPosition).imType.length() > 0) {
			if (activity.chatItems.get(groupPosition).imType
					.equalsIgnoreCase("msn")) {
				iconImageView.setImageResource(R.drawable.search_engine_msn);
			} else if (activity.chatItems.get(groupPosition).imType
					.equalsIgnoreCase("wechat")) {
				iconImageView.setImageResource(R.drawable.search_engine_wechat);
			} else {
				iconImageView.setImageResource(R.drawable.search_engine_qq);
			}
		} else {
			// Without a channel, the icon is found by reflection, e.g. engine "abc" resolves
			// R.drawable.search_engine_abc. An unknown name throws, is logged, and keeps the
			// layout's icon. Renaming such drawables breaks this lookup.
			String engine = activity.chatItems.get(groupPosition).engine;
			if (engine != null && engine.length() > 0) {
				try {
					final Field field = R.drawable.class
							.getDeclaredField("search_engine_" + engine);
					final int resourceId = field.getInt(null);
					iconImageView.setImageResource(resourceId);
				} catch (Exception e) {
					LiveApplication
							.logWithTime(
									"\u5df2\u6355\u83b7\u7684\u5f02\u5e38:\r\n",
									LiveApplication.stackTraceToString(e));
				}
			} else {
				iconImageView.setImageResource(R.drawable.icon);
			}
		}

		// 访客标题
		TextView nicknameTextView = (TextView) view
				.findViewById(R.id.conversation_group_title_textview);
		// Shows the name, or title when the name is null or empty.
		String nickname = activity.chatItems.get(groupPosition).visitorName;
		nicknameTextView
				.setText(nickname != null && nickname.length() > 0 ? nickname
						: activity.chatItems.get(groupPosition).title);

		// 访客明细
		TextView detailTextView = (TextView) view
				.findViewById(R.id.conversation_group_detail_textview);
		// Channel chats show the account. Otherwise the line is prefix then suffix, or suffix
		// alone, or the ip when both are empty, and it may stay empty.
		if (activity.chatItems.get(groupPosition).imType != null
				&& activity.chatItems.get(groupPosition).imType.length() > 0) {
			detailTextView
					.setText(activity.chatItems.get(groupPosition).im);
		} else {
			StringBuffer buffer = new StringBuffer();
			if (activity.chatItems.get(groupPosition).province != null
					&& activity.chatItems.get(groupPosition).province.length() > 0) {
				buffer.append(activity.chatItems.get(groupPosition).province);

				if (activity.chatItems.get(groupPosition).city != null
						&& activity.chatItems.get(groupPosition).city.length() > 0) {
					buffer.append(activity.chatItems.get(groupPosition).city);
				}
			} else {
				if (activity.chatItems.get(groupPosition).city != null
						&& activity.chatItems.get(groupPosition).city.length() > 0) {
					buffer.append(activity.chatItems.get(groupPosition).city);
				} else {
					if (activity.chatItems.get(groupPosition).ip != null
							&& activity.chatItems.get(groupPosition).ip.length() > 0) {
						buffer.append(activity.chatItems.get(groupPosition).ip);
					}
				}
			}

			detailTextView.setText(buffer.toString());
		}

		ImageButton magnifyButton = (ImageButton) view
				.findViewById(R.id.conversation_group_magnify_image_button);
		// Expanded groups get the down icon and a button that collapses them. Collapsed groups get
		// the up icon and ChatItemClickListener.
		if (isExpanded) {
			magnifyButton.setImageResource(R.drawable.magnify_down);
			view.setBackgroundResource(R.drawable.conversation_header_bg);

			magnifyButton.setOnClickListener(new GroupButtonClickListener(this,
					groupPosition));
		} else {
			magnifyButton.setImageResource(R.drawable.magnify_up);
			view.setBackgroundResource(R.drawable.conversation_header_collapsed_bg);

			magnifyButton.setOnClickListener(new ChatItemClickListener(this,
					groupPosition));
		}

		// 未读消息数
		TextView unreadTextView = (TextView) view
				.findViewById(R.id.conversation_group_unread_textview);
		// A count of 100 or more shows "99+", and 99 shows "99". Zero or less hides the badge but
		// keeps its space (INVISIBLE, not GONE).
		if (activity.chatItems.get(groupPosition).unreadCount > 0) {
			if (activity.chatItems.get(groupPosition).unreadCount >= 100) {
				unreadTextView.setText("99+");
			} else {
				unreadTextView.setText(""
						+ activity.chatItems.get(groupPosition).unreadCount);
			}
		} else {
			unreadTextView.setVisibility(View.INVISIBLE);
		}

		view.setOnClickListener(new ChatItemActionListener(this, groupPosition));
		view.setLongClickable(true);
		return view;
	}

	/**
	 * 指示编号是否稳定
	 */
	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift whenever chatItems changes.
		return false;
	}

	/**
	 * 指示子项是否可被选定
	 * 
	 * @param groupPosition
	 *            分组位置
	 * @param childPosition
	 *            子项位置
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The child row is not selectable; its actions go through the join button.
		return false;
	}
}
