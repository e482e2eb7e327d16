/*
 * Turns SAX events for msg elements into typed message objects, choosing the kind from each msg's
 * numeric tp attribute. startElement copies the attributes into a new object; for kinds that carry
 * text it also raises one of the on* flags. characters then routes the element text to the object
 * whose raised flag comes first in its chain. endElement, at the closing msg tag, files finished
 * objects into their lists, notifies LiveApplication.sdkListener of event messages and clears the
 * flags. Callers read the results through the getters after parsing. Rich 813 messages become
 * SpannableStringBuilder text, with inline images downloaded while parsing.
 */
package com.dorvedor.utility;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.dorvedor.LiveApplication;
import com.dorvedor.faq.FaqParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//本类作用：负责解析SAX解析器传过来的各种信息
public class MessageParser extends DefaultHandler {
    /**
     * Latest positive tm seen on any msg element. A msg with an empty tm leaves it unchanged, so
     * it keeps the time of the most recent timestamped msg across every document parsed with this
     * instance.
     */
    public long lastMessageTime = 0L;
    /**
     * Event of the open 860 msg. characters fills its text, and endElement passes it to
     * LiveApplication.sdkListener when the msg closes.
     */
    private EventMessage cacheEventMessage = null;
    /**
     * Rich message being built for an open 813 msg, or the one getText builds for a closing 835
     * file msg. characters and the img/br handling in startElement append to its content.
     */
    private RichMessage currentMessage;
    /**
     * Objects of the open 849, 864 and 865 messages. Each is added to its list only when the msg
     * closes, after its text has been stored.
     */
    private InviteMessage inviteMessage;
    private PendingMessage pendingMessage;
    private MessageSummary messageSummary;
    private ImageEntry showPicMessage;
    private OperatorItem operatorOnline;
    /**
     * Attributes of the open 835 file msg; endElement turns them into a RichMessage in
     * messageUnion.
     */
    private FileMessage fileBody = null;
    /**
     * Single-object fields here and below hold only the latest msg of their tp, because a new msg
     * of that kind replaces the object. Their getters return null until one arrives.
     */
    private LoginResult messageSessionResponse = null;
    private ResponseResult messageSessionResponseOK = null;
    private SettingMessage settingMessage = null;
    private AutoReplyConfig messageSessionOfflineResponse = null;
    /**
     * List fields in this block are created on the first msg of their kind, and nothing in this
     * class clears them. One parser instance therefore keeps accumulating entries across
     * documents, and each list getter returns null until its first entry.
     */
    private List<AppRecord> messageSessionTimeout = null;
    private List<AppRecordWithId> messageSessionTrans = null;
    private List<AppRecordLite> messageSessionTyping = null;
    private List<VisitorExitMessage> messageSessionVisitor = null;
    private List<RichMessage> messageUnion = null;
    private AnnounceMessage multicastMessage = null;
    private List<InviteMessage> multicastMessages = null;
    private PeriodMessage onPeriodMessage = null;
    private List<PendingMessage> onlineMessage = null;
    private List<MessageSummary> onlineMessages = null;
    private LineMessage onlineTimingMessage = null;
    private List<OperatorItem> operatorOnlines = null;
    private List<ImageEntry> picMessage = null;
    private List<TagMessage> rangeExpressions = null;
    private List<LevelMessage> resourceRtpe = null;
    private OnlineStatusMessage showOperatorStMessage = null;
    private ImageMessage singleVisitorMessage = null;
    private VisitorChatMessage statusMessage = null;

    /**
     * True from a startElement until the next characters call. It tells characters to start the
     * accumulated text afresh instead of appending to it.
     */
    private boolean onVisitorUnselected = false;
    /**
     * Text gathered across characters calls for the current element. It restarts only at an
     * element start, so text that follows an end tag is appended to what came before.
     */
    private String docUrl = "";
    private FaqParser faqParser = null;
    /**
     * Level message of the open 820 msg. It is already in resourceRtpe, so text stored into it
     * later shows up in the list as well.
     */
    private LevelMessage currentResourceType = null;
    private EvaluationMessage messageEvaluation = null;

