/*
 * Satisfaction-rating screen: lists the rating options LIVManager supplies, lets the user pick one
 * and add a note of up to 200 characters, and submits both through LIVManager.evaluate. The "type"
 * intent extra chooses which options are shown and what submit and back do. Opened as
 * CHAT_ACTIVITY, END_MESSAGE or EVELUATE, the screen lists values of 5 or less. Picking 5 while
 * higher values exist opens a second instance as EVALUATE_ACTIVITY, which lists only values above
 * 5 and hands its note back through onActivityResult. ChatData is told the screen is showing from
 * onCreate until onDestroy.
 */
package ralredor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ralredor.R;
import ralredor.live800sdk.data.LIVChaterData;
import ralredor.live800sdk.db.dao.LIVDataManager;
import ralredor.live800sdk.error.LIVError;
import ralredor.live800sdk.listener.LIVEvaluateListener;
import ralredor.live800sdk.manager.LIVManager;
import ralredor.live800sdk.response.LIVConnectResponse;
import ralredor.live800sdk.response.LIVConnectResponse.Evaluate;
import ralredor.ui.adapter.EvaluateAdapter;
import ralredor.ui.data.ChatData;
import ralredor.ui.entily.EvaluateEntily;
import ralredor.ui.view.actionbar.ActionbarView;
import ralredor.ui.view.actionbar.ActionbarView.BackListener;

// 评价(入口)
public class EvaluateActivity extends BaseActivity {

    /**
     * Values of the "type" extra, and of "type1" for a second-level screen, that choose how this
     * screen behaves.
     */
    public static final int EVALUATE_ACTIVITY = 201;
    public static final int CHAT_ACTIVITY = 200;
    public static final int END_MESSAGE = 202;
    public static final int EVELUATE = 203;

    private ActionbarView actionbarView = null;
    private LinearLayout root_ll = null;
    private ListView listview = null;
    EditText et = null;
    EvaluateAdapter adapter = null;
    ArrayList<EvaluateEntily> evaluateList = new ArrayList<EvaluateEntily>();
    private ScrollView sv = null;
    // 留言最大字符数
    int ContentMsgMaxLength = 200;
    TextView size_tv = null;
    /**
     * Index in evaluateList of the single selected option, -1 when none; submit does nothing while
     * it is -1.
     */
    int poistion = -1;
    /**
     * Request code for opening the second-level screen; the next field is the result code that
     * screen returns, and onActivityResult acts only when both match.
     */
    int EVALUATEACTIVITY1 = 101;
    int EVALUATEACTIVITY2 = 102;

    /**
     * The "type" extra, 0 when absent; 0 matches no constant, so submit sends the rating but
     * closes nothing, and both back paths do nothing.
     */
    int type = 0;
    /**
     * Set only while building the first-level list, when any option's value is above 5; only then
     * does choosing value 5 open the second level.
     */
    boolean isTwoLevelMenu = false;

