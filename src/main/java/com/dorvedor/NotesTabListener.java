/*
 * Click handler for the notes tab: installs the note title bar, switches the TabHost to "notes",
 * marks the note button active with its colored icon and pressed background while greying the
 * other four, hides the note tab's unread badge and sets the title from app.tabInfo.
 */
package com.dorvedor;

import android.view.View;
import android.widget.TextView;

class NotesTabListener implements View.OnClickListener {
    final MainActivity activity;

    NotesTabListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final View view ) {
        // Same title bar layout and resource id as the message tab.
        this.activity.setTitleBar( R.layout.title_bar_note, 2131493325 );
        this.activity.tabHost.setCurrentTabByTag( "notes" );
        this.activity.chatTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_chat_grey ), null, null );
        this.activity.visitorTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_visitors_grey ), null, null );
        this.activity.noteTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_note ), null, null );
        this.activity.messageTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_history_grey ), null, null );
        this.activity.settingTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_setting_grey ), null, null );
        this.activity.chatTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.visitorTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.noteTabButton.setBackgroundResource( R.drawable.bg_topbar_left_shape_pressed );
        this.activity.messageTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.settingTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        ( (TextView) this.activity.findViewById( R.id.noteTabUnReadMessage ) ).setVisibility( View.GONE );
        // The title comes from app.tabInfo, the same source the message tab reads, and is set
        // after the badge is hidden.
        this.activity.updateTitle( this.activity.app.tabInfo.getTitle() );
    }
}
