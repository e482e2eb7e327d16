/*
 * Runs the main tabbed screen of the live-chat client, which hosts five tab screens and starts
 * LiveService with several background threads. MainReceiver turns broadcasts and queues on the
 * shared LiveApplication into numbered messages for MainHandler. showPendingAlerts drains the
 * application's queued chats, invites, announcements and level messages into dialogs. A numeric
 * unread count drives a badge while in the foreground and an ongoing status-bar notification once
 * onStop has run. While that notification is up, a repeating alarm restarts LiveService, and
 * onResume cancels both. onCreate must set app before initReceiverAndService, and openSettingTab
 * before setupTabs.
 */
package com.dorvedor;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorvedor.ui.dialog.InviteDialog;
import com.dorvedor.utility.AnnounceMessage;
import com.dorvedor.utility.AppUtils;
import com.dorvedor.utility.AutoReplyCounter;
import com.dorvedor.utility.InviteMessage;
import com.dorvedor.utility.LevelMessage;
import com.dorvedor.utility.LineMessage;
import com.dorvedor.utility.RichMessage;
import com.dorvedor.utility.VisitorInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Child screens reach this activity through getParent chains and call its public title, unread and
 * notification methods.
 */
public class MainActivity extends TabActivity {
    public LiveApplication app;
    private Intent serviceIntent;
    private MainReceiver mainReceiver;
    private KeyguardManager keyguardManager;
    private PowerManager powerManager;

    /**
     * These three static maps are replaced with new empty maps on every onCreate, so entries from
     * an earlier instance are dropped.
     */
    public static Map<String, VisitorInfo> welcomeMap;
    public static Map<String, VisitorInfo> welcomeInfoMap;
    public static Map<String, AutoReplyCounter> numberMap;

    public TabHost tabHost;
    public RadioButton chatTabButton;
    RadioButton visitorTabButton;
    RadioButton noteTabButton;
    RadioButton messageTabButton;
    RadioButton settingTabButton;
    RelativeLayout statusLayout;
    ImageView statusIcon;
    ProgressBar progressBar;

    private final int stateIdle = 0;
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private final int stateThree = 3;
    private final int stateFour = 4;
    private final int stateFive = 5;
    private final int stateSix = 6;
    private final int stateSeven = 7;

    String rid = null;
    public ArrayList<RichMessage> matchedRecords;

    public boolean active = false;
    /**
     * True from the first showNotification until the next onResume; while true, count changes
     * refresh the notification instead of the badge, and the alarm is not scheduled again.
     */
    private boolean notificationShown = false;
    /**
     * Compared with each new value in setUnreadCount, so alerts fire only on a change.
     */
    private int unreadCount = 0;
    /**
     * Both stay null until showNotification first runs, and onResume and onDestroy cancel through
     * them.
     */
    private AlarmManager alarmManager = null;
    private PendingIntent alarmIntent = null;
    /**
     * Resource id of the view switchView last showed; 0 means none, and nothing is hidden.
     */
    private int lastShownViewId = 0;
    private boolean wentToBackground = false;

    private boolean openSettingTab = false;

    String operatorId = null;
    String pendingPassword = null;
    /**
     * Set to false by onDestroy and cleanUp.
     */
    Boolean isAlive = true;
    private NotificationManager notificationManager = null;
    boolean reconnecting = true;

    /**
     * Receives message codes 1, 2, 3, 5, 6, 100 and 200 from MainReceiver, and code 4 from
     * notifyIncoming.
     */
    MainHandler handler = new MainHandler(this);

    /**
     * Runs on the main thread and reads and clears the queues on app, so app must
     * be assigned before registration.
     */
    public class MainReceiver extends BroadcastReceiver {
        final MainActivity activity;

        public MainReceiver(MainActivity activity) {
            this.activity = activity;
        }


