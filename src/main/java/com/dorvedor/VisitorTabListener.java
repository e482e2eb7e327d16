/*
 * Click handler for the visitor tab: installs the visitor title bar layout, switches the TabHost
 * to "visitor" and marks the visitor button active with its colored icon and pressed background
 * while the other four get grey icons and the center shape.
 */
package com.dorvedor;

import android.view.View;

class VisitorTabListener implements View.OnClickListener {
    final MainActivity activity;

    VisitorTabListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final View view ) {
        // Uses the visitor layout and its own resource id; no title text or unread badge is
        // touched afterwards.
        this.activity.setTitleBar( R.layout.title_bar_visitor, 2131493137 );
        this.activity.tabHost.setCurrentTabByTag( "visitor" );
        this.activity.chatTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_chat_grey ), null, null );
        this.activity.visitorTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_visitors ), null, null );
        this.activity.noteTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_note_grey ), null, null );
        this.activity.messageTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_history_grey ), null, null );
        this.activity.settingTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_setting_grey ), null, null );
        this.activity.chatTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.visitorTabButton.setBackgroundResource( R.drawable.bg_topbar_left_shape_pressed );
        this.activity.noteTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.messageTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.settingTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
    }
}