    /**
     * Each on* flag marks which kind of msg is open. startElement raises one, characters writes
     * text to the object of the first raised flag in its if-chain, and endElement clears them all
     * at the closing msg tag.
     */
    private boolean onEvent = false;
    private boolean bFileTag = false;
    private boolean onAutoReplyOfflineResponse = false;
    private boolean onBoolean = false;
    private boolean onImage = false;
    private boolean onVisitor = false;
    private boolean onSetting = false;
    private boolean onMessage = false;
    private boolean onResponse = false;
    private boolean onRic = false;
    private boolean onFaq = false;
    private boolean onVisitorGreeting = false;
    private boolean onVisitorOffline = false;
    private boolean onPending = false;
    private boolean onImageDisplay = false;
    private boolean onSummary = false;
    private boolean onLevel = false;
    private boolean onEvaluation = false;
    private boolean contentStart = false;
    /**
     * True while an open 813 msg has received no character data; endElement then appends a single
     * space to its content.
     */
    private boolean recentTag = true;

    /**
     * imgUrlBase of the most recent 869 msg, copied into each ImageEntry built for an img inside
     * it.
     */
    private String imageBaseUrl = "";
    private String record = "";
    private String result = "";

    /**
     * Builds the chat entry for a closing 835 file msg: a type 813 RichMessage from the file's
     * pageId, stamped with the current time in milliseconds as a string. It sets recentTag so that
     * the caller appends a trailing space. It also creates messageUnion if needed, since the
     * caller adds the result there.
     */
    private RichMessage getText(FileMessage paramFileMessage, String paramString1, String paramString2) {
        if (messageUnion == null)
            messageUnion = new ArrayList();
        this.currentMessage = new RichMessage(this);
        this.bFileTag = true;
        this.recentTag = true;
        this.currentMessage.senderId = paramFileMessage.pageId;
        this.currentMessage.type = "813";
        this.currentMessage.time = Long.toString(System.currentTimeMillis());
        // The text is prefix, separator, file name, separator, file URL. For example, prefix A,
        // separator #, name f.txt and URL u give A#f.txt#u.
        String str = paramString1 + paramString2 + paramFileMessage.fileName + paramString2 + paramFileMessage.fileUrl;
        SpannableStringBuilder localSpannableStringBuilder = new SpannableStringBuilder(str);
        this.currentMessage.content = localSpannableStringBuilder;
        return this.currentMessage;
    }

    /**
     * Level messages from tp 820, each added at its start tag.
     */
    public List<LevelMessage> getLevelList() {
        return resourceRtpe;
    }

    public AutoReplyConfig getSessionOfflineResponseConfig() {
        return messageSessionOfflineResponse;
    }

    /**
     * Latest 808 response; its content is the text inside that msg.
     */
    public LoginResult getSessionResponse(){
        return messageSessionResponse;
    }

    /**
     * Stores the current element's text. SAX may deliver one element's text over several calls, so
     * the chunk is appended to docUrl unless this is the first call since a start tag. The
     * combined text then goes to the object of the first raised flag, checked in the order below.
     * For an 813 msg, each chunk is appended to the rich content instead, so text around img and
     * br children keeps its order.
     */
    @Override
    public void characters(char[] paramArrayOfChar, int paramInt1, int paramInt2) {
        String chunk = new String(paramArrayOfChar, paramInt1, paramInt2);
        // an element's text may come in several chunks (e.g. split at entities): keep all of it
        this.docUrl = this.onVisitorUnselected ? chunk : this.docUrl + chunk;
        // Plain-text targets are overwritten with the whole accumulated docUrl on every call, so
        // after the last chunk they hold the full text.
        if (this.bFileTag) {
            this.fileBody.content = this.docUrl;
        } else if (this.onVisitor){
            this.statusMessage.content = this.docUrl;
        } else if (this.onBoolean){
            this.showOperatorStMessage.status = this.docUrl;
        } else if (this.onImage){
            this.singleVisitorMessage.content = this.docUrl;
        } else if (this.onEvent){
            this.cacheEventMessage.content = this.docUrl;
        } else if (this.onAutoReplyOfflineResponse){
            this.messageSessionOfflineResponse.content = this.docUrl;
        } else if (this.onResponse){
            this.messageSessionResponse.content = this.docUrl;
        } else if (this.onMessage){
            this.messageSessionResponseOK.content = this.docUrl;
        } else if (this.onSetting){
            this.settingMessage.content = this.docUrl;
        } else if (this.onRic){
            // The builder may not exist yet, when text comes before any img or br child.
            if (this.currentMessage.content == null)
                this.currentMessage.content = new SpannableStringBuilder();
            this.currentMessage.content.append(chunk);
            // Clearing recentTag stops endElement from adding its trailing space to this message.
            this.recentTag = false;
        } else if (this.onVisitorGreeting){
            this.multicastMessage.content = this.docUrl;
        } else if (this.onVisitorOffline){
            this.inviteMessage.content = this.docUrl;
        } else if (this.onPending){
            this.pendingMessage.content = this.docUrl;
        } else if (this.onSummary){
            // The accumulated text is passed through TextConverter.convert on every chunk, so the
            // conversion from the last call is what remains.
            this.messageSummary.content = TextConverter.convert(this.docUrl);
        } else if (this.onLevel){
            // text delivered in several chunks of the same element is joined
            if (!this.onVisitorUnselected && this.currentResourceType.content != null) {
                LevelMessage localResourceRtp1 = this.currentResourceType;
                String str1 = localResourceRtp1.content;
                String str2 = str1 + chunk;
                localResourceRtp1.content = str2;
            } else {
                this.currentResourceType.content = this.docUrl;
            }
        } else if (this.onEvaluation){
            this.messageEvaluation.content = this.docUrl;
        }
        // Cleared so that further chunks of this element append rather than restart.
        this.onVisitorUnselected = false;
    }

