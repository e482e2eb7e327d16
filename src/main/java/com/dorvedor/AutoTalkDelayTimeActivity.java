/*
 * Dialog that edits the repeat interval in a digits-only field prefilled from
 * app.secondaryConfigHelper. Confirm with any non-empty text returns it under "msg" with result
 * code 2, stores it as AutoResponseSlice in secondaryConfigHelper, and starts
 * AutoReplyManager.fetchSettingAsync with a DelayTimeSaveCallback. Cancel and the back key just
 * close it.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorvedor.model.AutoReplyManager;
import com.dorvedor.ui.view.EditTextPreIme;

/**
 * 功能描述：自定义自动重说时间的界面。
 */
public class AutoTalkDelayTimeActivity extends Activity implements View.OnClickListener {

    private Button cancelButton = null;
    private Button confirmButton = null;
    EditTextPreIme inputEdit = null;
    /**
     * Package-private like inputEdit, so the helpers built with this activity in onCreate can read
     * these bounds.
     */
    int maxDelay = 600;
    int minDelay = 1;
    /**
     * Result code 2 marks the interval dialog for the caller.
     */
    private final int resultCode = 2;
    LiveApplication app = null;
    int toastDelay = 3000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_button:

                // 按钮监听事件
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    LiveApplication.showToast(getResources().getString(R.string.input_can_not_be_empty), toastDelay, this);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("msg", inputEdit.getText().toString());
                    setResult(resultCode, intent);
                    // The statements below still run after finish(), which only schedules the
                    // close.
                    finish();

                    app.secondaryConfigHelper.setAutoResponseSlice(inputEdit.getText().toString());
                    AutoReplyManager autoReplyManager = new AutoReplyManager(getApplicationContext());

                    autoReplyManager.fetchSettingAsync(new DelayTimeSaveCallback(this));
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
        setContentView(R.layout.delay_time_dialog_view);

        app = (LiveApplication) getApplication();
        //按钮初始化
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        inputEdit = (EditTextPreIme) findViewById(R.id.delay_time_view);
        //进行过滤，只能输入以下字符！
        inputEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        // The digits-only listener set just above limits typed keys; the prefill comes from
        // secondaryConfigHelper, or is empty when it is null.
        inputEdit.setText(app.secondaryConfigHelper == null ? "" : app.secondaryConfigHelper.getAutoResponseSlice());
        inputEdit.setSelection(inputEdit.getText().length());
        // Focus changes go to SoftInputFocusListener, which receives this activity.
        inputEdit.setOnFocusChangeListener(new SoftInputFocusListener(this));

        // Added after setText, so the prefill does not reach the watcher.
        inputEdit.addTextChangedListener(new DelayTimeWatcher(this));
    }


    /**
     * 拦截系统返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finish();
            // Consumes only the first back key-down; repeats from a held key fall through to the
            // default handling.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
