/*
 * Click handler for the chat tab button: switches the main TabHost to the "chat" tab and restyles
 * all five top-bar buttons so only the chat button shows its active icon and pressed background.
 * Unlike the other tab listeners here, it leaves the title bar and title unchanged.
 */
package com.dorvedor;

import android.view.View;

class ChatTabListener implements View.OnClickListener {
    final MainActivity activity;

    ChatTabListener( final MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick( final View view ) {
        // Every button's icon and background are set, not just the old and new tab, so the bar
        // comes out right whichever tab was active before.
        this.activity.tabHost.setCurrentTabByTag( "chat" );
        this.activity.chatTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_chat ), null, null );
        this.activity.visitorTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_visitors_grey ), null, null );
        this.activity.noteTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_note_grey ), null, null );
        this.activity.messageTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_history_grey ), null, null );
        this.activity.settingTabButton.setCompoundDrawablesWithIntrinsicBounds( null, this.activity.getResources().getDrawable( R.drawable.main_setting_grey ), null, null );
        this.activity.chatTabButton.setBackgroundResource( R.drawable.bg_topbar_left_shape_pressed );
        this.activity.visitorTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.noteTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.messageTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
        this.activity.settingTabButton.setBackgroundResource( R.drawable.bg_topbar_center_shape );
    }
}
