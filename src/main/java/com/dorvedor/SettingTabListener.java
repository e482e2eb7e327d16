/*
 * Click handler for the setting tab: installs the setting title bar layout, switches the TabHost
 * to "setting", marks the setting button active with its colored icon and pressed background while
 * greying the other four, and hides the setting tab's unread badge.
 */
package com.dorvedor;

import android.view.View;
import android.widget.TextView;

class SettingTabListener implements View.OnClickListener {
    final MainActivity activity;

    SettingTabListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final View view ) {
        // Uses its own title bar layout and resource id; unlike the notes and message tabs, no
        // title text is set afterwards.
        this.activity.setTitleBar( R.layout.title_bar_setting, 2131493104 );
        // The tab switch comes after the title bar change, the same order the notes, message and
        // visitor tabs use.
        this.activity.tabHost.setCurrentTabByTag( "setting" );
        this.activity.chatTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_chat_grey ), null, null );
        this.activity.visitorTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_visitors_grey ), null, null );
        this.activity.noteTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_note_grey ), null, null );
        this.activity.messageTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_history_grey ), null, null );
        this.activity.settingTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_setting ), null, null );
        this.activity.chatTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.visitorTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.noteTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.messageTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.settingTabButton.setBackgroundResource( R.drawable.bg_topbar_left_shape_pressed );
        ( (TextView) this.activity.findViewById( R.id.settingTabUnReadMessage ) ).setVisibility( View.GONE );
    }
}
