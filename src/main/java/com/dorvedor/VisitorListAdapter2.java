/*
 * Feeds an expandable list from activity.visitors, with one group per visitor and exactly one
 * child holding its details and actions. Group rows show the search-engine icon, name, remark and
 * an arrow; drawing an expanded group records its visitor in selectedVisitorId, and collapsing
 * clears it. The child row depends on activity.mode: mode 1 offers a chat or invite button, while
 * any other mode shows chat fields looked up by the visitor's assignedText. Both views are
 * inflated fresh on every call.
 */
package com.dorvedor;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvedor.utility.GlobalState;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VisitorListAdapter2 extends BaseExpandableListAdapter {
	
	final VisitorActivity activity;
	
	public VisitorListAdapter2(final VisitorActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// With one child per group, the group position alone identifies the child.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		
		View view = null;
		int mode = activity.mode;
		if (activity.mode == 1) {
			view = inflater.inflate(R.layout.visitor_child_chatmode, null);
		} else {
			view = inflater.inflate(R.layout.visitor_child_emailmode, null);
		}
		
		// assignedText serves as the chat id for the field lookups in the non-chat mode.
		String visitorId = activity.visitors.get(groupPosition).visitorId;
		String chatId = activity.visitors.get(groupPosition).assignedText;
		
		// 设置标题
		TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle);
		txtTitle.setText(activity.visitors.get(groupPosition).title);
		
		// 设置来访时间
		TextView txtVisitedTime = (TextView) view.findViewById(R.id.txtVisitedTime);
		try {
			// visitedTime is read as milliseconds since the epoch and shown as local HH:mm. Text
			// that does not parse is caught, and the field keeps its layout text.
			Long date = Long.valueOf(activity.visitors.get(groupPosition).visitedTime);
			Date d = new Date(date.longValue());
			txtVisitedTime.setText(new SimpleDateFormat("HH:mm").format(d) + " " + activity.getResources().getString(R.string.visited_visitor));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		
		// 设置域名或IP
		TextView txtDomain = (TextView) view.findViewById(R.id.txtDomain);
		
		String referer = activity.visitors.get(groupPosition).referer;
		String searchRobot = activity.visitors.get(groupPosition).searchRobot;
		// The referer is shown only when searchRobot is non-empty; otherwise the direct-access
		// label is shown, whatever the referer holds.
		if (searchRobot == null || searchRobot.length() == 0) {
			txtDomain.setText(activity.getResources().getString(R.string.direct_access));
		} else {
			txtDomain.setText(referer);
		}
		
		if (activity.mode == 1) {
			boolean hasChatted = activity.visitors.get(groupPosition).chatting;
			Button btnCreateChat = (Button) view.findViewById(R.id.btnCreateChat);
			// Chatting visitors get the chat button (command 308). Others get the invite button
			// (command 315), which is disabled and grey while GlobalState.inviteEnabled is false.
			if (hasChatted) {
				btnCreateChat.setText(activity.getResources().getString(R.string.chat_btn_text));
				btnCreateChat.setOnClickListener(new VisitorChatClickListener2(this, visitorId));
			} else {
				btnCreateChat.setText(activity.getResources().getString(R.string.invite_btn_text));
				btnCreateChat.setOnClickListener(new VisitorRemoveClickListener(this, visitorId));
				
				if (!GlobalState.inviteEnabled)
				{
					btnCreateChat.setEnabled(false);
					btnCreateChat.setBackgroundColor(Color.GRAY);
				}
			}
		} else {
			// In the non-chat layout this id is read as a TextView, which also fits a Button,
			// since Button extends TextView.
			TextView notation = (TextView) view.findViewById(R.id.btnCreateChat);
			notation.setText(activity.app.getChatField(chatId, "ona"));
			
			String waitingSeconds = activity.app.getChatField(chatId, "otp");
			
			// When the "otp" field equals "5", a warning icon is drawn at the right edge with 5 px
			// of right padding.
			if (waitingSeconds.equals("5")) {
				notation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.warning_indicator, 0);
				notation.setPadding(0, 0, 5, 0);
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// A null list gives zero groups, so the row methods are never asked for a position.
		return (activity.visitors == null) ? 0 : activity.visitors.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.visitor_group, null);
		
		// set search engines image
		ImageView imgSearchRobot = (ImageView) view.findViewById(R.id.imgSearchRobot);
		String searchRobot = activity.visitors.get(groupPosition).searchRobot;
		if (searchRobot != null && searchRobot.length() > 0) {
			try {
				// The icon is found by reflection on R.drawable: searchRobot "abc" needs a field
				// search_engine_abc, and a missing field is caught, leaving the layout's image.
				imgSearchRobot.setImageResource(R.drawable.class.getDeclaredField("search_engine_" + searchRobot).getInt(null));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {
			imgSearchRobot.setImageResource(R.drawable.search_engine_noresp);
		}
		
		// set visitor name
		TextView txtName = (TextView) view.findViewById(R.id.txtName);
		if (activity.visitors.get(groupPosition).name.length() == 0) {
			txtName.setText(activity.visitors.get(groupPosition).visitorId);
		} else {
			txtName.setText(activity.visitors.get(groupPosition).name);
		}
		
		// set visitor remark
		TextView txtRemarks = (TextView) view.findViewById(R.id.txtRemark);
		StringBuffer remark = new StringBuffer();
		// Remark precedence: remark plus remarkDetail joined with no separator (remark "A" and
		// detail "B" give "AB"), else remarkDetail alone, else fallbackRemark, else empty.
		if (activity.visitors.get(groupPosition).remark != null && activity.visitors.get(groupPosition).remark.length() > 0)
		{
			remark.append(activity.visitors.get(groupPosition).remark);
			if (activity.visitors.get(groupPosition).remarkDetail != null && activity.visitors.get(groupPosition).remarkDetail.length() > 0)
			{
				remark.append(activity.visitors.get(groupPosition).remarkDetail);
			}
		}
		else
		{
			if (activity.visitors.get(groupPosition).remarkDetail != null && activity.visitors.get(groupPosition).remarkDetail.length() > 0)
			{
				remark.append(activity.visitors.get(groupPosition).remarkDetail);
			}
			else
			{
				if (activity.visitors.get(groupPosition).fallbackRemark != null && activity.visitors.get(groupPosition).fallbackRemark.length() > 0)
				{
					remark.append(activity.visitors.get(groupPosition).fallbackRemark);
				}
			}
		}
		txtRemarks.setText(remark.toString());
		
		// 设置三角符号
		ImageView imgArrow = (ImageView) view.findViewById(R.id.imgArrow);
		if (isExpanded) {
			imgArrow.setImageResource(R.drawable.arrow_top);
			view.setBackgroundResource(R.drawable.bg_highlight);
			// selectedVisitorId is set while drawing, so it follows whichever group was last drawn
			// expanded.
			activity.selectedVisitorId = activity.visitors.get(groupPosition).visitorId;
		} else {
			imgArrow.setImageResource(R.drawable.arrow_bottom);
			view.setBackgroundResource(R.drawable.bg_light);
		}
		
		// 设置是否是新访客
		ImageView imgNewVisitor = (ImageView) view.findViewById(R.id.imgNewVisitor);
		// The badge appears only in mode 1 for chatting visitors; INVISIBLE keeps its space so
		// rows stay aligned.
		boolean isNewVisitor = (activity.mode == 1 ? activity.visitors.get(groupPosition).chatting : false);
		if (isNewVisitor) {
			imgNewVisitor.setVisibility(View.VISIBLE);
		} else {
			imgNewVisitor.setVisibility(View.INVISIBLE);
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when the visitor list changes, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
		activity.selectedVisitorId = null;
	}

}
