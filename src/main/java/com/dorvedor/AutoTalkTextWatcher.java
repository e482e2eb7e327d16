/*
 * Holds the auto-talk input to activity.maxLength characters and keeps the counter text in step
 * with it; only onTextChanged does any work. Text longer than the limit is cut back, the counter
 * is pinned at the maximum, a toast is shown and the cursor is moved to the end.
 */
package com.dorvedor;

import android.text.Editable;

class AutoTalkTextWatcher
    implements android.text.TextWatcher
{

    AutoTalkTextWatcher(AutoTalkContentActivity autotalkcontentactivity)
    {
        activity = autotalkcontentactivity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if(charsequence.length() <= activity.maxLength)
        {
            activity.countView.setText(activity.formatCount(charsequence.length(), activity.maxLength));
        } else
        {
            activity.countView.setText(activity.formatCount(activity.maxLength, activity.maxLength));
            // Setting the shortened text fires onTextChanged again, but its length now equals
            // maxLength, so the first branch runs and the cycle ends. Example: with maxLength 140,
            // a 145-character paste keeps the first 140.
            activity.inputEdit.setText(charsequence.subSequence(0, activity.maxLength));
            LiveApplication.showToast(activity.getResources().getString(0x7f0500df), activity.toastDelay, activity);
            // Puts the cursor after the last kept character.
            activity.inputEdit.setSelection(activity.inputEdit.getText().length());
        }
    }

    final AutoTalkContentActivity activity;
}
