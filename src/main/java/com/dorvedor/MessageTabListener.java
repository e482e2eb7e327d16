/*
 * Click handler for the message tab: installs the note title bar layout, switches the TabHost to
 * "message", marks the history button active with its colored icon and pressed background while
 * greying the other four, and finally sets the title from app.tabInfo.
 */
package com.dorvedor;

import android.view.View;

class MessageTabListener implements View.OnClickListener {
    final MainActivity activity;

    MessageTabListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final View view ) {
        // The notes tab passes the same layout and resource id, so both tabs share one title bar.
        this.activity.setTitleBar( R.layout.title_bar_note, 2131493325 );
        this.activity.tabHost.setCurrentTabByTag( "message" );
        this.activity.chatTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_chat_grey ), null, null );
        this.activity.visitorTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_visitors_grey ), null, null );
        this.activity.noteTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_note_grey ), null, null );
        this.activity.messageTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_history ), null, null );
        this.activity.settingTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_setting_grey ), null, null );
        this.activity.chatTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.visitorTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.noteTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.messageTabButton.setBackgroundResource( R.drawable.bg_topbar_left_shape_pressed );
        this.activity.settingTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        // The title is set last, after the title bar has been installed and the tab switched.
        this.activity.updateTitle( this.activity.app.tabInfo.getTitle() );
    }
}