        /**
         * Extras are checked in order: relogin returns at once, before any queue is touched;
         * otherwise the new-version or reconnect flags are forwarded. The application's queues are
         * then read and cleared even when the intent is null.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && intent.getExtras() != null) {

                if (intent.getExtras().containsKey("relogin")) {

                    activity.handler.sendMessage(activity.handler.obtainMessage(1));
                    return;
                }

                if (intent.getExtras().containsKey("havenewVersion")) {
                    Message msg = activity.handler.obtainMessage(5);
                    Bundle bundle = new Bundle();
                    // All extras are copied into the message, so the handler gets the whole
                    // broadcast payload under code 5.
                    bundle.putAll(intent.getExtras());
                    msg.setData(bundle);
                    activity.handler.sendMessage(msg);

                } else {

                    if (intent.getStringExtra("reconncet") != null) {
                        if (intent.getStringExtra("reconncet").equals("1")) {
                            // Reconnect value "1" posts code 100 and also tells the settings tab
                            // group through its own action, while "0" posts only code 200, and any
                            // other value does nothing.
                            activity.handler.sendMessage(activity.handler.obtainMessage(100));
                            Intent intent2 = new Intent();
                            intent2.setAction("android.intent.liveforandroid.SettingActivityGroup");
                            activity.sendBroadcast(intent2);
                        } else if (intent.getStringExtra("reconncet").equals("0")) {
                            activity.handler.sendMessage(activity.handler
                                    .obtainMessage(200));
                        }
                    }
                }

            }
            if (activity.app.pendingRichMessages != null && activity.app.pendingRichMessages.size() > 0) {

                // Queued rich messages are discarded here without being passed on.
                activity.app.pendingRichMessages.clear();
            }

            if (intent != null && intent.hasExtra("wmvsize")) {

                // A receiver registered this way runs on the main thread, so it can't fire before
                // onCreate returns, and by then setupTabs has set tabHost. The count is forwarded
                // only when the visitor tab is not in front.
                if (!activity.tabHost.getCurrentTabTag().equals("visitor")) {
                    activity.handler.sendMessage(activity.handler.obtainMessage(2,
                            intent.getStringExtra("wmvsize")));
                }

            }
            if (activity.app.lines != null && activity.app.lines.size() > 0) {
                // Only the last queued line is forwarded, then the whole list is cleared. For
                // example, with three lines queued, only the third reaches the handler as code 3.
                LineMessage msg = activity.app.lines.get(activity.app.lines.size() - 1);
                if (msg.line != null && msg.line.length() > 0) {
                    activity.handler.sendMessage(activity.handler.obtainMessage(3, msg.line));
                }
                activity.app.lines.clear();
            }

            if (activity.app.chatWindowB != null) {
                // A delay goes out as code 6 only when gb is "1", lt is "1", ht is "0", and ts is
                // neither empty nor "0". For example, ts "30" posts the long 30. chatWindowB is
                // cleared in every case.
                if (activity.app.chatWindowB.gb.equals("1")) {
                    if (activity.app.chatWindowB.lt.equals("1")) {
                        if (activity.app.chatWindowB.ht.equals("0")) {
                            if (!activity.app.chatWindowB.ts.equals("")
                                    && !activity.app.chatWindowB.ts.equals("0")) {
                                long delayTime = Long
                                        .parseLong(activity.app.chatWindowB.ts);
                                activity.handler.sendMessage(activity.handler.obtainMessage(6, delayTime));

                            }
                        }
                    }
                }
                activity.app.chatWindowB = null;
            }

        }

    }

    /**
     * The message travels as a Serializable extra under "msg". A null message opens nothing.
     */
    private void openDesktop(ChatMessage msg) {
        if (msg == null)
            return;

        Intent intent = new Intent(this, DesktopActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("msg",msg);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showAlert(String message) {
        // Climbs to the outermost activity so the dialog is attached to a top-level window.
        Activity app = this;
        while (app.getParent() != null) {
            app = app.getParent();
        }

        new AlertDialog.Builder(app).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.cmd_confirm),
                        new NoOpDialogListener(this)).create().show();
    }

    final void postMessage(String url, List<NameValuePair> data, LiveApplication appl) {
        // Runs the request on a new thread so the main thread doesn't wait on the network.
        new Thread(new ServerRequestTask2(this, url, data, appl)).start();
    }

