// Stand-in for the chat server that can't be had: the operator app's commands ({L}/OperatorServer?cmd=NNN), its pages and captcha.
package stub;

import static stub.State.BROWSING;
import static stub.State.CHATTING;
import static stub.State.WAITING;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import stub.ChatServer.Reply;
import stub.ChatServer.Req;
import stub.State.Chat;
import stub.State.Operator;
import stub.State.Session;
import stub.State.Visitor;

/**
 * Replies are plain text ("1" = done) or XML: a root <msgs> holding <msg tp="..."> elements, as
 * the app's MessageParser reads them. Every command but 301 needs the JSESSIONID session that
 * 301 sets; without it the answer is HTTP 400.
 */
final class OperatorApi {
	private final State state;
	private final Random random = new Random();

	OperatorApi(State state) {
		this.state = state;
	}

	Reply command(Req r) {
		String cmd = r.get("cmd");
		if (cmd.equals("301"))
			return login(r);
		Session s = state.sessions.get(r.sessionId());
		if (s == null)
			return Reply.status(400, "session lost, log in again");
		switch (cmd) {
		case "302":
			state.logout(s);
			return Reply.text("1");
		case "303":
			return poll(s, r.get("lastMsgTime"));
		case "304":
			return say(s, r.get("visitorID"), r);
		case "357":
			return say(s, r.get("im"), r);
		case "308":
			return accept(s, state.visitors.get(r.get("visitorID")));
		case "309":
			return endChat(s, state.visitors.get(r.get("visitorID").isEmpty() ? r.get("im") : r.get("visitorID")));
		case "311":
			return transfer(s, r);
		case "312":
			return answerTransfer(s, r);
		case "315":
			return invite(s, state.visitors.get(r.get("visitorID")));
		case "316":
			return status(s, r.get("status"));
		case "320":
			if (!r.get("ver").equals(state.faqVersion))
				faq(s.queue);
			return Reply.text("1");
		case "323":
			return password(s.op, r.get("oldPassword"), r.get("newPassword"));
		case "325":
			return Reply.text(state.nextId("R"));
		case "331":
			return photo(s, r);
		case "333":
		case "335":
			return saveContact(r);
		case "334":
			return loadContact(r);
		case "337":
			return list("337", "topic");
		case "338":
			return list("338", "category");
		case "352":
			return survey(s, state.visitors.get(r.get("visitorID")));
		case "365":
			s.op.showVisitors = !r.get("status").equals("0");
			return Reply.text("1");
		case "373":
			for (String key : s.op.config.keySet())
				if (r.params.containsKey(key))
					s.op.config.put(key, r.get(key));
			return Reply.text("1");
		default:
			return Reply.status(404, "unknown cmd " + cmd);
		}
	}

	// ---- login and session

	/**
	 * cmd=301: companyId, operatorId, status (1..4), token, verifyCode, epass = md5 hex of the
	 * password. 808 rtp: 1 ok, 2 wrong company/operator/password, 3 verification code needed or
	 * wrong, 4 mobile token needed (token="1"; every code is refused) or, for an account that logs
	 * in only from a bound device, token="2".
	 */
	private Reply login(Req r) {
		Operator op = state.operator(r.get("companyId"), r.get("operatorId"));
		String base = state.host + r.path.substring(0, r.path.length() - "/OperatorServer".length());
		if (op == null)
			return loginReply("2", "Unknown company or operator", null, base, 0);
		if (op.needsCaptcha) {
			if (r.get("verifyCode").isEmpty())
				return loginReply("3", "Enter the verification code", op, base, 0);
			String expected = state.captchas.remove(r.sessionId());
			if (expected == null || !expected.equalsIgnoreCase(r.get("verifyCode").trim()))
				return loginReply("3", "Wrong verification code", op, base, 0);
		}
		if (!md5Hex(op.password).equalsIgnoreCase(r.get("epass")))
			return loginReply("2", "Wrong password", op, base, 0);
		if (op.needsBoundDevice)
			return loginReply("4", "This account logs in only from a bound device", op, base, 0, "2");
		if (op.needsToken)
			return loginReply("4", r.get("token").isEmpty() ? "Enter the mobile token code"
					: "The mobile token code is not valid", op, base, 0);
		int status = 1;
		try {
			status = Math.max(1, Math.min(4, Integer.parseInt(r.get("status"))));
		} catch (NumberFormatException ignored) {
		}
		Session old = state.sessionOf(op);
		if (old != null)
			state.sessions.remove(old.id);
		state.captchas.remove(r.sessionId());
		Session s = new Session(state.secret(), op, status);
		state.sessions.put(s.id, s);
		state.operatorsChanged(op.company);
		s.queue.clear();
		return loginReply("1", op.name, op, base, status)
				.header("Set-Cookie", "JSESSIONID=" + s.id + "; Path=/");
	}