    public ResponseResult getSessionResponseOK() {
        return messageSessionResponseOK;
    }

    public List<AppRecord> getSessionTimeoutList() {
        return messageSessionTimeout;
    }

    /**
     * Acts only on a closing msg tag. It first completes the open message using the flags, then
     * clears the flags so the next msg starts clean. Closing tags of children such as img or br
     * change nothing.
     */
    @Override
    public void endElement(String nameUri, String localName, String name) {
        if (localName.equalsIgnoreCase("msg")) {

            // An event is delivered as soon as its msg closes, and only when a listener is
            // registered; otherwise it just stays in cacheEventMessage.
            if (this.onEvent && LiveApplication.sdkListener != null)
                LiveApplication.sdkListener.onMessage(this.cacheEventMessage);
            if (this.bFileTag) {
                // The file entry uses LiveApplication.appName as the prefix and the given marker
                // string as the separator between fields.
                this.currentMessage = getText(this.fileBody, LiveApplication.appName, "msg835_make@!#");
                // getText has just set recentTag, so every file entry ends with a space.
                if (this.recentTag)
                    this.currentMessage.content.append(" ");
                this.messageUnion.add(this.currentMessage);
            }
            // A rich message is listed only now, once all its text and images are in. A space is
            // appended when no character data arrived inside it.
            if (this.onRic) {
                if (this.recentTag)
                    this.currentMessage.content.append(" ");
                this.messageUnion.add(this.currentMessage);
            }
            // 849, 864 and 865 objects are listed at close time, after their text is set, whereas
            // 820 objects were listed at their start.
            if (this.onVisitorOffline)
                this.multicastMessages.add(this.inviteMessage);
            if (this.onPending)
                this.onlineMessage.add(this.pendingMessage);
            if (this.onSummary){
                this.onlineMessages.add(this.messageSummary);
            }
            // The flags are reset only after the steps above, which read them.
            this.onEvent = false;
            this.bFileTag = false;
            this.onVisitor = false;
            this.onBoolean = false;
            this.onImage = false;
            this.onAutoReplyOfflineResponse = false;
            this.onSetting = false;
            this.onMessage = false;
            this.onResponse = false;
            this.onRic = false;
            this.onVisitorGreeting = false;
            this.onVisitorOffline = false;
            this.onPending = false;
            this.onImageDisplay = false;
            this.onSummary = false;
            this.onLevel = false;
            this.onEvaluation = false;
            // recentTag is cleared too; the next 813 or 864 start raises it again.
            this.recentTag = false;
        }
    }

    public List<AppRecordWithId> getSessionTransList() {
        return messageSessionTrans;
    }

    public List<AppRecordLite> getSessionTypingList() {
        return messageSessionTyping;
    }

    public List<VisitorExitMessage> getSessionVisitorList() {
        return messageSessionVisitor;
    }

    public List<RichMessage> getMessageUnion() {
        return messageUnion;
    }

    public OnlineStatusMessage getShowOperatorStMessage() {
        return showOperatorStMessage;
    }

    public ImageMessage getSingleVisitorMessage() {
        return singleVisitorMessage;
    }

    public AnnounceMessage getMulticastMessage() {
        return multicastMessage;
    }