    private void showErrorDialog(String message) {
        // Unlike showAlert, this builds on this activity directly, and its confirm button uses the
        // restart listener.
        new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(getResources().getString(R.string.cmd_confirm),
                        new RestartDialogListener(this)).create().show();
    }

    private void startWorkerThread() {
        // Each call starts one more AutoReplyTask thread; initReceiverAndService starts it once
        // per onCreate.
        new Thread(new AutoReplyTask(this)).start();
    }

    final void restartApp() {
        // Every registered screen is finished first, the launcher intent is started with
        // CLEAR_TOP, and only then does System.exit end the process.
        AppActivityManager.getInstance().finishAll();
        Intent intent = this.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(this.getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        System.exit(0);
    }

    final void showPendingAlerts() {
        // Each pending item is shown once and then cleared or removed, in this order: new-chat
        // alert, chat room invite, image invite, announcements, invites, level messages.
        LiveApplication appl = app;
        if (appl == null)
            return;

        if (appl.chatWindowE != null) {
            // With empty content the alert shows only the new-chat text; otherwise ":" and the
            // content follow it.
            showAlert(TextUtils.isEmpty(appl.chatWindowE.content) ? getResources().getString(
                    R.string.alert_new_chat) : getResources().getString(R.string.alert_new_chat)
                    + ":" + appl.chatWindowE.content);
            if (appl.isSoundAlert()) {
                AppUtils.playSound(this, "snd_request_chat.wav");
            }
            appl.chatWindowE = null;
        }

        if (appl.chatRoomList != null) {
            if (appl.isSoundAlert()) {
                AppUtils.playSound(this, "snd_request_chat.wav");
            }
            // The room status goes into the slot where the image branch passes content, and the
            // last argument is empty.
            InviteDialog inviteDlg = new InviteDialog(this, R.style.dialog, appl.chatRoomList.visitorId,
                    appl.chatRoomList.operatorId, appl.chatRoomList.status, "");
            inviteDlg.setCanceledOnTouchOutside(false);
            inviteDlg.show();
            appl.chatRoomList = null;
        }

        if (appl.imageMessage != null) {
            if (appl.isSoundAlert()) {
                AppUtils.playSound(this, "snd_request_chat.wav");
            }
            InviteDialog inviteDlg = new InviteDialog(this,
                    R.style.dialog,
                    appl.imageMessage.visitorId, appl.imageMessage.operatorId,
                    appl.imageMessage.content,
                    appl.imageMessage.imageType);
            inviteDlg.setCanceledOnTouchOutside(false);
            inviteDlg.show();
            appl.imageMessage = null;
        }

        if (appl.announces != null && appl.announces.size() > 0) {
            // Each loop takes the head, shows it, and removes it, until the list is empty. For
            // example, announcements of type "0", "1", "0" give two alerts, and all three are
            // dropped.
            while (appl.announces.size() > 0) {
                AnnounceMessage msg = appl.announces.get(0);
                if (msg.announceType != null && "0".equals(msg.announceType)) {
                    showAlert(msg.content);
                }

                appl.announces.remove(msg);
            }
        }

        if (appl.invites != null && appl.invites.size() > 0) {
            while (appl.invites.size() > 0) {
                InviteMessage msg = appl.invites.get(0);
                showAlert(msg.content);
                appl.invites.remove(msg);
            }
        }
        if (appl.levels != null && appl.levels.size() > 0) {
            while (appl.levels.size() > 0) {
                LevelMessage msg = appl.levels.get(0);
                // level 3 gets a dialog with its own listener instead of a plain alert
                if (msg.level.equals("3")) {
                    showErrorDialog(msg.content);
                } else {
                    showAlert(msg.content);
                }

                appl.levels.remove(msg);
            }
        }
    }

    /**
     * Tag strings here are matched elsewhere, for example "visitor" in MainReceiver. The start tab
     * is settings only when the launching intent's "flag" extra was true.
     */
    private void setupTabs() {
        tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("chat").setIndicator("chat")
                .setContent(new Intent(this, ChatActivityGroup.class)));

        tabHost.addTab(tabHost.newTabSpec("visitor").setIndicator("visitor")
                .setContent(new Intent(this, VisitorActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("notes").setIndicator("notes")
                .setContent(new Intent(this, NotesActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("message").setIndicator("message")
                .setContent(new Intent(this, LeaveMessageActivity.class)));

        tabHost.addTab(tabHost.newTabSpec("setting").setIndicator("setting")
                .setContent(new Intent(this, SettingActivityGroup.class)));

        tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(),
                tabHost.getPaddingRight(), tabHost.getPaddingBottom());

        if (openSettingTab) {
            tabHost.setCurrentTabByTag("setting");
        } else {
            tabHost.setCurrentTabByTag("visitor");
        }
    }

    /**
     * The tab widget is driven by these radio buttons, each with its own listener.
     */
    private void bindTabButtons() {
        chatTabButton = (RadioButton) findViewById(R.id.radioChat);
        visitorTabButton = (RadioButton) findViewById(R.id.radioVisitor);
        noteTabButton = (RadioButton) findViewById(R.id.radioNotes);
        messageTabButton = (RadioButton) findViewById(R.id.radioMessage);
        settingTabButton = (RadioButton) findViewById(R.id.radioSetting);
        chatTabButton.setOnClickListener(new ChatTabListener(this));
        visitorTabButton.setOnClickListener(new VisitorTabListener(this));
        noteTabButton.setOnClickListener(new NotesTabListener(this));
        messageTabButton.setOnClickListener(new MessageTabListener(this));
        settingTabButton.setOnClickListener(new SettingTabListener(this));
    }

    public void setUnreadCount(int unreadCount) {
        // Vibration for 1000 ms and sound depend on the app's alert settings and fire on any
        // change, a drop included. For example, 2→3 or 3→0 alerts, but 3→3 is silent.
        if (this.unreadCount != unreadCount) {
            if (app.isQuakeAlert()) {
                Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            }

            if (app.isSoundAlert()) {
                AppUtils.playSound(this, null);
            }
        }

        this.unreadCount = unreadCount;

        // In the foreground the badge shows the count; once the notification is up, it is rebuilt
        // instead.
        if (!notificationShown) {
            updateUnreadBadge();
        }

        if (notificationShown) {
            showNotification(false);
        }
    }

    private void updateUnreadBadge() {
        TextView badge = (TextView) findViewById(R.id.textVisitors);
        // A count of zero or below hides the badge.
        if (unreadCount > 0) {
            badge.setVisibility(View.VISIBLE);
            badge.setText("" + unreadCount);
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    private void startInitThread() {
        // Started in onCreate before app is assigned.
        NetworkMonitorThread task = new NetworkMonitorThread(this);
        task.start();
    }

    public void switchView(int requestFeatureId, int resId) {
        // Hides the previous view, shows the new one, and records resId even when it isn't found.
        // When the view is missing and a layout id is given, that layout becomes the window's
        // custom title. In onCreate's five calls, each hides what the one before showed, leaving
        // R.id.loginlock recorded, and visible if present.
        if (lastShownViewId > 0) {
            View view = findViewById(lastShownViewId);
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        View view = findViewById(resId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        } else if (requestFeatureId > 0) {
            getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, requestFeatureId);
        }
        lastShownViewId = resId;
    }

    /** The child screens name switchView by these names; each shows one bar of the custom title. */
    public void setTitleBar(int requestFeatureId, int resId) {
        switchView(requestFeatureId, resId);
    }

    public void showTitleBar(int requestFeatureId, int resId) {
        switchView(requestFeatureId, resId);
    }

    public void setTopBar(int requestFeatureId, int resId) {
        switchView(requestFeatureId, resId);
    }

    public void switchLayout(int requestFeatureId, int resId) {
        switchView(requestFeatureId, resId);
    }

    /** Shows the title in the web page title bar that the notes and message tabs share. */
    public void updateTitle(String title) {
        // A null or empty title leaves the current text in place.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.notes_title)).setText(title);
        }
    }

    public void notifyIncoming(int featureId, final ChatMessage msg) {
        // Code 4 carries featureId to the handler before any screen change.
        handler.sendMessage(handler.obtainMessage(4, featureId));
        if (notificationShown) {
            showNotification(false);
        }
        if (powerManager == null) {
            powerManager = (PowerManager) this.getApplicationContext().getSystemService(
                    Context.POWER_SERVICE);
        }
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) this
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }
        // The desktop screen opens when the device is locked with a message, when the desktop is
        // flagged visible, or when the screen is off. openDesktop still ignores a null message.
        // For example, unlocked, screen on, and not visible opens nothing.
        if ((msg != null && keyguardManager.inKeyguardRestrictedInputMode()) || app.desktopVisible || !powerManager.isScreenOn())
            openDesktop(msg);
    }

    public boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when there is an active network that reports itself available; connection
        // state isn't checked.
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            if (info.isAvailable()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Starts the worker thread and service, then registers the receiver. app must already
     * be set, as onCreate does before calling this.
     */
    public void initReceiverAndService() {
        startWorkerThread();

        serviceIntent = new Intent();
        serviceIntent.setClass(this, LiveService.class);
        startService(serviceIntent);

        /* receiver */
        mainReceiver = new MainReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.liveforandroid.mainactivity");
        // Only senders holding LiveApplication.BROADCAST_PERMISSION can reach this receiver.
        registerReceiver(mainReceiver, intentFilter, LiveApplication.BROADCAST_PERMISSION, null);

        (new AlertMessageThread(this)).start();
    }

    public void unregisterMainReceiver() {
        // unregister receiver
        try {
            // Both finish and onDestroy call this, so the second unregister throws, and the catch
            // swallows it.
            unregisterReceiver(mainReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void finish() {
        // finish unregisters and stops the service early; onDestroy repeats both steps.
        unregisterMainReceiver();
        stopService(serviceIntent);

        super.finish();
    }

    public void showOnlineDuration(long delaySeconds) {
        // The divisors count milliseconds: 86400000 per day, 3600000 per hour, 60000 per minute.
        // For example, 90061000 gives 1 day, 1 hour and 1 minute; leftover seconds are dropped.
        int day = (int) (delaySeconds / 86400000);
        int hour = (int) (delaySeconds % 86400000 / 3600000);
        int minutes = (int) (delaySeconds % 3600000 / 60000);

        MessageFormat fmt = new MessageFormat(getResources().getString(
                R.string.online_duration_text));

        // Day, hour and minutes fill format arguments 0, 1 and 2 of the resource string.
        String title = fmt.format(new Object[]{day, hour, minutes});
        new AlertDialog.Builder(this).setMessage(title)
                .setPositiveButton(getResources().getString(R.string.cmd_bind),
                        new BindRedirectListener(this))
                .setNegativeButton(R.string.cmd_cancel, new DismissDialogListener(this))
                .create().show();
    }

    public void getRequest(String message, Message msgObj) {
        new Thread(new ServerResponseTask(this, message, msgObj)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that finishAll in restartApp and cleanUp can close this screen too.
        AppActivityManager.getInstance().registerFinishable(this);

        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.tabs);

        startInitThread();
        welcomeMap = new HashMap<String, VisitorInfo>();
        welcomeInfoMap = new HashMap<String, VisitorInfo>();
        numberMap = new HashMap<String, AutoReplyCounter>();

        statusIcon = (ImageView) findViewById(R.id.imageStatus);
        progressBar = (ProgressBar) findViewById(R.id.progressDisconnected);
        statusLayout = (RelativeLayout) findViewById(R.id.layoutStatus);
        statusLayout.setOnClickListener(new ReconnectClickListener(this));

        // app must be set here, before initReceiverAndService, because the receiver reads its
        // queues.
        app = (LiveApplication) getApplication();
        initReceiverAndService();

        switchView(R.layout.disconnect2x, R.id.tab);
        switchView(R.layout.failed_new2x, R.id.loginfailed);
        switchView(R.layout.logouted, R.id.tips);
        switchView(R.layout.loginotherone, R.id.loginout);
        switchView(R.layout.locked, R.id.loginlock);

        if (getIntent() != null) {
            // Read before setupTabs, which picks the start tab from it.
            openSettingTab = getIntent().getBooleanExtra("flag", false);
        }

        setupTabs();
        bindTabButtons();

        if (app.spannableHelper != null) {
            // Hands this window's WindowManager to the shared spannable helper.
            app.spannableHelper.windowManager = this.getWindowManager();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        isAlive = false;
        // Clears the shared chat list, removes notification 1 and its alarm, starts a heartbeat
        // thread, and then stops the receiver and the service.
        if (app.chattingList != null) {
            app.chattingList.clear();
        }
        notificationManager.cancel(1);
        alarmManager.cancel(alarmIntent);
        startSyncThread();
        unregisterMainReceiver();
        stopService(serviceIntent);
        Log.d("TAG", "页面被销毁了");
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuExit:
                AppUtils.showExitDialog(MainActivity.this, app);
                break;
            default:
        }

        // Every item is reported as handled, including ones with no case.
        return true;
    }

    @Override
    public void onResume() {
        // Reset so the next onStop posts the notification and schedules the alarm again.
        notificationShown = false;
        try {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
            // Until showNotification first runs, alarmManager is null; the throw is caught after
            // the notification has already been cancelled.
            alarmManager.cancel(alarmIntent);
        } catch (Exception e) {
        }

        if (wentToBackground) {
            wentToBackground = false;
        }

        updateUnreadBadge();

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Leaving the screen posts the notification with isHomePage false, so the home screen
        // isn't launched.
        if (!notificationShown) {
            showNotification(false);
        }
        wentToBackground = true;
    }

    /**
     * Before the level-3 restart: the worker thread stops and every screen finishes, which stops
     * the service and, through onDestroy, logs out.
     */
    final void cleanUp() {
        isAlive = false;
        AppActivityManager.getInstance().finishAll();
    }

    public void startSyncThread() {
        // Starts one ServerHeartbeatRunnable thread; onDestroy calls this too.
        new Thread(new ServerHeartbeatRunnable(this)).start();
    }

    public void showConfirmDialog(final String url, String message) {
        new AlertDialog.Builder(this).setTitle(R.string.attention)
                .setMessage(message).setPositiveButton(R.string.download, new UpdateDialogListener(this, url))
                .setNegativeButton(R.string.nexttime, null)
                .create().show();
    }

    public void showNotification(boolean isHomePage) {
        String ns = Context.NOTIFICATION_SERVICE;
        notificationManager = (NotificationManager) getSystemService(ns);

        StringBuilder builder = new StringBuilder();
        builder.append(getText(R.string.alert_current_chat));
        // The shown count is the sum of app.unreadCount and currentUnread, not this
        // activity's unreadCount field.
        builder.append(app.unreadCount + app.currentUnread);
        builder.append(getText(R.string.alert_unit));
        builder.append(getText(R.string.alert_eventtype));

        builder.append(app.notice.getSummary());
        builder.append(getText(R.string.alert_pending));

        // Fixed id 1 means each call replaces the previous notification rather than adding one.
        Notification notification = new Notification(R.drawable.ic_launcher,
                builder.toString(), System.currentTimeMillis());

        notification.flags |= Notification.FLAG_ONGOING_EVENT;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intent = new Intent(MainActivity.this, MainActivity.class);
        // SINGLE_TOP lets a tap reuse an instance already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent activity = PendingIntent.getActivity(MainActivity.this, 0, intent,
                0);

        notification.setLatestEventInfo(this, app.loginId,
                builder.toString(), activity);
        notificationManager.notify(1, notification);

        // show home screen only once when user starts switching to home screen
        if (!notificationShown) {
            notificationShown = true;
            try {
                if (isHomePage) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.addCategory(Intent.CATEGORY_HOME);
                    startActivity(i);
                }
            } catch (Exception ex) {
                // ignore
            }

            // wake LiveService every 20 seconds while in the background
            Intent intent2 = new Intent(this, LiveService.class);
            alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            alarmIntent = PendingIntent.getService(this, 0, intent2, 0);
            // RTC_WAKEUP fires even while the device sleeps, first at once and then every 20000
            // ms, until onResume or onDestroy cancels it.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System
                    .currentTimeMillis(), 20 * 1000, alarmIntent);
        }
    }
}
