/*
 * Dialog that edits the response text. It opens prefilled from app.secondaryConfigHelper with a
 * length counter. On confirm it returns the text under the "msg" extra with result code 1, stores
 * it in secondaryConfigHelper, and starts AutoReplyManager.fetchSettingAsync with an
 * AutoTalkResultHandler. Cancel and the back key close it without returning data.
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
 * 功能描述：自定义自动重说内容的界面。
 */
public class AutoTalkContentActivity extends Activity implements View.OnClickListener {

    TextView countView;
    EditTextPreIme inputEdit = null;
    /**
     * Shown as the counter's denominator, for example "5/120".
     */
    int maxLength = 120;
    private Button cancelButton = null;
    private Button confirmButton = null;
    LiveApplication app = null;
    /**
     * Result code 1 tells the caller the text came from this dialog; the sibling dialogs use 2, 3
     * and 4.
     */
    private final int resultCode = 1;
    int toastDelay = 3000;

    /**
     * Joins the two counts with a slash: (5, 120) gives "5/120".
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
                    // finish() only schedules the close; the statements after it still run in this
                    // call.
                    finish();

                    app.secondaryConfigHelper.setResponseContent(inputEdit.getText().toString());
                    AutoReplyManager autoReplyManager = new AutoReplyManager(getApplicationContext());

                    autoReplyManager.fetchSettingAsync(new AutoTalkResultHandler(this));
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

        //确认按钮初始化
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        //取消按钮初始化
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        //监听输入框
        inputEdit = (EditTextPreIme) findViewById(R.id.input_view);


        // A null secondaryConfigHelper leaves the field empty; the cursor then moves to the end of
        // whatever was set.
        inputEdit.setText(app.secondaryConfigHelper == null ? "" : app.secondaryConfigHelper.getResponseContent());
        inputEdit.setSelection(inputEdit.getText().length());

        countView = (TextView) findViewById(R.id.text_view);

        countView.setText(formatCount(inputEdit.getText().length(), maxLength));

        // Registered after setText, so the prefill does not trigger the watcher; countView and
        // maxLength are reachable through the activity passed in.
        inputEdit.addTextChangedListener(new AutoTalkTextWatcher(this));
    }


    /**
     * 拦截系统返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key closes the dialog and is consumed; repeats from
        // a held key go to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