	private Reply loginReply(String rtp, String text, Operator op, String base, int status) {
		return loginReply(rtp, text, op, base, status, rtp.equals("4") ? "1" : "0");
	}

	/** token: "1" asks for the mobile token code, "2" says the account needs a bound device. */
	private Reply loginReply(String rtp, String text, Operator op, String base, int status, String token) {
		StringBuilder x = new StringBuilder("<msgs>");
		x.append(msg("808", esc(text), "rtp", rtp, "ptp", "301", "sta", Integer.toString(status), "oid",
				op == null ? "" : op.id, "old", "0", "server", base, "plg", "0", "impt", "0", "token", token));
		if (rtp.equals("1"))
			x.append(configItem(op));
		return Reply.xml(x.append("</msgs>").toString());
	}

	/** GET {L}/verifyImage: a new 4-digit code for the caller's JSESSIONID (set if absent). */
	Reply captcha(Req r) {
		String id = r.sessionId().isEmpty() ? state.secret() : r.sessionId();
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++)
			code.append(state.randomDigit());
		state.captchas.put(id, code.toString());
		Reply png = new Reply(200, "image/png", Captcha.png(code.toString(), random));
		return png.header("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
	}

	/** cmd=303: what happened since the last poll; lastMsgTime=0 adds the whole present picture. */
	private Reply poll(Session s, String lastMsgTime) {
		StringBuilder x = new StringBuilder("<msgs>");
		for (String item : s.queue)
			x.append(item);
		s.queue.clear();
		if (lastMsgTime.isEmpty() || lastMsgTime.equals("0")) {
			for (Operator op : state.operators)
				if (op.company.equals(s.op.company))
					x.append(operatorItem(op, state.sessionOf(op)));
			for (Visitor v : state.visitors.values()) {
				if (!v.company.equals(s.op.company))
					continue;
				String item = visitorItem(v, s);
				if (item != null)
					x.append(item);
				if (mine(s, v)) {
					v.chat.backlog.forEach(x::append);
					v.chat.backlog.clear();
				}
			}
			x.append(msg("850", null, "ln", Integer.toString(state.waiting(s.op.company))));
			List<String> all = new java.util.ArrayList<>();
			faq(all);
			all.forEach(x::append);
			x.append(configItem(s.op));
		}
		return Reply.xml(x.append("</msgs>").toString());
	}

	private Reply status(Session s, String value) {
		try {
			int n = Integer.parseInt(value);
			if (n < 1 || n > 4)
				return Reply.text("0");
			s.status = n;
		} catch (NumberFormatException e) {
			return Reply.text("0");
		}
		state.operatorsChanged(s.op.company);
		return Reply.text("1");
	}

	/** cmd=323: "1" changed, "0" wrong old password, "-1" new one not 6..20 characters or unchanged. */
	private Reply password(Operator op, String oldPassword, String newPassword) {
		if (!op.password.equals(oldPassword))
			return Reply.text("0");
		if (newPassword.length() < 6 || newPassword.length() > 20 || newPassword.equals(oldPassword))
			return Reply.text("-1");
		op.password = newPassword;
		return Reply.text("1");
	}

	// ---- chats

	private static boolean mine(Session s, Visitor v) {
		return v != null && v.chat != null && v.chat.op == s.op && v.state.equals(CHATTING);
	}

