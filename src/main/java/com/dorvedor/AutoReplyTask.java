/*
 * Runs a loop, about once per second while the activity's isAlive flag holds, that sends the
 * configured welcome message and timed auto-replies to chatting visitors. Each pass rebuilds
 * MainActivity.welcomeMap from app.chattingList, registers new visitor ids in welcomeInfoMap,
 * numberMap and app.settingsMap, then walks welcomeInfoMap to send messages or drop visitors who
 * left. A message is either posted by activity.postMessage to a cmd=304 or cmd=357 URL, or
 * replaced by a cmd=325 request whose reply reaches the activity handler as message 8 or 9.
 * Departed visitors are then pruned from numberMap and settingsMap, keeping all the maps keyed
 * alike.
 */
package com.dorvedor;

import android.content.Intent;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.dorvedor.utility.AutoReplyCounter;
import com.dorvedor.utility.MessageContent;
import com.dorvedor.utility.VisitorInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * 发送欢迎语与自动回复语线程
 */
class AutoReplyTask implements Runnable {
    /**
     * Supplies the isAlive flag, app state, handler, operatorId and rid read on every pass; the
     * maps used are static fields of MainActivity, so any other code using them shares the same
     * state.
     */
    final MainActivity activity;

    AutoReplyTask( MainActivity mainActivity ) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // isAlive is read only at the top of each pass, so a pass already running completes before
        // the loop stops.
        while ( this.activity.isAlive ) {
            try {
                // An interrupt during the one-second pause is only printed; the pass still runs
                // and the loop does not end.
                Thread.sleep( 1000 );
            } catch ( InterruptedException e ) {
                e.printStackTrace();
            }
            // welcomeMap is emptied every pass so it holds only the visitors in chattingList right
            // now; the walk of welcomeInfoMap below treats an id missing from it as a visitor who
            // left.
            MainActivity.welcomeMap.clear();
            Log.d( "TAG", "A:清空welcomeMap列表。该列表属于正在对话列表的copy版本" );
            if ( null != this.activity.app && null != this.activity.app.chattingList && this.activity.app.chattingList.size() > 0 ) {
                int i = 0;
                // Indexes chattingList afresh each step; the containsKey check means a visitor id
                // listed twice keeps its first entry.
                while ( i < this.activity.app.chattingList.size() ) {
                    if ( MainActivity.welcomeMap != null && !MainActivity.welcomeMap.containsKey( this.activity.app.chattingList.get( i ).visitorId ) ) {
                        try {
                            MainActivity.welcomeMap.put( this.activity.app.chattingList.get( i ).visitorId, this.activity.app.chattingList.get( i ) );
                            Log.d( "TAG", "B:初始化welcomeMap列表。轮训正在对话的访客，将数据加至welcome列表中" );
                        } catch ( Exception ex ) {
                            // A failed put is logged with its stack trace and the loop moves on to
                            // the next index.
                            LiveApplication.logWithTime( "未处理的异常", LiveApplication.stackTraceToString( ex ) );
                        }
                    }
                    i++;
                }
            }
            if ( null != this.activity.app && MainActivity.welcomeMap != null && MainActivity.welcomeMap.size() > 0 ) {
                Iterator it = MainActivity.welcomeMap.entrySet().iterator();
                while ( it.hasNext() ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    // Only ids not yet in welcomeInfoMap are set up, so a visitor who stays in
                    // chat keeps the counter and timestamp from earlier passes instead of having
                    // them reset.
                    if ( MainActivity.welcomeMap != null && !MainActivity.welcomeInfoMap.containsKey( entry.getKey().toString() ) ) {
                        Log.d( "TAG", "C:将welcomeMap中有的welcomeInfoMap没有的添加至welcomeInfoMap" );
                        MainActivity.welcomeInfoMap.put( entry.getKey().toString(), MainActivity.welcomeMap.get( entry.getKey() ) );
                        Log.d( "TAG", "D:将该访客的信息添加至timeMap中" );
                        // An empty string marks no visitor message waiting for an auto-reply; the
                        // interval check further down skips empty values.
                        this.activity.app.settingsMap.put( entry.getKey().toString(), "" );
                        if ( !TextUtils.isEmpty( this.activity.app.configHelper.getAutoReplyCount() ) ) {
                            Log.d( "TAG", "E:根据该访客的自动回复语次数，将相关信息存放在numberMap中，当前访客的自动回复语次数等于" + this.activity.app.configHelper.getAutoReplyCount() );
                            // The counter gets 1 and the configured auto-reply count, e.g. a
                            // setting of "3" gives AutoReplyCounter(1, 3); Integer.parseInt throws
                            // NumberFormatException on a non-numeric setting, and nothing here
                            // catches it.
                            MainActivity.numberMap.put( entry.getKey().toString(), new AutoReplyCounter( 1, Integer.parseInt( this.activity.app.configHelper.getAutoReplyCount() ) ) );
                        } else {
                            // An empty count setting stores a counter of (1, 0), logged as zero
                            // auto-replies for this visitor.
                            MainActivity.numberMap.put( entry.getKey().toString(), new AutoReplyCounter( 1, 0 ) );
                            Log.d( "TAG", "E:根据该访客的自动回复语次数，将相关信息存放在numberMap中，当前访客的自动回复语次数等于0" );
                        }
                    }
                }
            }
            if ( null != this.activity.app && MainActivity.welcomeInfoMap != null && MainActivity.welcomeInfoMap.size() > 0 ) {
                Iterator it2 = MainActivity.welcomeInfoMap.entrySet().iterator();
                while ( it2.hasNext() ) {
                    String url;
                    Map.Entry<String, VisitorInfo> map = (Map.Entry) it2.next();
                    // An id still in this pass's welcomeMap is chatting and may get messages; any
                    // other id has left and its entry is removed in the else branch.
                    if ( MainActivity.welcomeMap.containsKey( map.getKey() ) ) {
                        // 欢迎语
                        if ( MainActivity.numberMap != null && MainActivity.numberMap.size() > 0 && MainActivity.numberMap.get( map.getKey() ).getWelcomeCount() > 0 && !TextUtils.isEmpty( this.activity.app.configHelper.getWelcomeMessage() ) && this.activity.app.configHelper.getWelcomeEnabled().equals( "1" ) ) {
                            // The welcome branch needs a welcomeCount above 0, a non-empty welcome
                            // text and the welcome setting equal to "1". When operatorId or rid is
                            // empty, the two are equal, or rid is "-1", no text is posted; a
                            // cmd=325 request goes out instead and its reply reaches the activity
                            // handler as message 8 with the visitor id under "vid". Both branches
                            // zero welcomeCount, so the welcome is not sent again while the
                            // visitor stays registered.
                            if ( TextUtils.isEmpty( this.activity.operatorId ) || TextUtils.isEmpty( this.activity.rid ) || this.activity.operatorId.equals( this.activity.rid ) || "-1".equals( this.activity.rid ) ) {
                                AutoReplyCounter counter2 = MainActivity.numberMap.get( map.getKey() );
                                counter2.setWelcomeCount( 0 );
                                // The put stores the same counter object again; setWelcomeCount
                                // has already placed the zero in the map.
                                MainActivity.numberMap.put( map.getKey().toString(), counter2 );
                                Message obtainMessage = this.activity.handler.obtainMessage();
                                obtainMessage.what = 8;
                                obtainMessage.getData().putString( "vid", MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId );
                                this.activity.getRequest( this.activity.app.getLoginUrl() + "/OperatorServer?cmd=325", obtainMessage );
                            } else {
                                List list = new ArrayList();
                                list.add( new BasicNameValuePair( "msgContent", this.activity.app.configHelper.getWelcomeMessage() ) );
                                // If the visitor has no chat data, this visitor is skipped for
                                // this pass.
                                VisitorInfo findChatData = this.activity.app.findChatData( MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId );
                                // welcomeCount is zeroed only after the post below, so a visitor
                                // skipped here has the welcome tried again on the next pass.
                                if ( findChatData == null ) {
                                    continue;
                                }
                                // A visitor without an imType is addressed by visitorID through
                                // cmd=304; otherwise cmd=357 addresses it by the im, imType and
                                // tim values from its chat data. Both URLs carry the current rid.
                                if ( null == findChatData.imType || findChatData.imType.length() <= 0 ) {
                                    url = this.activity.app.getLoginUrl() + "/OperatorServer?cmd=304&visitorID=" + MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId + "&rid=" + this.activity.rid;
                                } else {
                                    url = this.activity.app.getLoginUrl() + "/OperatorServer?cmd=357&im=" + findChatData.im + "&imType=" + findChatData.imType + "&rid=" + this.activity.rid + "&tim=" + findChatData.tim;
                                }
                                // The text goes as the msgContent form field of the list built
                                // above.
                                this.activity.postMessage( url, list, this.activity.app );
                                MainActivity.numberMap.get( map.getKey() ).setWelcomeCount( 0 );
                                // When the chat screen is showing this visitor, the text is
                                // broadcast with the sendmessage action under extra "msg";
                                // otherwise it is stored with the visitor's messages as a
                                // left-hand row stamped with the current time.
                                if ( this.activity.app.chatVisible && MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId.equals( this.activity.app.currentChatId ) ) {
                                    Intent intent = new Intent();
                                    intent.putExtra( "msg", this.activity.app.configHelper.getWelcomeMessage() );
                                    Log.e( "TAG", "广播1" );
                                    intent.setAction( "android.intent.liveforandroid.sendmessage" );
                                    this.activity.sendBroadcast( intent );
                                } else {
                                    this.activity.app.addMessage( MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId, new MessageContent( new SpannableStringBuilder( this.activity.app.configHelper.getWelcomeMessage() ), this.activity.app.formatDateTime( System.currentTimeMillis() ), R.layout.message_row_left ) );
                                }
                            }
                        }
                        // 自动回复语
                        if ( MainActivity.numberMap != null && MainActivity.numberMap.size() > 0 && MainActivity.numberMap.get( map.getKey() ) != null && MainActivity.numberMap.get( map.getKey() ).getReplyCount() > 0 && !TextUtils.isEmpty( this.activity.app.configHelper.getAutoReplyMessage() ) && this.activity.app.configHelper.getAutoReplyEnabled().equals( "1" ) ) {
                            // Each pending record whose senderId is this visitor stamps
                            // settingsMap with the current time and is gathered in
                            // activity.matchedRecords. The records are removed from pendingRecords
                            // only after the scan, so the index walk does not shift. With several
                            // matching records, the stamp comes from the last match.
                            if ( this.activity.app.pendingRecords != null ) {
                                int i2 = 0;
                                while ( i2 < this.activity.app.pendingRecords.size() ) {
                                    if ( this.activity.app.pendingRecords.get( i2 ).senderId.equals( map.getKey() ) ) {
                                        this.activity.app.settingsMap.put( map.getKey().toString(), Long.toString( System.currentTimeMillis() ) );
                                        if ( this.activity.matchedRecords == null ) {
                                            this.activity.matchedRecords = new ArrayList();
                                        }
                                        this.activity.matchedRecords.add( this.activity.app.pendingRecords.get( i2 ) );
                                    }
                                    i2++;
                                }
                                if ( this.activity.matchedRecords != null ) {
                                    this.activity.app.pendingRecords.removeAll( this.activity.matchedRecords );
                                    // Resetting matchedRecords to null gives the next visitor a
                                    // fresh list.
                                    this.activity.matchedRecords = null;
                                }
                            }
                            // A reply is due when a stamp is stored and more than
                            // autoReplyInterval seconds have passed: with interval "30" and a
                            // message stamped at t, the check first passes once more than 30000 ms
                            // have elapsed. The stamp is then cleared, so one visitor message
                            // triggers at most one reply, and the replyCount above 0 test caps the
                            // total.
                            if ( this.activity.app.settingsMap != null && this.activity.app.settingsMap.size() > 0 && !TextUtils.isEmpty( this.activity.app.settingsMap.get( map.getKey() ) ) && ( System.currentTimeMillis() - Long.parseLong( this.activity.app.settingsMap.get( map.getKey() ) ) ) > Long.parseLong( this.activity.app.configHelper.getAutoReplyInterval() ) * 1000 ) {
                                this.activity.app.settingsMap.put( map.getKey().toString(), "" );
                                Log.e( "TAG", "G:符合条件准备发送自动回复语。" );
                                // Here the text is posted only when operatorId and rid are both
                                // set and differ; unlike the welcome test there is no rid "-1"
                                // case, so rid "-1" with a different operatorId posts.
                                if ( !TextUtils.isEmpty( this.activity.operatorId ) && !TextUtils.isEmpty( this.activity.rid ) && !this.activity.operatorId.equals( this.activity.rid ) ) {
                                    List list = new ArrayList();
                                    list.add( new BasicNameValuePair( "msgContent", this.activity.app.configHelper.getAutoReplyMessage() ) );
                                    VisitorInfo findChatData = this.activity.app.findChatData( MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId );
                                    // settingsMap was already cleared above, so a visitor skipped
                                    // here gets no reply to this message on later passes.
                                    if ( findChatData == null ) {
                                        continue;
                                    }
                                    if ( null == findChatData.imType || findChatData.imType.length() <= 0 ) {
                                        Log.e( "TAG", "G2:符合条件准备发送自动回复语。" );
                                        url = this.activity.app.getLoginUrl() + "/OperatorServer?cmd=304&visitorID=" + MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId + "&rid=" + this.activity.rid;
                                    } else {
                                        url = this.activity.app.getLoginUrl() + "/OperatorServer?cmd=357&im=" + findChatData.im + "&imType=" + findChatData.imType + "&rid=" + this.activity.rid + "&tim=" + findChatData.tim;
                                    }
                                    this.activity.postMessage( url, list, this.activity.app );
                                    // Each posted reply uses up one of the remaining count.
                                    MainActivity.numberMap.get( map.getKey() ).setReplyCount( MainActivity.numberMap.get( map.getKey() ).getReplyCount() - 1 );
                                    if ( this.activity.app.chatVisible && MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId.equals( this.activity.app.currentChatId ) ) {
                                        Intent intent2 = new Intent();
                                        intent2.putExtra( "msg", this.activity.app.configHelper.getAutoReplyMessage() );
                                        intent2.setAction( "android.intent.liveforandroid.sendmessage" );
                                        Log.e( "TAG", "广播2" );
                                        this.activity.sendBroadcast( intent2 );
                                    } else {
                                        this.activity.app.addMessage( MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId, new MessageContent( new SpannableStringBuilder( this.activity.app.configHelper.getAutoReplyMessage() ), this.activity.app.formatDateTime( System.currentTimeMillis() ), R.layout.message_row_left ) );
                                    }
                                } else {
                                    // In the request branch the count is likewise reduced, before
                                    // the cmd=325 request whose reply reaches the handler as
                                    // message 9 with the visitor id under "vid".
                                    MainActivity.numberMap.get( map.getKey() ).setReplyCount( MainActivity.numberMap.get( map.getKey() ).getReplyCount() - 1 );
                                    Message obtainMessage2 = this.activity.handler.obtainMessage();
                                    obtainMessage2.what = 9;
                                    obtainMessage2.getData().putString( "vid", MainActivity.welcomeInfoMap.get( map.getKey() ).visitorId );
                                    this.activity.getRequest( this.activity.app.getLoginUrl() + "/OperatorServer?cmd=325", obtainMessage2 );
                                    Log.e( "TAG", "G1:符合条件准备发送自动回复语。" );
                                }
                            }
                        }
                    } else {
                        // Removing through the iterator drops the departed visitor without
                        // disturbing the ongoing walk of welcomeInfoMap.
                        it2.remove();
                        Log.d( "TAG", "F:遍历welcomeInfoMap，将welcome中没有的移除，否则则发送欢迎语与回复语。该移除的访客id为" + map.getKey().toString() );
                    }
                }
                // numberMap entries whose id is no longer in welcomeInfoMap are removed; this
                // pruning and the next run only when welcomeInfoMap was non-empty at the start of
                // this step.
                Iterator it3 = MainActivity.numberMap.entrySet().iterator();
                while ( it3.hasNext() ) {
                    Map.Entry entry2 = (Map.Entry) it3.next();
                    if ( !MainActivity.welcomeInfoMap.containsKey( entry2.getKey().toString() ) ) {
                        it3.remove();
                    }
                }
                // settingsMap is pruned the same way, so a visitor who comes back later is set up
                // afresh with a new counter and an empty stamp.
                Iterator it4 = this.activity.app.settingsMap.entrySet().iterator();
                while ( it4.hasNext() ) {
                    Map.Entry entry3 = (Map.Entry) it4.next();
                    if ( !MainActivity.welcomeInfoMap.containsKey( entry3.getKey().toString() ) ) {
                        it4.remove();
                    }
                }
            }
        }
    }
}
