// Stand-in for the chat server that can't be had: accounts, sessions, visitors, chats and files, shared by both protocols.
package stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;

/**
 * All state lives here and is used under this object's lock. A visitor is browsing (connected),
 * waiting (chat begun, no operator yet) or chatting (an operator accepted). Operators see the
 * visitors of their company through their session queue (drained by cmd=303); visitors see their
 * chat through their item list (read by getMsg).
 */
final class State {
	static final String BROWSING = "browsing", WAITING = "waiting", CHATTING = "chatting";

	static final class Operator {
		final String company, id, name;
		String password;
		final boolean needsCaptcha, needsToken, needsBoundDevice;
		final Map<String, String> config = new LinkedHashMap<>();
		/** Whether the operator sees browsing visitors (cmd=365); kept across logins, as the config is. */
		boolean showVisitors = true;
		final List<String> notes = new ArrayList<>(), feedback = new ArrayList<>();

		Operator(String[] row) {
			company = row[0];
			id = row[1];
			password = row[2];
			name = row[3];
			needsCaptcha = row[4].contains("captcha");
			needsToken = row[4].contains("token");
			needsBoundDevice = row[4].contains("bind");
			String[] defaults = { "EnableAutoWelcome", "0", "WelcomeContent", "", "EnableAutoRequest", "0",
					"AcceptRequestSlice", "60", "EnableAutoResponse", "0", "ResponseContent", "",
					"AutoResponseSlice", "60", "AutoResponseCnt", "3" };
			for (int i = 0; i < defaults.length; i += 2)
				config.put(defaults[i], defaults[i + 1]);
		}
	}

	static final class Session {
		final String id;
		final Operator op;
		int status;
		final List<String> queue = new ArrayList<>();
		final Set<String> usedRids = new HashSet<>();

		Session(String id, Operator op, int status) {
			this.id = id;
			this.op = op;
			this.status = status;
		}
	}

	static final class Visitor {
		final String id, token, account, company;
		String name, ip, state = BROWSING;
		/** qq, msn, wechat for a visitor on an instant-messaging channel (its id is its IM number); "" for the SDK's. */
		String imType = "";
		Map<String, Object> info = new LinkedHashMap<>();
		Chat chat;
		Operator invitedBy;
		final long enterTime = System.currentTimeMillis();
		int visits;
		long lastTime;
		String robotKey;
		final List<Map<String, Object>> items = new ArrayList<>();

		Visitor(String id, String token, String account, String company) {
			this.id = id;
			this.token = token;
			this.account = account;
			this.company = company;
		}
	}

	static final class Chat {
		final String id;
		final Visitor visitor;
		Operator op, transferFrom, transferTo;
		final long waitTime = System.currentTimeMillis();
		long startTime;
		String grade = "";
		final List<String> lines = new ArrayList<>();
		/** Operator-side items kept until an operator session takes the chat. */
		final List<String> backlog = new ArrayList<>();

		Chat(String id, Visitor visitor) {
			this.id = id;
			this.visitor = visitor;
		}
	}

	static final class Media {
		final String id, type, name;
		final byte[] data;

		Media(String id, String type, String name, byte[] data) {
			this.id = id;
			this.type = type;
			this.name = name;
			this.data = data;
		}
	}

	final String host;
	final Path dir = Path.of(System.getProperty("stub.data", "stubs/server"));
	final List<Operator> operators = new ArrayList<>();
	/** company.txt rows: kind, group, title, text. */
	final List<String[]> company;
	/** robot.txt rows: keywords, answer. */
	final List<String[]> robot;
	final String faqVersion;
	final Map<String, Session> sessions = new HashMap<>();
	final Map<String, String> captchas = new HashMap<>();
	final Map<String, Visitor> visitors = new LinkedHashMap<>();
	final Map<String, Chat> chats = new HashMap<>();
	final Map<String, Media> media = new HashMap<>();
	final Map<String, Map<String, String>> contacts = new HashMap<>();
	final Map<String, List<String>> leftMessages = new HashMap<>();
	String[] update;
	private int counter;
	private final SecureRandom random = new SecureRandom();