    /**
     * 自适应listview
     *
     * @param listView
     */
    private void fixListViewHeight(ListView listView) {

        // 如果没有设置数据适配器，则ListView没有子项，返回。
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Measures each row with unspecified specs and sums the heights, then adds a divider
        // between each pair of rows: 3 rows of 60px with a 2px divider give 180 + 2*2 = 184.
        int totalHeight = 0;
        for (int index = 0, len = listAdapter.getCount(); index < len; index++) {
            View listViewItem = listAdapter.getView(index, null, listView);
            // 计算子项View 的宽高
            listViewItem.measure(0, 0);
            // 计算所有子项的高度和
            totalHeight += listViewItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Builds the counter text, for example 37 and 200 give "37/200".
     */
    final String setTextLength(int start, int end){
        StringBuffer sb=new StringBuffer(Integer.toString(start));
        sb.append("/").append(Integer.toString(end));
        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent etdata) {

        super.onActivityResult(requestCode, resultCode, etdata);
        // When the child screen returns, a selection that is present moves to the first option, so
        // the value-5 row that opened the child is no longer marked.
        if (resultCode == EVALUATEACTIVITY2 && requestCode == EVALUATEACTIVITY1) {
            if (poistion != -1) {
                evaluateList.get(poistion).setIsclick(false);
                poistion = 0;
                evaluateList.get(poistion).setIsclick(true);
                handler.sendMessage(handler.obtainMessage());
            }
            // Copies the child's note into this box, so text typed on either level carries over.
            String msg = etdata.getStringExtra("content");
            et.setText(msg);
        }
    }

    /**
     * Built during construction, so its messages and posts run on the thread that built the
     * activity; each message refreshes the list after the selection changes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            adapter.notifyDataSetChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liv_evaluate_activity);

        // Cleared again in onDestroy.
        ChatData.getInstance().setShowEvaluateActivity(true);

        type = getIntent().getIntExtra("type", 0);
        root_ll = (LinearLayout) findViewById(R.id.root_ll);

        actionbarView = new ActionbarView(this);
        actionbarView.titleTv.setText("满意度评价");
        actionbarView.userBtn.setVisibility(View.VISIBLE);
        actionbarView.userBtn.setText("提交");
        actionbarView.userBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (poistion != -1) {
                    // Sends the selected option's value with the note; on success the conversation
                    // is marked as evaluated, and both outcomes show a toast through the handler.
                    LIVManager.getInstance().evaluate(evaluateList.get(poistion).getValue(), et.getText().toString(), new LIVEvaluateListener() {

                        @Override
                        public void onEvaluateError(LIVError e) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(LIVChaterData.getInstance().getContext(), "满意度评价失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onEvaluateSuccess() {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(LIVChaterData.getInstance().getContext(), "满意度评价成功", Toast.LENGTH_SHORT).show();
                                    // 将会话标记为已评价
                                    LIVDataManager.updataConversationBeanForEvaluated(EvaluateActivity.this);
                                }
                            });
                        }
                    });

                    // Runs as soon as the request is issued, without waiting for its callbacks. A
                    // second-level screen opened from EVELUATE calls cleanchatTopActivity; other
                    // types clear the whole list, except EVELUATE, which only finishes.
                    if (type == CHAT_ACTIVITY) {
                        ChatData.getInstance().cleanActivityList();
                    } else if (type == EVALUATE_ACTIVITY) {
                        if (getIntent().getIntExtra("type1", 0) == EVELUATE) {
                            ChatData.getInstance().cleanchatTopActivity();
                        } else {
                            ChatData.getInstance().cleanActivityList();
                        }
                    } else if (type == END_MESSAGE) {
                        ChatData.getInstance().cleanActivityList();
                    } else if (type == EVELUATE) {
                        finish();
                    }
                }
            }
        });

        actionbarView.setListener(new BackListener() {

            @Override
            public void onBack() {
                // The second level returns its note with the EVALUATEACTIVITY2 result so the
                // parent can copy it; the other types clear the activity list or finish.
                if (type == EVALUATE_ACTIVITY) {
                    Intent data = new Intent();
                    data.putExtra("content", et.getText().toString());
                    setResult(EVALUATEACTIVITY2, data);
                    finish();
                } else if (type == END_MESSAGE) {
                    ChatData.getInstance().cleanActivityList();
                } else if (type == CHAT_ACTIVITY) {
                    ChatData.getInstance().cleanActivityList();
                } else if (type == EVELUATE) {
                    finish();
                }

            }
        });
        root_ll.addView(actionbarView, 0);
        size_tv = (TextView) findViewById(R.id.size_tv);
        sv = (ScrollView) findViewById(R.id.scrollview);
        // The ScrollView takes focus ahead of its children and grabs it on every touch, so tapping
        // outside the note box moves focus off it; returning false leaves the touch free to
        // scroll.
        sv.setDescendantFocusability(ScrollView.FOCUS_BEFORE_DESCENDANTS);
        sv.setFocusable(true);
        sv.setFocusableInTouchMode(true);
        sv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        et = (EditText) findViewById(R.id.et);
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over the limit, the text is cut to its first 200 characters, which calls this
                // watcher again; pasting 205 characters therefore ends with the counter showing
                // "200/200" and the cursor at the end.
                if (s.length() <= ContentMsgMaxLength) {
                    size_tv.setText(setTextLength(s.length(), ContentMsgMaxLength));
                } else {
                    size_tv.setText(setTextLength(ContentMsgMaxLength, ContentMsgMaxLength));
                    et.setText(s.subSequence(0, ContentMsgMaxLength));
                    Toast.makeText(EvaluateActivity.this, "超出最大字数", Toast.LENGTH_SHORT).show();
                    et.setSelection(et.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A second-level screen starts with the note passed from its parent in "msg".
        if (type == EVALUATE_ACTIVITY) {
            String mag = getIntent().getStringExtra("msg");
            et.setText(mag);
        }
        listview = (ListView) findViewById(R.id.lv);
        List<LIVConnectResponse.Evaluate> evaluates = LIVManager.getInstance().getEvaluate();
        if (evaluates != null && evaluates.size() != 0) {
            if (type == CHAT_ACTIVITY || type == END_MESSAGE || type == EVELUATE) {
                for (int i = 0; i < evaluates.size(); i++) {
                    Evaluate evaluate = evaluates.get(i);
                    if (!TextUtils.isEmpty(evaluate.getValue())) {
                        // Blank values are skipped. For values 1 to 7 in order, this level lists 1
                        // to 5, preselects "1" at position 0 and sets isTwoLevelMenu.
                        if (Integer.parseInt(evaluate.getValue()) <= 5) {
                            if (i == 0) {
                                poistion = i;
                                evaluateList.add(new EvaluateEntily(evaluate.getDescription(), evaluate.getValue(), true));
                            } else {
                                evaluateList.add(new EvaluateEntily(evaluate.getDescription(), evaluate.getValue(), false));
                            }
                        } else {
                            isTwoLevelMenu = true;
                        }
                    }
                }
            } else {
                for (int i = 0; i < evaluates.size(); i++) {
                    Evaluate evaluate = evaluates.get(i);
                    if (!TextUtils.isEmpty(evaluate.getValue()) && Integer.parseInt(evaluate.getValue()) > 5) {
                        // Preselects the option at index 5 of the full list and records it as
                        // position 0; with values 1 to 7, options "6" and "7" are listed and "6"
                        // is selected.
                        if (i == 5) {
                            poistion = i - 5;
                            evaluateList.add(new EvaluateEntily(evaluate.getDescription(), evaluate.getValue(), true));
                        } else {
                            evaluateList.add(new EvaluateEntily(evaluate.getDescription(), evaluate.getValue(), false));
                        }
                    }
                }
            }
        }
        adapter = new EvaluateAdapter(evaluateList, this);
        listview.setAdapter(adapter);
        fixListViewHeight(listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                EvaluateEntily entily = evaluateList.get(itemPosition);
                // The old selection is cleared before the tapped row is checked, so tapping the
                // selected row selects it again: with row 2 selected, tapping row 2 clears it,
                // finds it unselected and sets it back with poistion 2.
                if (poistion != -1) {
                    evaluateList.get(poistion).setIsclick(false);
                    poistion = -1;
                }
                if (entily.isIsclick()) {
                    entily.setIsclick(false);
                    poistion = -1;
                } else {
                    entily.setIsclick(true);
                    poistion = itemPosition;
                }
                handler.sendMessage(handler.obtainMessage());
                // Choosing value 5 while higher options exist opens the second level, passing this
                // screen's type in "type1" and the current note in "msg".
                if (type == CHAT_ACTIVITY || type == END_MESSAGE || type == EVELUATE) {
                    if (!TextUtils.isEmpty(entily.getValue()) && Integer.parseInt(entily.getValue()) == 5 && isTwoLevelMenu) {
                        Intent intent = new Intent(EvaluateActivity.this, EvaluateActivity.class);
                        intent.putExtra("type", EvaluateActivity.EVALUATE_ACTIVITY);
                        if (type == CHAT_ACTIVITY) {
                            intent.putExtra("type1", CHAT_ACTIVITY);
                        }
                        if (type == END_MESSAGE) {
                            intent.putExtra("type1", END_MESSAGE);
                        }
                        if (type == EVELUATE) {
                            intent.putExtra("type1", EVELUATE);
                        }
                        intent.putExtra("msg", et.getText().toString());
                        startActivityForResult(intent, EVALUATEACTIVITY1);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ChatData.getInstance().setShowEvaluateActivity(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back button returns the note on the second level like the action-bar back,
        // but END_MESSAGE only finishes here instead of clearing the activity list.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (type == EVALUATE_ACTIVITY) {
                Intent data = new Intent();
                data.putExtra("content", et.getText().toString());
                setResult(EVALUATEACTIVITY2, data);
                finish();
            } else if (type == END_MESSAGE) {
                finish();
            } else if (type == CHAT_ACTIVITY) {
                ChatData.getInstance().cleanActivityList();
            } else if (type == EVELUATE) {
                finish();
            }
            // The key is consumed for every type, so with type 0 back does nothing.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
