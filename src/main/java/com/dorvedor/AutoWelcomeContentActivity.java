/*
 * Dialog that edits the welcome text, reusing the custom_input_dialog_view layout with its title
 * replaced by set_automatic_welcome. It opens prefilled from app.secondaryConfigHelper with an
 * "n/120" counter. Confirm with non-blank text returns it under "msg" with result code 4, stores
 * it as WelcomeContent, and starts AutoReplyManager.fetchSettingAsync with a
 * WelcomeContentSaveCallback. Cancel and the back key close it without data.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvedor.model.AutoReplyManager;
import com.dorvedor.ui.view.EditTextPreIme;

/**
 * 功能描述：自定义自动欢迎内容的界面。
 */
public class AutoWelcomeContentActivity extends Activity implements View.OnClickListener {

    /**
     * Shown as the counter's denominator, for example "0/120" for an empty prefill.
     */
    int maxLength = 120;
    TextView countView;
    private Button cancelButton = null;
    EditTextPreIme inputEdit = null;
    private Button confirmButton = null;
    /**
     * Result code 4 marks the welcome dialog for the caller.
     */
    private final int resultCode = 4;
    LiveApplication app = null;
    private TextView titleView = null;
    int toastDelay = 3000;

    /**
     * Builds the counter text: (12, 120) gives "12/120".
     */
    final String formatCount(int currentCount, int totalCount) {
        StringBuffer buffer = new StringBuffer(Integer.toString(currentCount));
        buffer.append("/").append(Integer.toString(totalCount));
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_button:

                // 按钮监听事件
                if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    LiveApplication.showToast(getResources().getString(R.string.please_input_content), toastDelay, this);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("msg", inputEdit.getText().toString());
                    setResult(resultCode, intent);
                    // finish() does not end this method; the text is still stored and the fetch
                    // started afterwards.
                    finish();

                    app.secondaryConfigHelper.setWelcomeContent(inputEdit.getText().toString());
                    AutoReplyManager autoReplyManager = new AutoReplyManager(getApplicationContext());

                    autoReplyManager.fetchSettingAsync(new WelcomeContentSaveCallback(this));
                }

                break;

            case R.id.cancel_button:
                // 退出对话
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_input_dialog_view);

        app = (LiveApplication) getApplication();

        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title_view);
        // The shared layout's title is replaced here so the dialog reads as the welcome editor.
        titleView.setText(getResources().getString(R.string.set_automatic_welcome));

        inputEdit = (EditTextPreIme) findViewById(R.id.input_view);
        // A null secondaryConfigHelper gives an empty field; the cursor then goes to the end of
        // the prefill.
        inputEdit.setText(app.secondaryConfigHelper == null ? "" : app.secondaryConfigHelper.getWelcomeContent());
        inputEdit.setSelection(inputEdit.getText().length());

        countView = (TextView) findViewById(R.id.text_view);
        countView.setText(formatCount(inputEdit.getText().length(), maxLength));

        // Registered last so the setText above does not fire it; countView and maxLength are
        // reachable through the activity passed in.
        inputEdit.addTextChangedListener(new WelcomeContentWatcher(this));
    }


    /**
     * 拦截系统返回按钮事件
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key-down closes the dialog and is consumed; held-key repeats go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




}