	/** cmd=304/357: text to the visitor (msgContent, <br/> = new line); the reply is the next rid, "-1" if no chat. */
	private Reply say(Session s, String visitorId, Req r) {
		Visitor v = state.visitors.get(visitorId);
		if (!mine(s, v))
			return Reply.text("-1");
		String rid = r.get("rid");
		if (rid.matches("R\\d+") && !s.usedRids.add(rid))
			return Reply.text(state.nextId("R"));
		String text = r.get("msgContent").replaceAll("(?i)<br\\s*/?>", "\n");
		v.chat.lines.add(s.op.name + ": " + text);
		state.toVisitor(v, "text", "content", text);
		return Reply.text(state.nextId("R"));
	}

	private Reply accept(Session s, Visitor v) {
		if (v == null || !v.company.equals(s.op.company) || !v.state.equals(WAITING))
			return Reply.text("0");
		state.accept(v.chat, s.op);
		return Reply.text("1");
	}

	private Reply endChat(Session s, Visitor v) {
		if (!mine(s, v))
			return Reply.text("0");
		state.end(v, "operator", s);
		return Reply.text("1");
	}

	/** cmd=311: offers the chat to operatorID (823 to it); 312 there answers. */
	private Reply transfer(Session s, Req r) {
		Visitor v = state.visitors.get(r.get("visitorID"));
		Operator to = state.operator(s.op.company, r.get("operatorID"));
		if (!mine(s, v) || to == null || to == s.op || state.sessionOf(to) == null)
			return Reply.text("0");
		v.chat.transferFrom = s.op;
		v.chat.transferTo = to;
		state.sessionOf(to).queue.add(msg("823", esc(r.get("msgContent")), "vid", v.id, "oid", s.op.id));
		return Reply.text("1");
	}

	/** cmd=312: accept=1 takes the offered chat (806 ptp=2 to the offering operator); accept=0 declines it (849 to it). */
	private Reply answerTransfer(Session s, Req r) {
		Visitor v = state.visitors.get(r.get("visitorID"));
		if (v == null || v.chat == null || v.chat.transferTo != s.op)
			return Reply.text("0");
		Chat c = v.chat;
		Session from = state.sessionOf(c.transferFrom);
		c.transferTo = null;
		if (r.get("accept").equals("1") && v.state.equals(CHATTING)) {
			if (from != null)
				from.queue.add(msg("806", null, "id", v.id, "ptp", "2"));
			c.op = s.op;
			state.visitorChanged(v);
			state.toVisitor(v, "system", "content", s.op.name + " is now serving you.");
		} else if (from != null) {
			from.queue.add(msg("849", esc(s.op.name + " declined " + v.name + ": " + r.get("msgContent"))));
		}
		return Reply.text("1");
	}

	/** cmd=315: invites a browsing visitor; its next chat goes straight to this operator. */
	private Reply invite(Session s, Visitor v) {
		if (v == null || !v.company.equals(s.op.company) || !v.state.equals(BROWSING))
			return Reply.text("0");
		v.invitedBy = s.op;
		state.toVisitor(v, "system", "content", s.op.name + " invites you to a chat.");
		return Reply.text("1");
	}

	private Reply survey(Session s, Visitor v) {
		if (!mine(s, v))
			return Reply.text("0");
		state.toVisitor(v, "evaluate");
		return Reply.text("1");
	}

	/** cmd=331: the body is the raw file (pid = visitor id); it reaches the visitor as an image item, or a file item when it is no image. */
	private Reply photo(Session s, Req r) {
		Visitor v = state.visitors.get(r.get("pid"));
		if (!mine(s, v) || r.body.length == 0)
			return Reply.text("0");
		BufferedImage img;
		try {
			img = ImageIO.read(new ByteArrayInputStream(r.body));
		} catch (java.io.IOException e) {
			img = null;
		}
		String name = r.get("fna").isEmpty() ? "photo.png" : r.get("fna");
		State.Media m = new State.Media(state.nextId("M"), img == null ? "file" : "image", name, r.body);
		state.media.put(m.id, m);
		v.chat.lines.add(s.op.name + ": [" + m.type + " " + name + "]");
		if (img == null)
			state.toVisitor(v, "file", "name", name, "fileId", m.id, "fileSize", Integer.toString(r.body.length));
		else
			state.toVisitor(v, "image", "mediaId", m.id, "width", Integer.toString(img.getWidth()), "height",
					Integer.toString(img.getHeight()));
		return Reply.text("1");
	}

	// ---- client info, lists

