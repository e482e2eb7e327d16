/*
 * Demo launcher screen that lets the user pick one of four preset identities, shows which one is
 * current, and either starts the LIVManager service with values typed into the form or deletes
 * stored messages for the current identity. The Tag field holds the choice, and onClick changes it
 * or acts on it. getLivUserInfo turns Tag into a LIVUserInfo and stores it in the LIVChaterData
 * singleton, and userInit refreshes the label after every click.
 */
package ralredor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ralredor.live800sdk.config.LIVConstant;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.listener.LIVDelateListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.request.LIVUserInfo;
import ralredor.ui.view.color.LIVColor;

public class UserActivity extends Activity implements View.OnClickListener {
    private TextView selectionBtn = null;
    private TextView liv_user = null;
    private TextView liv_user1 = null;
    private TextView liv_user2 = null;
    private TextView liv_user3 = null;
    private TextView liv_user0 = null;
    private TextView delete = null;
    private EditText appkey;
    private EditText host;
    private EditText operatorId;
    private EditText skillId;
    private EditText ohter;
    /**
     * Selected preset, 0 to 3 as set by onClick; 0 is the guest identity with an empty user id,
     * which the delete branch treats as anonymous.
     */
    int Tag = 0;

    /**
     * Builds a new LIVUserInfo for the current Tag and also registers it as the active user in
     * LIVChaterData, so calling it changes shared state beyond the returned value.
     */
    private LIVUserInfo getLivUserInfo() {
        LIVUserInfo user;
        user = new LIVUserInfo();
        String userId = "";
        String img = "";
        String nickname = "";
        switch (Tag) {
            case 0:
                userId = "";
                img = "http://cdn5.lizhi.fm/radio_cover/2014/06/25/12537347230036996_320x320.jpg";
                nickname = "匿名";
                break;
            case 1:
                userId = "1231231231234_aa1";
                img = "http://g.hiphotos.baidu.com/zhidao/pic/item/c8177f3e6709c93d3ed256fd9c3df8dcd1005493.jpg";
                nickname = "user1";

                break;
            case 2:
                userId = "1231231231234_bb1";
                img = "http://diy.qqjay.com/u/files/2012/1102/264c66ece24e11b925054578eca54eeb.jpg";
                nickname = "user2";
                break;
            case 3:
                userId = "1231231231234_cc1";
                img = "http://g.hiphotos.baidu.com/zhidao/pic/item/3ac79f3df8dcd1000494cf31718b4710b9122f91.jpg";
                nickname = "user3";
                break;
            // A Tag outside 0 to 3 leaves id, name and photo all empty, giving the same empty id
            // as the guest case.
            default:
                break;
        }
        user.setUserId(userId);
        user.setName(nickname);
        user.setUserPhotoWebUrl(img);
        LIVChaterData.getInstance().setInfo(user);
        return user;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            // The button found as selectionBtn: every form field is read at click time, with an
            // empty string when getText returns null.
            case 2131493215:
            {

                LIVUserInfo user = getLivUserInfo();
                String other = (ohter.getText() == null) ? "" : ohter.getText().toString();
                String operatorId1 = (operatorId.getText() == null) ? "" : operatorId.getText().toString();
                String skillId1 = (skillId.getText() == null) ? "" : skillId.getText().toString();
                user.setOther(other);
                String host1 = (host.getText() == null) ? "" : host.getText().toString();
                String appkey1 = (appkey.getText() == null) ? "" : appkey.getText().toString();
                // The static host and app key are assigned before startService so the call sees
                // the values just typed; being static, they also stay set for any later use.
                LIVConstant.HOST = host1;
                LIVConstant.APPKEY = appkey1;
                LIVManager.getInstance().startService(this, user, operatorId1, skillId1, "");
            }
            break;
            // The four user buttons, liv_user0 to liv_user3, only change Tag; the label is updated
            // by userInit after the switch.
            case 2131493220: {
                Tag = 0;
            }
            break;
            case 2131493219: {
                Tag = 1;
            }
            break;
            case 2131493218: {
                Tag = 2;
            }
            break;
            case 2131493217: {
                Tag = 3;
            }
            break;
            case 2131493221: {
                // An empty user id, as with the guest Tag 0, deletes anonymous messages; otherwise
                // the messages stored for that user id are deleted, and both listeners ignore the
                // outcome.
                LIVUserInfo user1 = getLivUserInfo();
                if (TextUtils.isEmpty(user1.getUserId())) {
                    LIVManager.getInstance().deleteMessageForAnonymous(new LIVDelateListener() {

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {

                        }
                    });
                } else {
                    LIVManager.getInstance().deleteMessageForUser(LIVChaterData.getInstance().getContext(),
                            user1.getUserId(),
                            new LIVDelateListener() {

                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onError() {

                                }
                            });
                }
            }
            break;
            default:
                break;
        }
        // Runs after every click, so the label follows any Tag change made above.
        userInit();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Finish a second launcher instance when the task already exists
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Only a launcher MAIN intent is dropped; other intents that open this activity inside
            // an existing task still show it.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                // super.onCreate must still run before finish, because an Activity subclass's
                // onCreate is required to call through to it.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(2130903136);
        liv_user = (TextView) findViewById(2131493216);
        liv_user1 = (TextView) findViewById(2131493219);
        liv_user2 = (TextView) findViewById(2131493218);
        liv_user3 = (TextView) findViewById(2131493217);
        liv_user0 = (TextView) findViewById(2131493220);
        delete = (TextView) findViewById(2131493221);
        appkey = (EditText) findViewById(2131493222);
        host = (EditText) findViewById(2131493223);
        operatorId = (EditText) findViewById(2131493224);
        skillId = (EditText) findViewById(2131493225);
        ohter = (EditText) findViewById(2131493226);
        delete.setOnClickListener(this);
        liv_user0.setOnClickListener(this);
        liv_user1.setOnClickListener(this);
        liv_user2.setOnClickListener(this);
        liv_user3.setOnClickListener(this);
        // userInit needs liv_user, so it runs only after the views are found; with the default Tag
        // of 0 it shows the guest label.
        userInit();
        selectionBtn = (TextView) findViewById(2131493215);
        // The button's text colour is the theme colour string from LIVColor, converted by
        // Color.parseColor.
        selectionBtn.setTextColor(Color.parseColor(LIVColor.getThemeColor(this)));
        selectionBtn.setOnClickListener(this);

    }

    /**
     * Shows the current preset's name in liv_user; a Tag outside 0 to 3 leaves the previous text
     * unchanged.
     */
    public void userInit() {
        switch (Tag) {
            case 0:
                liv_user.setText("当前用户：游客");
                break;
            case 1:
                liv_user.setText("当前用户：user1");

                break;
            case 2:
                liv_user.setText("当前用户：user2");
                break;
            case 3:
                liv_user.setText("当前用户：user3");
                break;
            default:
                break;
        }
    }
}
