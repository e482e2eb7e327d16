/*
 * Dialog that edits the repeat count in a digits-only field, prefilled from
 * app.secondaryConfigHelper or with 3 when that is null. Confirm with non-empty text returns it
 * under "msg" with result code 3, stores it as AutoResponseCount, and starts
 * AutoReplyManager.fetchSettingAsync with a NumberSaveCallback. Cancel and the back key close it
 * without a result.
 */
package com.dorvedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorvedor.model.AutoReplyManager;
import com.dorvedor.ui.view.EditTextPreIme;

/**
 * 功能描述：自定义自动重说的次数。
 */
public class AutoTalkNumberActivity extends Activity implements View.OnClickListener {

    EditTextPreIme inputEdit = null;
    private Button cancelButton = null;
    private Button confirmButton = null;
    /**
     * Bounds of 1 to 600 are package-private so the listeners created with this activity can read
     * them; onClick does not compare against them.
     */
    int minCount = 1;
    int maxCount = 600;
    /**
     * Result code 3 marks the count dialog for the caller.
     */
    private final int resultCode = 3;
    /**
     * Prefill used only when secondaryConfigHelper is null.
     */
    private int defaultCount = 3;
    LiveApplication app = null;
    int toastDelay = 3000;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.confirm_button:

                // 按钮监听事件
                if (TextUtils.isEmpty(inputEdit.getText())) {
                    // Empty input is rejected with a 3000 ms toast; any digit string, including 0,
                    // passes.
                    LiveApplication.showToast(getResources().getString(R.string.input_can_not_be_empty), 3000, this);
                    return;
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("msg", inputEdit.getText().toString());
                    setResult(resultCode, intent);
                    // finish() only schedules the close, so the store and fetch below still run.
                    finish();

                    app.secondaryConfigHelper.setAutoResponseCount(inputEdit.getText().toString());
                    AutoReplyManager autoReplyManager = new AutoReplyManager(getApplicationContext());

                    autoReplyManager.fetchSettingAsync(new NumberSaveCallback(this));
                }

                break;
            case R.id.cancel_button:

                finish();

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.number_dialog_view);

        app = (LiveApplication) getApplication();

        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);

        inputEdit = (EditTextPreIme) findViewById(R.id.number_view);

        // The DigitsKeyListener set after the phone input type limits typed characters to the ten
        // digits.
        inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        //进行过滤，只能输入以下字符！
        inputEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
        inputEdit.setOnFocusChangeListener(new NumberFocusListener(this));
        // Set after the focus listener but before the text watcher, so the prefill does not
        // trigger the watcher; no cursor position is set here.
        inputEdit.setText(app.secondaryConfigHelper == null ? Integer.toString(defaultCount) : app.secondaryConfigHelper.getAutoResponseCount());
        inputEdit.addTextChangedListener(new NumberTextWatcher(this));
    }


    /**
     * 拦截系统返回按钮事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first back key-down closes the dialog and is consumed; held-key repeats go
            // to the default handling.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