	/** 333 (contact: name, gender, phone1, category, memo) and 335 (subject, comment, grade), by cookieid or visitorid. */
	private Reply saveContact(Req r) {
		String key = r.get("cookieid").isEmpty() ? r.get("visitorid") : r.get("cookieid");
		if (key.isEmpty())
			return Reply.text("0");
		Map<String, String> c = state.contacts.computeIfAbsent(key, k -> new HashMap<>());
		for (String name : new String[] { "name", "gender", "phone1", "category", "memo", "subject", "comment", "grade" })
			if (r.params.containsKey(name))
				c.put(name, r.get(name));
		return Reply.text("1");
	}

	/** 334: <msgs><msg tp="334" na gen ph1 cgy memo subject comment grade/></msgs>. */
	private Reply loadContact(Req r) {
		String key = r.get("cookieid").isEmpty() ? r.get("visitorid") : r.get("cookieid");
		Map<String, String> c = state.contacts.getOrDefault(key, Map.of());
		return Reply.xml("<msgs>" + msg("334", null, "na", c.get("name"), "gen", c.get("gender"), "ph1",
				c.get("phone1"), "cgy", c.get("category"), "memo", c.get("memo"), "subject", c.get("subject"),
				"comment", c.get("comment"), "grade", c.get("grade")) + "</msgs>");
	}

	/** 337 topics, 338 categories: <msgs><msg tp="337" na="text">text</msg>...</msgs>. */
	private Reply list(String tp, String kind) {
		StringBuilder x = new StringBuilder("<msgs>");
		for (String[] row : state.company)
			if (row[0].equals(kind))
				x.append(msg(tp, esc(row[3]), "na", row[3]));
		return Reply.xml(x.append("</msgs>").toString());
	}

	/** 816 company FAQ, 892 private FAQ by group, 827 recommended URLs by group. */
	private void faq(List<String> out) {
		StringBuilder company = new StringBuilder();
		Map<String, StringBuilder> priv = new java.util.LinkedHashMap<>(), urls = new java.util.LinkedHashMap<>();
		for (String[] row : state.company) {
			if (row[0].equals("faq"))
				company.append("<faq ft=\"").append(esc(row[2])).append("\">").append(esc(row[3])).append("</faq>");
			else if (row[0].equals("private"))
				priv.computeIfAbsent(row[1], k -> new StringBuilder())
						.append("<faq ft=\"").append(esc(row[2])).append("\">").append(esc(row[3])).append("</faq>");
			else if (row[0].equals("url"))
				urls.computeIfAbsent(row[1], k -> new StringBuilder())
						.append("<url na=\"").append(esc(row[2])).append("\">").append(esc(row[3])).append("</url>");
		}
		out.add(msg("816", company.toString(), "ver", state.faqVersion));
		out.add(msg("892", dirs(priv), "ver", state.faqVersion));
		out.add(msg("827", dirs(urls), "ver", state.faqVersion));
	}

	private static String dirs(Map<String, StringBuilder> groups) {
		StringBuilder x = new StringBuilder();
		groups.forEach((name, items) -> x.append("<dir na=\"").append(esc(name)).append("\">").append(items).append("</dir>"));
		return x.toString();
	}

	private static String configItem(Operator op) {
		String[] kv = new String[op.config.size() * 2 + 2];
		kv[0] = "oid";
		kv[1] = op.id;
		int i = 2;
		for (Map.Entry<String, String> e : op.config.entrySet()) {
			kv[i++] = e.getKey();
			kv[i++] = e.getValue();
		}
		return msg("890", null, kv);
	}

	// ---- pages (OperatorManagerServer?cmd=415&pageno=1 notes, 2 left messages, 3 feedback)