    public List<InviteMessage> getMulticastMessages() {
        return multicastMessages;
    }

    public LineMessage getOnlineTimingMessage() {
        return onlineTimingMessage;
    }

    public PeriodMessage getPeriodMessage() {
        return onPeriodMessage;
    }

    public List<PendingMessage> getOnlineMessage() {
        return onlineMessage;
    }

    public List<MessageSummary> getOnlineMessages() {
        return onlineMessages;
    }

    public List<OperatorItem> getOperatorOnlines() {
        return operatorOnlines;
    }

    public List<ImageEntry> getPicMessage() {
        return picMessage;
    }

    @Override
    public void startDocument() {
    }

    /**
     * Handles each opening tag. A msg tag is dispatched on its tp attribute: some kinds are
     * complete from their attributes and are listed at once, while others create an object and
     * raise a flag so that characters and endElement can finish them. Other tags matter only
     * inside an open msg: img and br inside an 813 msg add an inline image or a line break, and
     * img inside an 869 msg adds a picture entry.
     */
    @Override
    public void startElement(String str1, String localName, String qName, Attributes attributes) {
        // Marks that the next characters call begins a new text run.
        this.onVisitorUnselected = true;
        if (localName.equalsIgnoreCase("msg")) {
            // tp selects the message kind below; a missing or non-numeric tp makes parseInt throw
            // NumberFormatException out of the handler.
            int tp = Integer.parseInt(attributes.getValue("tp"));
            // Prefixing 0 lets an empty tm parse as 0, which leaves lastMessageTime unchanged; tm
            // 1500 becomes 01500, which parses as 1500.
            long tm = Long.parseLong("0" + attributes.getValue("tm"));
            if (tm > 0L)
                this.lastMessageTime = tm;
            switch (tp){
                // 801, 802, 803, 804, 806 and 817 messages are complete from their attributes and
                // are listed immediately. They raise no flag, so their text is not stored
                // anywhere.
                case 801:
                    if (this.messageSessionTimeout == null)
                        this.messageSessionTimeout = new ArrayList();
                    AppRecord appRecord = new AppRecord(this);
                    appRecord.type = attributes.getValue("tp");
                    appRecord.time = attributes.getValue("tm");
                    appRecord.visitorId = attributes.getValue("vid");
                    appRecord.visitorType = attributes.getValue("vtp");
                    appRecord.visitorName = attributes.getValue("vna");
                    appRecord.enterTime = attributes.getValue("etm");
                    appRecord.waitTime = attributes.getValue("wtm");
                    appRecord.ip = attributes.getValue("ip");
                    appRecord.times = attributes.getValue("tms");
                    appRecord.cookieId = attributes.getValue("ckid");
                    appRecord.language = attributes.getValue("lan");
                    appRecord.country = attributes.getValue("cou");
                    appRecord.pageViewCount = attributes.getValue("pvc");
                    appRecord.city = attributes.getValue("ct");
                    appRecord.url = attributes.getValue("url");
                    appRecord.name = attributes.getValue("na");
                    appRecord.key = attributes.getValue("key");
                    appRecord.service = attributes.getValue("ser");
                    appRecord.referrer = attributes.getValue("ref");
                    this.messageSessionTimeout.add(appRecord);
                    break;
                case 802:
                    if (this.messageSessionTrans == null)
                        this.messageSessionTrans = new ArrayList();
                    Log.d("mira", "收到正在聊天的802信息");
                    AppRecordWithId recordWithId = new AppRecordWithId(this);
                    recordWithId.type = attributes.getValue("tp");
                    recordWithId.time = attributes.getValue("tm");
                    recordWithId.visitorId = attributes.getValue("vid");
                    recordWithId.visitorType = attributes.getValue("vtp");
                    recordWithId.visitorName = attributes.getValue("vna");
                    recordWithId.operatorId = attributes.getValue("oid");
                    recordWithId.startTime = attributes.getValue("stm");
                    recordWithId.ip = attributes.getValue("ip");
                    recordWithId.times = attributes.getValue("tms");
                    recordWithId.cookieId = attributes.getValue("ckid");
                    recordWithId.language = attributes.getValue("lan");
                    recordWithId.country = attributes.getValue("cou");
                    recordWithId.pageViewCount = attributes.getValue("pvc");
                    recordWithId.city = attributes.getValue("ct");
                    recordWithId.region = attributes.getValue("ct");
                    recordWithId.url = attributes.getValue("url");
                    recordWithId.name = attributes.getValue("na");
                    recordWithId.key = attributes.getValue("key");
                    recordWithId.service = attributes.getValue("ser");
                    recordWithId.referrer = attributes.getValue("ref");
                    recordWithId.messageId = attributes.getValue("mid");
                    this.messageSessionTrans.add(recordWithId);
                    break;
                case 803:
                    if (this.messageSessionTyping == null)
                        this.messageSessionTyping = new ArrayList();
                    AppRecordLite recordLite = new AppRecordLite(this);
                    recordLite.type = attributes.getValue("tp");
                    recordLite.time = attributes.getValue("tm");
                    recordLite.visitorId = attributes.getValue("vid");
                    recordLite.visitorType = attributes.getValue("vtp");
                    recordLite.visitorName = attributes.getValue("vna");
                    recordLite.enterTime = attributes.getValue("etm");
                    recordLite.ip = attributes.getValue("ip");
                    recordLite.times = attributes.getValue("tms");
                    recordLite.cookieId = attributes.getValue("ckid");
                    recordLite.language = attributes.getValue("lan");
                    recordLite.country = attributes.getValue("cou");
                    recordLite.pageViewCount = attributes.getValue("pvc");
                    recordLite.city = attributes.getValue("ct");
                    this.messageSessionTyping.add(recordLite);
                    break;
                case 804:
                    if (this.operatorOnlines == null)
                        this.operatorOnlines = new ArrayList();
                    this.operatorOnline = new OperatorItem(this);
                    this.operatorOnline.type = attributes.getValue("tp");
                    this.operatorOnline.time = attributes.getValue("tm");
                    this.operatorOnline.operatorId = attributes.getValue("oid");
                    this.operatorOnline.groupId = attributes.getValue("gid");
                    this.operatorOnline.operatorType = attributes.getValue("otp");
                    this.operatorOnline.operatorName = attributes.getValue("ona");
                    this.operatorOnline.email = attributes.getValue("em");
                    this.operatorOnline.phone = attributes.getValue("ph");
                    this.operatorOnline.status = attributes.getValue("sta");
                    this.operatorOnlines.add(this.operatorOnline);
                    break;
                case 805:
                    // The text of this msg becomes statusMessage.content through characters.
                    this.onVisitor = true;
                    this.statusMessage = new VisitorChatMessage(this);
                    this.statusMessage.visitorId = attributes.getValue("vid");
                    break;
                case 806:
                    if (this.messageSessionVisitor == null)
                        this.messageSessionVisitor = new ArrayList();
                    Log.d("mira", "收到了访客退出消息806");
                    VisitorExitMessage visitorExitMessage = new VisitorExitMessage(this);
                    visitorExitMessage.type = attributes.getValue("tp");
                    visitorExitMessage.time = attributes.getValue("tm");
                    visitorExitMessage.visitorId = attributes.getValue("id");
                    visitorExitMessage.parentType = attributes.getValue("ptp");
                    this.messageSessionVisitor.add(visitorExitMessage);
                    break;
                case 808:
                    // Login-style response. Its attributes are copied here, and the msg text
                    // becomes its content.
                    this.onResponse = true;
                    this.messageSessionResponse = new LoginResult(this);
                    this.messageSessionResponse.type = attributes.getValue("tp");
                    this.messageSessionResponse.time = attributes.getValue("tm");
                    this.messageSessionResponse.resultType = attributes.getValue("rtp");
                    this.messageSessionResponse.parentType = attributes.getValue("ptp");
                    this.messageSessionResponse.status = attributes.getValue("sta");
                    this.messageSessionResponse.operatorId = attributes.getValue("oid");
                    this.messageSessionResponse.old = attributes.getValue("old");
                    this.messageSessionResponse.server = attributes.getValue("server");
                    this.messageSessionResponse.plugin = attributes.getValue("plg");
                    this.messageSessionResponse.impt = attributes.getValue("impt");
                    this.messageSessionResponse.token = attributes.getValue("token");
                    this.messageSessionResponse.helpUrl = attributes.getValue("helpUrl");
                    break;
                // Starts a rich message whose content is built from text chunks and img/br
                // children; it joins messageUnion when the msg closes.
                case 813:
                    if (this.messageUnion == null)
                        this.messageUnion = new ArrayList();
                    this.onRic = true;
                    this.recentTag = true;
                    this.currentMessage = new RichMessage(this);
                    this.currentMessage.type = attributes.getValue("tp");
                    this.currentMessage.time = attributes.getValue("tm");
                    this.currentMessage.senderId = attributes.getValue("fid");
                    break;
                case 817:
                    if (this.rangeExpressions == null)
                        this.rangeExpressions = new ArrayList();
                    TagMessage tagMessage = new TagMessage(this);
                    tagMessage.type = attributes.getValue("tp");
                    tagMessage.time = attributes.getValue("tm");
                    tagMessage.visitorId = attributes.getValue("vid");
                    tagMessage.action = attributes.getValue("act");
                    tagMessage.url = attributes.getValue("url");
                    tagMessage.name = attributes.getValue("na");
                    tagMessage.key = attributes.getValue("key");
                    tagMessage.service = attributes.getValue("ser");
                    tagMessage.referrer = attributes.getValue("ref");
                    this.rangeExpressions.add(tagMessage);
                    break;
                // Listed at once; text added later reaches the list through the shared reference.
                case 820:
                    if (this.resourceRtpe == null)
                        this.resourceRtpe = new ArrayList();
                    this.currentResourceType = new LevelMessage(this);
                    this.onLevel = true;
                    this.currentResourceType.type = attributes.getValue("tp");
                    this.currentResourceType.time = attributes.getValue("tm");
                    this.currentResourceType.level = attributes.getValue("lev");
                    this.currentResourceType.pushTime = attributes.getValue("ptm");
                    this.resourceRtpe.add(this.currentResourceType);
                    break;
                case 823:
                    // The text of this msg becomes the status field.
                    this.onBoolean = true;
                    this.showOperatorStMessage = new OnlineStatusMessage(this);
                    Log.d("mira", "收到了823消息！");
                    this.showOperatorStMessage.visitorId = attributes.getValue("vid");
                    this.showOperatorStMessage.operatorId = attributes.getValue("oid");
                    break;
                case 833:
                    // Announcement; its text becomes the content.
                    this.multicastMessage = new AnnounceMessage(this);
                    this.onVisitorGreeting = true;
                    this.multicastMessage.type = attributes.getValue("tp");
                    this.multicastMessage.time = attributes.getValue("tm");
                    this.multicastMessage.announceType = attributes.getValue("atp");
                    this.multicastMessage.announceName = attributes.getValue("ana");
                    this.multicastMessage.signature = attributes.getValue("sg");
                    break;
                case 835:
                    // content starts empty and is overwritten by the msg text; endElement then
                    // builds the chat entry from these attributes.
                    this.fileBody = new FileMessage(this);
                    this.bFileTag = true;
                    this.fileBody.pageId = attributes.getValue("pid");
                    this.fileBody.parentType = attributes.getValue("ptp");
                    this.fileBody.fileId = attributes.getValue("fid");
                    this.fileBody.fileName = attributes.getValue("fna");
                    this.fileBody.fileUrl = attributes.getValue("furl");
                    this.fileBody.fileSize = attributes.getValue("fsz");
                    this.fileBody.fileType = attributes.getValue("ftp");
                    this.fileBody.action = attributes.getValue("act");
                    this.fileBody.content = "";
                    break;
                case 849:
                    // Its text becomes the invite content, and the object is listed when the msg
                    // closes.
                    if (this.multicastMessages == null)
                        this.multicastMessages = new ArrayList();
                    this.onVisitorOffline = true;
                    this.inviteMessage = new InviteMessage(this);
                    this.inviteMessage.type = attributes.getValue("tp");
                    this.inviteMessage.time = attributes.getValue("tm");
                    break;
                case 850:
                    // Attributes only; ln is kept as the line field that LineMessage.getSummary
                    // returns.
                    this.onlineTimingMessage = new LineMessage(this);
                    this.onlineTimingMessage.type = attributes.getValue("tp");
                    this.onlineTimingMessage.time = attributes.getValue("tm");
                    this.onlineTimingMessage.line = attributes.getValue("ln");
                    break;
                case 851:
                    // Attributes only; the latest period replaces any earlier one.
                    this.onPeriodMessage = new PeriodMessage(this);
                    this.onPeriodMessage.type = attributes.getValue("tp");
                    this.onPeriodMessage.time = attributes.getValue("tm");
                    this.onPeriodMessage.period = attributes.getValue("period");
                    break;
                case 860:
                    // Its text goes to the event, which endElement passes to the SDK listener.
                    this.cacheEventMessage = new EventMessage(this);
                    this.onEvent = true;
                    this.cacheEventMessage.visitorId = attributes.getValue("vid");
                    break;
                case 864:
                    if (this.onlineMessage == null)
                        this.onlineMessage = new ArrayList();
                    // Its text becomes the pending message content, and the object is listed when
                    // the msg closes.
                    this.onPending = true;
                    this.recentTag = true;
                    this.pendingMessage = new PendingMessage(this);
                    this.pendingMessage.type = attributes.getValue("tp");
                    this.pendingMessage.time = attributes.getValue("tm");
                    this.pendingMessage.visitorId = attributes.getValue("vid");
                    this.pendingMessage.im = attributes.getValue("im");
                    this.pendingMessage.imType = attributes.getValue("imtp");
                    this.pendingMessage.imTime = attributes.getValue("tim");
                    break;
                case 865:
                    // Its text, converted through TextConverter, becomes the summary content; the
                    // object is listed when the msg closes.
                    if (this.onlineMessages == null)
                        this.onlineMessages = new ArrayList();
                    this.onSummary = true;
                    this.messageSummary = new MessageSummary(this);
                    this.messageSummary.type = attributes.getValue("tp");
                    this.messageSummary.time = attributes.getValue("tm");
                    this.messageSummary.visitorType = attributes.getValue("vtp");
                    this.messageSummary.visitorId = attributes.getValue("vid");
                    this.messageSummary.im = attributes.getValue("im");
                    this.messageSummary.imType = attributes.getValue("imtp");
                    this.messageSummary.imTime = attributes.getValue("tim");
                    this.messageSummary.nickName = attributes.getValue("nna");
                    this.messageSummary.operatorId = attributes.getValue("oid");
                    this.messageSummary.messageId = attributes.getValue("mid");
                    break;
                case 869:
                    // No object is built here; each img child of this msg becomes an ImageEntry
                    // with this base URL.
                    this.onImageDisplay = true;
                    this.imageBaseUrl = attributes.getValue("imgUrlBase");
                    break;
                case 870:
                    // Its text becomes the image message content.
                    this.onImage = true;
                    this.singleVisitorMessage = new ImageMessage(this);
                    Log.d("mira", "收到了870消息！");
                    this.singleVisitorMessage.visitorId = attributes.getValue("vid");
                    this.singleVisitorMessage.operatorId = attributes.getValue("oid");
                    this.singleVisitorMessage.imageType = attributes.getValue("imtp");
                    break;
                case 874:
                    // Its text becomes the evaluation content.
                    this.messageEvaluation = new EvaluationMessage(this);
                    this.onEvaluation = true;
                    this.messageEvaluation.type = attributes.getValue("tp");
                    this.messageEvaluation.time = attributes.getValue("tm");
                    break;
                case 888:
                    // Its text becomes the content of this response.
                    this.onMessage = true;
                    this.messageSessionResponseOK = new ResponseResult(this);
                    this.messageSessionResponseOK.type = attributes.getValue("tp");
                    this.messageSessionResponseOK.time = attributes.getValue("tm");
                    this.messageSessionResponseOK.resultType = attributes.getValue("rtp");
                    this.messageSessionResponseOK.server = attributes.getValue("server");
                    this.messageSessionResponseOK.impt = attributes.getValue("impt");
                    break;
                case 889:
                    // Its text becomes the setting content.
                    this.onSetting = true;
                    this.settingMessage = new SettingMessage(this);
                    this.settingMessage.type = attributes.getValue("tp");
                    this.settingMessage.time = attributes.getValue("tm");
                    this.settingMessage.gb = attributes.getValue("gb");
                    this.settingMessage.lt = attributes.getValue("lt");
                    this.settingMessage.ht = attributes.getValue("ht");
                    this.settingMessage.ts = attributes.getValue("ts");
                    break;
                case 890:
                    // Auto-reply settings come from attributes, and the msg text becomes the
                    // content.
                    this.onAutoReplyOfflineResponse = true;
                    this.messageSessionOfflineResponse = new AutoReplyConfig(this);
                    this.messageSessionOfflineResponse.operatorId = attributes.getValue("oid");
                    this.messageSessionOfflineResponse.enableAutoWelcome = attributes.getValue("EnableAutoWelcome");
                    this.messageSessionOfflineResponse.welcomeContent = attributes.getValue("WelcomeContent");
                    this.messageSessionOfflineResponse.enableAutoRequest = attributes.getValue("EnableAutoRequest");
                    this.messageSessionOfflineResponse.acceptRequestSlice = attributes.getValue("AcceptRequestSlice");
                    this.messageSessionOfflineResponse.enableAutoResponse = attributes.getValue("EnableAutoResponse");
                    this.messageSessionOfflineResponse.responseContent = attributes.getValue("ResponseContent");
                    this.messageSessionOfflineResponse.autoResponseSlice = attributes.getValue("AutoResponseSlice");
                    this.messageSessionOfflineResponse.autoResponseCnt = attributes.getValue("AutoResponseCnt");
                    break;
                // Unknown tp values are skipped, and so is their text, since no flag is raised.
                default:
                    break;
            }
        }
        
        else if (localName.equalsIgnoreCase("faq")) {
            // A faq tag only sets contentStart, and only when onFaq is already set.
            if (this.onFaq)
                this.contentStart = true;
        } else if (this.onRic){
            // Content is created here when an img or br is the first thing in the message.
            if (this.currentMessage.content == null)
                this.currentMessage.content = new SpannableStringBuilder();
            if (localName.equalsIgnoreCase("img")) {
                // The bitmap named by src is fetched while parsing. Any exception, or a null
                // bitmap, leaves no trace of that image in the text.
                try {
                    String imgSrc = attributes.getValue("src");
                    Bitmap bm = NetworkUtils.downloadBitmap(imgSrc);
                    if (bm != null){
                        // The placeholder text is the src file name without extension, in
                        // brackets; the span draws the image over it, while the underlying text
                        // stays the placeholder.
                        String imgTag = LiveApplication.fileNameWithoutExt(attributes.getValue("src"));
                        // Worked range: with content of length 5 and tag smile, [smile] occupies 5
                        // to 12, end exclusive.
                        int imgTagPos = this.currentMessage.content.length();
                        this.currentMessage.content.append("[" + imgTag + "]");
                        //将图片表情加入到对话框中
                        BitmapDrawable bmpDraw = new BitmapDrawable(bm);
                        // Images are drawn at a fixed 64 by 64 size whatever the bitmap's own
                        // size.
                        bmpDraw.setBounds(0, 0, 64, 64);
                        ImageSpan imageSpan = new ImageSpan(bmpDraw, ImageSpan.ALIGN_BASELINE);
                        // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span's start is
                        // covered by it but text appended at its end is not, so later chunks stay
                        // outside the image.
                        this.currentMessage.content.setSpan(imageSpan, imgTagPos, ("[" + imgTag + "]").length() + imgTagPos,
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception localException1) {

                }
            } else if (localName.equalsIgnoreCase("br"))
                this.currentMessage.content.append("\n");
        } else if (this.onImageDisplay && localName.equalsIgnoreCase("img")) {
            // Only img tags inside an 869 msg reach here, when no 813 msg is open; each becomes
            // one picMessage entry.
            if (this.picMessage == null)
                this.picMessage = new ArrayList();
            this.showPicMessage = new ImageEntry(this);
            // Entries are typed 869 with empty text, and carry the base URL and imgName as
            // separate fields.
            this.showPicMessage.type = "869";
            this.showPicMessage.text = "";
            this.showPicMessage.baseUrl = this.imageBaseUrl;
            this.showPicMessage.description = attributes.getValue("desc");
            this.showPicMessage.imageName = attributes.getValue("imgName");
            this.showPicMessage.target = attributes.getValue("target");
            this.showPicMessage.showTime = attributes.getValue("showtime");
            this.picMessage.add(this.showPicMessage);
        }
    }

    /**
     * Tag messages from tp 817, listed at their start tags.
     */
    public List<TagMessage> getRangeExpressions() {
        return rangeExpressions;
    }

    public EvaluationMessage getMessageEvaluation() {
        return messageEvaluation;
    }

    public VisitorChatMessage getStatusMessage() {
        // Latest 805 message, with its text as content.
        return statusMessage;
    }

    public String getLastTag() {
        return record;
    }

    public String getLastValue() {
        return result;
    }

    /**
     * Latest 889 message, with its text as content.
     */
    public SettingMessage getSettingMessage() {
        return settingMessage;
    }
}