	State(String host) {
		this.host = host;
		for (String[] row : table("operators.txt", 5))
			operators.add(new Operator(row));
		company = table("company.txt", 4);
		robot = table("robot.txt", 2);
		StringBuilder faq = new StringBuilder();
		for (String[] row : company)
			faq.append(String.join("|", row)).append('\n');
		faqVersion = Integer.toHexString(faq.toString().hashCode());
	}

	/** The rows of a data file: blank and # lines skipped, fields split on '|'. */
	private List<String[]> table(String file, int columns) {
		List<String[]> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
				if (line.isBlank() || line.startsWith("#"))
					continue;
				String[] row = java.util.Arrays.copyOf(line.split("\\|", columns), columns);
				for (int i = 0; i < columns; i++)
					row[i] = row[i] == null ? "" : row[i].trim();
				rows.add(row);
			}
		} catch (IOException e) {
			throw new UncheckedIOException("stand-in data file missing (run from the repository root): "
					+ dir.resolve(file).toAbsolutePath(), e);
		}
		return rows;
	}

	String nextId(String prefix) {
		return prefix + (++counter);
	}

	String secret() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
	}

	int randomDigit() {
		return random.nextInt(10);
	}

	Operator operator(String company, String id) {
		for (Operator op : operators)
			if (op.company.equals(company) && op.id.equals(id))
				return op;
		return null;
	}

	Session sessionOf(Operator op) {
		for (Session s : sessions.values())
			if (s.op == op)
				return s;
		return null;
	}

	List<Session> sessionsOf(String companyId) {
		List<Session> list = new ArrayList<>();
		for (Session s : sessions.values())
			if (s.op.company.equals(companyId))
				list.add(s);
		return list;
	}

	/** The company that a service account (the SDK's APPKEY) names; the first company otherwise. */
	String companyFor(String serviceAccount) {
		for (Operator op : operators)
			if (op.company.equals(serviceAccount))
				return op.company;
		return operators.get(0).company;
	}

	Visitor visitorByToken(String token) {
		for (Visitor v : visitors.values())
			if (v.token.equals(token))
				return v;
		return null;
	}

	int waiting(String companyId) {
		int n = 0;
		for (Visitor v : visitors.values())
			if (v.company.equals(companyId) && v.state.equals(WAITING))
				n++;
		return n;
	}

	// ---- the visitor's side: items read by getMsg, each with a later msgTime than the last

	Map<String, Object> toVisitor(Visitor v, String msgType, Object... keyValues) {
		Map<String, Object> item = new LinkedHashMap<>();
		item.put("msgType", msgType);
		for (int i = 0; i < keyValues.length; i += 2)
			item.put((String) keyValues[i], keyValues[i + 1]);
		v.lastTime = Math.max(System.currentTimeMillis(), v.lastTime + 1);
		item.put("msgTime", Long.toString(v.lastTime));
		v.items.add(item);
		return item;
	}

	// ---- the operators' side

	/** Tells every operator of the visitor's company what the visitor is now. */
	void visitorChanged(Visitor v) {
		for (Session s : sessionsOf(v.company)) {
			String item = OperatorApi.visitorItem(v, s);
			if (item != null)
				s.queue.add(item);
			s.queue.add(OperatorApi.msg("850", null, "ln", Integer.toString(waiting(v.company))));
		}
	}

	/** Sends an item to the operator of a chat, or keeps it until that operator's session takes it. */
	void toOperator(Chat c, String item) {
		Session s = c.op == null ? null : sessionOf(c.op);
		if (s != null && c.visitor.state.equals(CHATTING))
			s.queue.add(item);
		else
			c.backlog.add(item);
	}

	/** An item for every logged-in operator of the company. */
	void toOperators(String companyId, String item) {
		for (Session s : sessionsOf(companyId))
			s.queue.add(item);
	}

	void operatorsChanged(String companyId) {
		for (Session s : sessionsOf(companyId))
			for (Operator op : operators)
				if (op.company.equals(companyId))
					s.queue.add(OperatorApi.operatorItem(op, sessionOf(op)));
	}

	// ---- chat life

	/** The visitor begins a chat: it waits for an operator, unless an operator invited it. */
	void begin(Visitor v) {
		if (!v.state.equals(BROWSING))
			return;
		Chat c = new Chat(nextId("C"), v);
		chats.put(c.id, c);
		v.chat = c;
		v.state = WAITING;
		v.robotKey = null;
		v.items.clear();
		toVisitor(v, "event", "eventType", "begin");
		Operator inviter = v.invitedBy;
		v.invitedBy = null;
		if (inviter != null && sessionOf(inviter) != null)
			accept(c, inviter);
		else
			visitorChanged(v);
	}

	/** An operator takes a waiting chat. */
	void accept(Chat c, Operator op) {
		c.op = op;
		c.startTime = System.currentTimeMillis();
		c.visitor.state = CHATTING;
		visitorChanged(c.visitor);
		Session s = sessionOf(op);
		if (s != null) {
			s.queue.addAll(c.backlog);
			c.backlog.clear();
		}
		toVisitor(c.visitor, "event", "eventType", "chatting", "msgId", c.id, "operatorPhoto", "");
		toVisitor(c.visitor, "system", "content", op.name + " is serving you.");
	}

	/**
	 * Ends the visitor's chat. reason: "visitor" (the visitor ended it; no end item for it),
	 * otherwise an end item with that reason goes to the visitor. Operators other than the one in
	 * except hear 806. A chat no operator took, with words in it, is kept as a left message.
	 */
	void end(Visitor v, String reason, Session except) {
		Chat c = v.chat;
		if (c == null)
			return;
		String ptp = reason.equals("visitor") ? "0" : "1";
		for (Session s : sessionsOf(v.company))
			if (s != except)
				s.queue.add(OperatorApi.msg("806", null, "id", v.id, "ptp", ptp));
		if (c.op == null && !c.lines.isEmpty())
			leftMessages.computeIfAbsent(v.company, k -> new ArrayList<>())
					.add(OperatorApi.time(c.waitTime) + " " + String.join(" / ", c.lines));
		if (!reason.equals("visitor"))
			toVisitor(v, "event", "eventType", "end", "reason", reason);
		v.chat = null;
		v.state = BROWSING;
		visitorChanged(v);
	}

	/**
	 * A message from a visitor on an instant-messaging channel. The first one hands the
	 * conversation to an online operator of the company (865, the summary with the first words);
	 * every one reaches that operator as 864. With no operator online it is kept as a left message.
	 */
	void imMessage(String company, String imType, String im, String nickname, String text) {
		Visitor v = visitors.get(im);
		if (v == null) {
			v = new Visitor(im, secret(), im, company);
			v.imType = imType;
			v.name = nickname;
			visitors.put(im, v);
		}
		String tm = Long.toString(System.currentTimeMillis());
		if (v.chat == null) {
			Session to = null;
			for (Session s : sessionsOf(company))
				if (s.status == 1 && to == null)
					to = s;
			if (to == null) {
				leftMessages.computeIfAbsent(company, k -> new ArrayList<>())
						.add(OperatorApi.time(System.currentTimeMillis()) + " " + nickname + " (" + imType + "): " + text);
				return;
			}
			Chat c = new Chat(nextId("C"), v);
			chats.put(c.id, c);
			v.chat = c;
			v.state = CHATTING;
			c.op = to.op;
			c.startTime = System.currentTimeMillis();
			to.queue.add(OperatorApi.msg("865", OperatorApi.esc(text), "vtp", "2", "vid", v.id, "im", im, "imtp",
					imType, "tim", tm, "nna", nickname, "oid", to.op.id, "mid", c.id.substring(1)));
		}
		v.chat.lines.add(nickname + ": " + text);
		toOperator(v.chat, OperatorApi.msg("864", OperatorApi.esc(text), "vid", v.id, "im", im, "imtp", imType, "tim", tm));
	}

	void logout(Session s) {
		sessions.remove(s.id);
		for (Visitor v : visitors.values())
			if (v.chat != null && v.chat.op == s.op)
				end(v, "operator offline", s);
		operatorsChanged(s.op.company);
	}
}
