/*
 * Edits the automatic-response settings (on/off switch, response text, interval and repeat count)
 * in a screen hosted by a SettingActivityGroup under MainActivity, and uses MainActivity's action
 * button as the submit control. onCreate fills the form from app.configHelper, but only when a
 * saved JSON copy exists in TokenPreferences. onClick validates the fields, writes them into
 * app.configHelper, saves that object as Gson JSON, and hands a cmd=373 query URL to
 * AutoActivityRequestTask on a new thread. handler acts on a message with what 103: on the text
 * "OK" it writes the form values into configHelper and saves them again. The enabled flag is
 * shared by the submit path, the keySwitch toggle and handler.
 */
package com.dorvedor;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorvedor.util.TokenPreferences;
import com.dorvedor.util.WelcomeInfo;

/**
 * 功能描述： 设置界面。
 */
public class AutoActivity extends Live800Activity implements View.OnClickListener {

    /**
     * Belongs to MainActivity's layout, not this activity's, so onCreate looks it up through
     * mainActivity.
     */
    private Button submitButton = null;// 提交按钮
    private SettingActivityGroup settingGroup = null;
    private MainActivity mainActivity = null;
    /**
     * Receives the parsed stored JSON in onCreate; the form itself is filled from
     * app.configHelper.
     */
    public WelcomeInfo autoConfig = null;
    private LiveApplication app = null;
    private EditText timeAfterCloseDialog = null;
    private EditText timeRepetitionTimes = null;
    private Spinner automaticRepetitionType = null;
    EditText submitContent = null;
    private TextView titleView1 = null;
    private TextView titleView2 = null;
    private TextView titleView3 = null;
    private TextView titleView4 = null;
    /**
     * Mirrors the spinner, where position 1 means on. onCreate sets it from the stored config, the
     * keySwitch case flips it, submit recomputes it from the spinner, and handler reads it when
     * storing the result.
     */
    private boolean enabled = false;//开关
    /**
     * Upper bound, in characters, for the response text on submit; a longer entry is rejected with
     * a toast, not cut.
     */
    private int contentMaxLength = 30;
    /**
     * Largest interval accepted on submit; empty and 0 are also rejected, so the valid range is 1
     * to 300.
     */
    private int timeMaxLength = 300;
    /**
     * Together with time2Min, a repeat count passes only if it is not 0 and not above 10.
     */
    private int time2Max = 10;
    private int time2Min = 0;
    /**
     * Flag strings written to configHelper and sent as query values: "1" for on, "0" for off.
     */
    private String enableStr = "1";
    private String disableStr = "0";
    /**
     * Sent as AcceptRequestSlice on every submit, and also the fallback for AutoResponseSlice when
     * the stored interval is empty.
     */
    private String acceptRequestSlice = "60";
    /**
     * Fallback sent as AutoResponseCnt when the stored count is empty.
     */
    private String autoResponseCount = "3";

    /**
     * Runs the request task on a new thread so the UI thread does not wait on it; each submit
     * starts another thread, and nothing here waits for or cancels earlier ones.
     */
    private void sendRequest(String url, LiveApplication app) {
        AutoActivityRequestTask loginRequestTask = new AutoActivityRequestTask(this, url, app);

        new Thread(loginRequestTask).start();
    }