	Reply page(Req r) {
		Session s = state.sessions.get(r.sessionId());
		if (s == null || !r.get("cmd").equals("415"))
			return new Reply(400, "text/html; charset=UTF-8",
					page("Not logged in", "<p>The session is over. Please log in again.</p>").getBytes(StandardCharsets.UTF_8));
		String form = "<form method=\"get\"><input type=\"hidden\" name=\"cmd\" value=\"415\"/>"
				+ "<input type=\"hidden\" name=\"pageno\" value=\"" + esc(r.get("pageno")) + "\"/>"
				+ "<input type=\"hidden\" name=\"jsessionid\" value=\"" + esc(s.id) + "\"/>";
		switch (r.get("pageno")) {
		case "1":
			if (!r.get("note").isBlank())
				s.op.notes.add(time(System.currentTimeMillis()) + " " + r.get("note").trim());
			return Reply.html(page("Notes", items(s.op.notes, "No notes yet.")
					+ form + "<input name=\"note\"/> <button>Add</button></form>"));
		case "2":
			return Reply.html(page("Messages", items(state.leftMessages.getOrDefault(s.op.company, List.of()),
					"No messages left by visitors.")));
		case "3":
			String thanks = "";
			if (!r.get("text").isBlank()) {
				s.op.feedback.add(time(System.currentTimeMillis()) + " " + r.get("text").trim());
				thanks = "<p>Thank you for your feedback.</p>";
			}
			return Reply.html(page("Feedback", thanks + form + "<textarea name=\"text\"></textarea><br/>"
					+ "<button>Send</button></form>" + items(s.op.feedback, "")));
		default:
			return Reply.status(404, "no such page");
		}
	}

	private static String page(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
	}

	private static String items(List<String> list, String none) {
		if (list.isEmpty())
			return none.isEmpty() ? "" : "<p>" + none + "</p>";
		StringBuilder x = new StringBuilder("<ul>");
		for (String item : list)
			x.append("<li>").append(esc(item)).append("</li>");
		return x.append("</ul>").toString();
	}

	/** /product/Update/androidUpdate.xml: version, apkurl, apksize, desp as top-level elements (no root), as NetworkUtils.parseUpdateInfo reads them. */
	Reply update() {
		if (state.update == null)
			return Reply.status(404, "no update published");
		return Reply.xml("<version>" + esc(state.update[0]) + "</version><apkurl>" + esc(state.update[1])
				+ "</apkurl><apksize>0</apksize><desp>" + esc(state.update[2]) + "</desp>");
	}

	// ---- XML items

	/** A <msg tp="tp" tm="now" k="v" ...>inner</msg>; inner is XML already (use esc for text); null values are left out. */
	static String msg(String tp, String inner, String... kv) {
		StringBuilder x = new StringBuilder("<msg tp=\"").append(tp).append("\" tm=\"")
				.append(System.currentTimeMillis()).append('"');
		for (int i = 0; i < kv.length; i += 2)
			if (kv[i + 1] != null)
				x.append(' ').append(kv[i]).append("=\"").append(esc(kv[i + 1])).append('"');
		if (inner == null || inner.isEmpty())
			return x.append("/>").toString();
		return x.append('>').append(inner).append("</msg>").toString();
	}

	/** 801 waiting, 802 chatting (oid: the serving operator), 803 browsing; null if not shown (IM visitors: 865/864). */
	static String visitorItem(Visitor v, Session s) {
		if (!v.imType.isEmpty())
			return null;
		String tp;
		if (v.state.equals(BROWSING))
			tp = s.op.showVisitors ? "803" : null;
		else if (v.state.equals(WAITING))
			tp = "801";
		else
			tp = "802";
		if (tp == null)
			return null;
		Chat c = v.chat;
		return msg(tp, null, "vid", v.id, "vtp", "1", "vna", v.name, "etm", Long.toString(v.enterTime),
				"wtm", c == null ? null : Long.toString(c.waitTime), "stm", c == null || c.op == null ? null
						: Long.toString(c.startTime), "oid", c == null || c.op == null ? null : c.op.id,
				"mid", c == null ? null : c.id.substring(1), "ip", v.ip, "tms", Integer.toString(v.visits), "ckid", v.id,
				"lan", "", "cou", "", "pvc", "1", "ct", "", "url", "", "na", "", "key", "", "ser", "", "ref", "");
	}

	/** 804: sta = the operator's status 1..4 when logged in, 0 when not. */
	static String operatorItem(Operator op, Session s) {
		return msg("804", null, "oid", op.id, "gid", op.company, "otp", "1", "ona", op.name, "em", "", "ph", "",
				"sta", s == null ? "0" : Integer.toString(s.status));
	}

	static String esc(String s) {
		if (s == null)
			return "";
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	static String md5Hex(String s) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