    /**
     * 获取当前屏幕的宽度
     */
    private int getScreenWidth(Context mContext) {
        // Pixel width of the default display as reported by WindowManager.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 根据屏幕的宽度和密度缩放字体大小
     *
     * @param defaultSize    原设计文字大小
     * @param defaultWidth   原设计屏幕宽度
     * @param defaultDensity 原设计密度
     * @return 缩放后的文字大小
     */
    public float scaleTextSize(int defaultSize, int defaultWidth, float defaultDensity) {
        /* 公式：文字大小(px) × 屏幕实际宽度与默认宽度的比值 × 实际密度与默认密度的比值  */
        return sp2px(this, defaultSize)
                * (getScreenWidth(this) / defaultWidth * (getDensity(this) / defaultDensity));
    }

    /**
     * 获取当前分辨率的密度
     */
    @SuppressWarnings("unused")
    public float getDensity(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public float sp2px(Context context, float spValue) {
        // Multiplies by scaledDensity, which includes the user's font-size setting, then adds 0.5.
        // The result stays a float, so 12 sp at scaledDensity 3.0 gives 36.5 px.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale + 0.5f;
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and keySwitch ids are handled; any other id returns without
        // effect.
        switch (v.getId()) {
            case R.id.action_btn: // 提交
                // The trimmed text must be non-empty, but the 30-character limit is checked on the
                // untrimmed text, so surrounding spaces count toward it.
                if (null == submitContent.getText().toString() || submitContent.getText().toString().trim().length() == 0 || submitContent.getText().toString().length() > contentMaxLength) {
                    Toast.makeText(this, getResources().getString(R.string.please_input_right_content), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(timeAfterCloseDialog.getText().toString()) || Integer.parseInt(timeAfterCloseDialog.getText().toString()) == 0 || Integer.parseInt(timeAfterCloseDialog.getText().toString()) > timeMaxLength) {
                    // Reached when the interval is empty, parses to 0, or exceeds 300; for
                    // example, 0 and 301 fail, while 1 and 300 pass.
                    Toast.makeText(this, getResources().getString(R.string.please_input_interval_time), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(timeRepetitionTimes.getText().toString()) || Integer.parseInt(timeRepetitionTimes.getText().toString()) == time2Min || Integer.parseInt(timeRepetitionTimes.getText().toString()) > time2Max) {
                    // Reached when the repeat count is empty, equals time2Min (0) or exceeds 10;
                    // only 1 through 10 pass.
                    Toast.makeText(this, getResources().getString(R.string.please_input_repeat_times), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The values are written and persisted before the request is sent, so they are
                    // stored even if the server later rejects them. The switch's "On" row enables.
                    enabled = automaticRepetitionType.getSelectedItemPosition() == 1;
                    app.configHelper.setEnableAutoResponse(enabled ? enableStr : disableStr);
                    app.configHelper.setResponseContent(submitContent.getText() == null ? "" : submitContent.getText().toString());
                    app.configHelper.setAutoResponseSlice(timeAfterCloseDialog.getText() == null ? "0" : timeAfterCloseDialog.getText().toString());
                    app.configHelper.setAutoResponseCount(timeRepetitionTimes.getText() == null ? "0" : timeRepetitionTimes.getText().toString());
                    // Serializes the whole configHelper object, so the welcome and accept-request
                    // fields it holds are saved alongside the four just set.
                    String sd = new Gson().toJson(app.configHelper);
                    TokenPreferences.setAdout(AutoActivity.this, sd);

                    // Value for the oid parameter, read from the static
                    // LiveApplication.pendingText.
                    String Oid = LiveApplication.pendingText;
                    // Settings not edited on this screen come from configHelper; when empty they
                    // fall back to "1" (on) or to the default welcome text.
                    String welcomeFlag = TextUtils.isEmpty(app.configHelper.getEnableAutoWelcome()) ? enableStr : app.configHelper.getEnableAutoWelcome();// 自动欢迎语开关
                    String welcomeContent = TextUtils.isEmpty(app.configHelper.getWelcomeContent()) ? getResources().getString(R.string.default_welcome_language_content) : app.configHelper.getWelcomeContent();// 欢迎语内容
                    String autoRequestFlag = TextUtils.isEmpty(app.configHelper.getEnableAutoRequest()) ? enableStr : app.configHelper.getEnableAutoRequest();// 自动接受请求开关
                    // Always the fixed "60", never a stored value.
                    String acceptRequestSliceValue = acceptRequestSlice;// 接受请求间隔
                    // Only a null flag falls back to "0"; an empty string is sent as it is.
                    String enableAutoResponse = null == app.configHelper.getEnableAutoResponse() ? disableStr : app.configHelper.getEnableAutoResponse();// 自动重说开关
                    String responseContent = TextUtils.isEmpty(app.configHelper.getResponseContent()) ? getResources().getString(R.string.default_welcome_language_content) : app.configHelper.getResponseContent();// 重说的内容
                    // An empty stored interval falls back to "60", and an empty count falls back
                    // to "3".
                    String autoResponseSlice = TextUtils.isEmpty(app.configHelper.getAutoResponseSlice()) ? acceptRequestSlice : app.configHelper.getAutoResponseSlice();// 重说的时间
                    String autoResponseCnt = TextUtils.isEmpty(app.configHelper.getAutoResponseCount()) ? autoResponseCount : app.configHelper.getAutoResponseCount();// 重说的次数

                    // The content values are encoded before they are appended to the query string.
                    String url = app.getLoginUrl() + "/OperatorServer?cmd=373&oid=" + Oid + "&EnableAutoWelcome=" + welcomeFlag + "&WelcomeContent=" + Uri.encode(welcomeContent) + "&EnableAutoRequest=" + autoRequestFlag + "&AcceptRequestSlice=" + acceptRequestSliceValue + "&EnableAutoResponse=" + enableAutoResponse + "&ResponseContent=" + Uri.encode(responseContent) + "&AutoResponseSlice=" + autoResponseSlice + "&AutoResponseCnt=" + autoResponseCnt;
                    // Flags and numbers go into the URL unencoded; only the two text values pass
                    // through Uri.encode, giving a tail such as
                    // "&AutoResponseSlice=60&AutoResponseCnt=3".
                    sendRequest(url, app);
                    // Returning here keeps control from falling through into the keySwitch case
                    // below.
                    return;
                }

            // Flips enabled and swaps the spinner background between button_g (off) and button_r
            // (on). The spinner selection is not changed, and a later submit recomputes enabled
            // from that selection.
            case R.id.keySwitch:

                if (enabled) {
                    enabled = false;
                    automaticRepetitionType.setBackgroundResource(R.drawable.button_g);
                } else {
                    enabled = true;
                    automaticRepetitionType.setBackgroundResource(R.drawable.button_r);
                }
                return;
            default:
                return;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates with the parent's inflater, so this activity must be embedded in an
        // ActivityGroup. The casts below also need that parent to be a SettingActivityGroup whose
        // own parent is a MainActivity; otherwise a ClassCastException is thrown.
        View rootView = LayoutInflater.from(getParent()).inflate(R.layout.auto_activity, null);
        setContentView(rootView);
        //获取 APP
        app = (LiveApplication) getApplication();

        settingGroup = (SettingActivityGroup) AutoActivity.this.getParent();
        mainActivity = (MainActivity) settingGroup.getParent();

        // The submit button sits in MainActivity's layout, so this screen registers itself as that
        // button's click listener.
        submitButton = (Button) mainActivity.findViewById(R.id.action_btn);

        titleView1 = (TextView) findViewById(R.id.titleView1);
        titleView2 = (TextView) findViewById(R.id.titleView2);
        titleView3 = (TextView) findViewById(R.id.titleView3);
        titleView4 = (TextView) findViewById(R.id.titleView4);

        timeAfterCloseDialog = (EditText) findViewById(R.id.timeAfterCloseDialog);
        timeRepetitionTimes = (EditText) findViewById(R.id.timeRepetitionTimes);
        automaticRepetitionType = (Spinner) findViewById(R.id.keySwitch);
        submitContent = (EditText) findViewById(R.id.submitContent);

        // Seeds the default text only when the layout leaves the field empty; stored settings may
        // overwrite it further down.
        if (TextUtils.isEmpty(submitContent.getText())) {
            submitContent.setText(getResources().getString(R.string.default_welcome_language_content));
        }

        // defaultWidth is the current screen width, so the integer width ratio is 1 and the size
        // becomes sp2px(12) × density / 3. At density and scaledDensity 3 that is 36.5 px; at 2
        // and 2 it is 24.5 × 2/3 ≈ 16.3 px.
        titleView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(12, getScreenWidth(this), 3));
        titleView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(12, getScreenWidth(this), 3));
        titleView3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(12, getScreenWidth(this), 3));
        titleView4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleTextSize(12, getScreenWidth(this), 3));

        // 为提交按钮添加事件！
        submitButton.setOnClickListener(this);


        // Filled from R.array.labels in order; onClick and the final setSelection treat position 1
        // as on and anything else as off.
        ArrayAdapter<String> adp = new ArrayAdapter<String>(this, R.layout.custome_spinner_item);
        String[] arr = getResources().getStringArray(R.array.labels);

        for (int i = 0; i < arr.length; i++) {
            adp.add(arr[i]);
        }
        adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //绑定 Adapter到控件
        automaticRepetitionType.setAdapter(adp);
        // Starts off, and stays off unless a stored config exists and its flag is "1".
        enabled = false;
        // JSON written by an earlier submit or a successful result; empty when nothing has been
        // saved.
        String wi = TokenPreferences.getAdout(this);

        submitButton.setText(getResources().getString(R.string.login_submit));


        Gson gson = new Gson();

        // The form fields are read from app.configHelper, not from the just-parsed autoConfig, so
        // the stored JSON only decides whether they are loaded.
        if (!TextUtils.isEmpty(wi)) {
            autoConfig = gson.fromJson(wi, WelcomeInfo.class);
            // Only the exact string "1" turns the switch on; null, empty or any other value leaves
            // it off.
            if (!TextUtils.isEmpty(app.configHelper.getEnableAutoResponse()) && app.configHelper.getEnableAutoResponse().equals("1")) {
                enabled = true;
            } else {
                enabled = false;
            }


            // These replace the default text set earlier, even when the stored values are empty.
            submitContent.setText(app.configHelper.getResponseContent());
            timeAfterCloseDialog.setText(app.configHelper.getAutoResponseSlice());
            timeRepetitionTimes.setText(app.configHelper.getAutoResponseCount());
        }
        // Applies the loaded flag to the spinner: position 1 for on, 0 for off.
        automaticRepetitionType.setSelection(enabled ? 1 : 0);

    }

    /**
     * Created while the activity is constructed on the UI thread, so its messages are handled
     * there and may touch views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Case 103 expects the result text in obj; a null obj is treated as empty.
                case 103:
                    String detial = null == msg.obj ? "" : msg.obj.toString();
                    if (null == detial || "".equals(detial)) {
                        Toast.makeText(AutoActivity.this, getResources().getString(R.string.response_content_is_null), Toast.LENGTH_SHORT).show();
                    } else if ("OK".equals(detial)) {
                        app.configHelper.setEnableAutoResponse(enabled ? enableStr : disableStr);
                        app.configHelper.setResponseContent(null == submitContent.getText() || "".equals(submitContent.getText()) ? "" : submitContent.getText().toString());
                        // The fallbacks here apply only when getText returns null: "" for the
                        // interval and "0" for the count.
                        app.configHelper.setAutoResponseSlice(null == timeAfterCloseDialog.getText() || "".equals(timeAfterCloseDialog.getText()) ? "" : timeAfterCloseDialog.getText().toString());
                        app.configHelper.setAutoResponseCount(null == timeRepetitionTimes.getText() || "".equals(timeRepetitionTimes.getText()) ? "0" : timeRepetitionTimes.getText().toString());
                        String s = new Gson().toJson(app.configHelper);
                        TokenPreferences.setAdout(AutoActivity.this, s);
                        Toast.makeText(AutoActivity.this, getResources().getString(R.string.is_submit), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other non-empty text is reported as a failure and leaves the saved
                        // settings unchanged.
                        Toast.makeText(AutoActivity.this, getResources().getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Any message code other than 103 is also reported as a failure.
                default:
                    Toast.makeText(AutoActivity.this, getResources().getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * All three callbacks are empty, so attaching this watcher would have no effect.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    };
}
