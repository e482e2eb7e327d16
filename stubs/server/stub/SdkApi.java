// Stand-in for the chat server that can't be had: the visitor SDK's JSON calls, its robot and its file server.
package stub;

import static stub.State.BROWSING;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stub.ChatServer.Reply;
import stub.ChatServer.Req;
import stub.State.Chat;
import stub.State.Media;
import stub.State.Session;
import stub.State.Visitor;

/**
 * Every reply is a JSON object with "code" ("0" = done) and "msg". Codes of its own: 20001 unknown
 * token, 20002 unknown message type, 20043 no chat in progress, 20044 unknown msgId, 20045 no
 * robot session (or a stale uniquekey), 20046 unknown mediaId.
 */
final class SdkApi {
	private final State state;

	SdkApi(State state) {
		this.state = state;
	}

	private static Map<String, Object> answer(String code, String msg) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("code", code);
		m.put("msg", msg);
		return m;
	}

	private static Reply ok() {
		return Reply.json(answer("0", ""));
	}

	private static Reply fail(String code, String msg) {
		return Reply.json(answer(code, msg));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	/** POST /init/getInfo: finds the visitor by token, else by userAccount in the company; or makes one. */
	Reply connect(Req r) {
		Map<String, Object> q = Json.object(r.text());
		String company = state.companyFor(Json.str(q, "serviceAccount"));
		String account = Json.str(q, "userAccount");
		Visitor v = state.visitorByToken(Json.str(q, "token"));
		if (v != null && !v.company.equals(company))
			v = null;
		if (v == null && !account.isEmpty())
			for (Visitor w : state.visitors.values())
				if (w.company.equals(company) && w.account.equals(account))
					v = w;
		if (v == null) {
			v = new Visitor(state.nextId("V"), state.secret(), account, company);
			state.visitors.put(v.id, v);
		}
		v.visits++;
		v.ip = r.remote;
		v.info = map(q.get("info"));
		rename(v, Json.str(v.info, "name"));
		if (v.state.equals(BROWSING))
			state.visitorChanged(v);
		List<Object> evaluate = new ArrayList<>();
		for (String[] row : state.company)
			if (row[0].equals("evaluate"))
				evaluate.add(Map.of("value", row[2], "description", row[3]));
		Map<String, Object> content = new LinkedHashMap<>();
		content.put("token", v.token);
		content.put("fileServerUrl", state.host);
		content.put("serviceStatus", state.sessionsOf(company).isEmpty() ? "3" : "1");
		String[] survey = setting("survey", company), map = setting("map", company);
		content.put("url", survey != null && survey[3].equals("list") ? "" : state.host + "/survey?token=" + v.token);
		content.put("mapKey", map == null ? "" : map[2]);
		content.put("mcode", map == null ? "" : map[3]);
		content.put("evaluateList", evaluate);
		Map<String, Object> reply = answer("0", "");
		reply.put("chatEndSurvey", "1");
		reply.put("content", content);
		return Reply.json(reply);
	}

	/** The company.txt row of that kind whose group is the company, else one with no group; null for none. */
	private String[] setting(String kind, String company) {
		String[] any = null;
		for (String[] row : state.company)
			if (row[0].equals(kind) && row[1].equals(company))
				return row;
			else if (row[0].equals(kind) && row[1].isEmpty())
				any = row;
		return any;
	}

	private void rename(Visitor v, String name) {
		if (!name.isBlank())
			v.name = name;
		else if (v.name == null)
			v.name = "Visitor " + v.id.substring(1);
	}

	/**
	 * GET /operator/getMsg?token=T&lastMsgTime=ms: the chat's items after lastMsgTime; 20043 when
	 * there are none and no chat is on (the SDK ends its chat and stops polling).
	 * checkChaterFlag=1: "0" if a chat is on, else 20043.
	 */
	Reply receive(Req r) {
		Visitor v = state.visitorByToken(r.get("token"));
		if (v == null)
			return fail("20001", "unknown token");
		if (r.get("checkChaterFlag").equals("1")) {
			if (v.chat == null)
				return fail("20043", "no chat in progress");
			Map<String, Object> reply = answer("0", "");
			reply.put("content", List.of());
			return Reply.json(reply);
		}
		long last;
		try {
			last = Long.parseLong(r.get("lastMsgTime"));
		} catch (NumberFormatException e) {
			last = 0;
		}
		List<Object> items = new ArrayList<>();
		for (Map<String, Object> item : v.items)
			if (Long.parseLong((String) item.get("msgTime")) > last)
				items.add(item);
		if (items.isEmpty() && v.chat == null)
			return fail("20043", "no chat in progress");
		Map<String, Object> reply = answer("0", "");
		reply.put("content", items);
		return Reply.json(reply);
	}

	/** POST /operator/sendMsg?token=T: begin, end, text, image, voice, video, file, location, evaluate. */
	Reply send(Req r) {
		Visitor v = state.visitorByToken(r.get("token"));
		if (v == null)
			return fail("20001", "unknown token");
		Map<String, Object> q = Json.object(r.text());
		String type = Json.str(q, "msgType");
		if (type.equals("event")) {
			String event = Json.str(q, "eventType");
			if (event.equals("begin")) {
				if (q.get("info") instanceof Map)
					v.info = map(q.get("info"));
				rename(v, Json.str(q, "nickname"));
				state.begin(v);
				return ok();
			}
			if (event.equals("end")) {
				state.end(v, "visitor", null);
				return ok();
			}
			return fail("20002", "unknown event " + event);
		}
		if (type.equals("evaluate")) {
			Chat c = state.chats.get(Json.str(q, "msgId"));
			if (c == null || c.visitor != v)
				return fail("20044", "unknown msgId");
			rate(c, Json.str(q, "value"), Json.str(q, "content"));
			return ok();
		}
		Chat c = v.chat;
		if (c == null)
			return fail("20043", "no chat in progress");
		String item;
		switch (type) {
		case "text":
			String text = Json.str(q, "content");
			c.lines.add(v.name + ": " + text);
			item = OperatorApi.msg("813", OperatorApi.esc(text).replace("\r\n", "\n").replace("\n", "<br/>"), "fid", v.id);
			break;
		case "location":
			String where = ("[location] " + Json.str(q, "label") + " " + Json.str(q, "locationY") + ","
					+ Json.str(q, "locationX") + " " + Json.str(q, "locationUrl")).replaceAll("\\s+", " ").trim();
			c.lines.add(v.name + ": " + where);
			item = OperatorApi.msg("813", OperatorApi.esc(where), "fid", v.id);
			break;
		case "image":
		case "voice":
		case "video":
		case "file":
			String id = Json.str(q, "mediaId").isEmpty() ? Json.str(q, "fileId") : Json.str(q, "mediaId");
			Media m = state.media.get(id);
			if (m == null)
				return fail("20046", "unknown mediaId");
			c.lines.add(v.name + ": [" + type + " " + m.name + "]");
			String url = state.host + "/media/" + m.id + extension(m.name);
			item = type.equals("image")
					? OperatorApi.msg("813", "<img src=\"" + OperatorApi.esc(url) + "\"/>", "fid", v.id)
					: OperatorApi.msg("835", OperatorApi.esc(m.name), "pid", v.id, "ptp", "", "fid", m.id, "fna",
							Json.str(q, "name").isEmpty() ? m.name : Json.str(q, "name"), "furl", url, "fsz",
							Integer.toString(m.data.length), "ftp", type, "act", "1");
			break;
		default:
			return fail("20002", "unknown msgType " + type);
		}
		state.toOperator(c, item);
		return ok();
	}

	/** Records the visitor's rating of a chat; its operator hears 874. */
	private void rate(Chat c, String value, String comment) {
		String description = value;
		for (String[] row : state.company)
			if (row[0].equals("evaluate") && row[2].equals(value))
				description = row[3];
		c.grade = value;
		Session s = c.op == null ? null : state.sessionOf(c.op);
		if (s != null)
			s.queue.add(OperatorApi.msg("874", OperatorApi.esc(c.visitor.name + " rated the chat: " + description
					+ (comment.isBlank() ? "" : " - " + comment))));
	}

	// ---- robot

	/** POST /sendMsgToRobot?token=T: begin (uniqueKey + welcome), text (answer by keyword overlap), switchToOperator, end. */
	Reply robot(Req r) {
		Visitor v = state.visitorByToken(r.get("token"));
		if (v == null)
			return fail("20001", "unknown token");
		Map<String, Object> q = Json.object(r.text());
		String type = Json.str(q, "msgType"), event = Json.str(q, "eventType");
		Map<String, Object> body = new LinkedHashMap<>();
		if (type.equals("event") && event.equals("begin")) {
			v.robotKey = state.nextId("U");
			body.put("uniqueKey", v.robotKey);
			body.put("msg", Map.of("begin", Map.of("welcome", robotLine("@welcome"))));
		} else if (type.equals("event") && event.equals("switchToOperator")) {
			v.robotKey = null;
			rename(v, Json.str(q, "nickname"));
			state.begin(v);
			return ok();
		} else if (type.equals("event") && event.equals("end")) {
			v.robotKey = null;
			return ok();
		} else if (type.equals("text")) {
			if (v.robotKey == null || !v.robotKey.equals(Json.str(q, "uniquekey")))
				return fail("20045", "no robot session");
			String question = Json.str(q, "content");
			int best = bestAnswer(question);
			body.put("question", question);
			body.put("id", best < 0 ? "" : Integer.toString(best + 1));
			body.put("chatDetailId", state.nextId("D"));
			body.put("needEva", "0");
			body.put("msg", Map.of("type", "text", "text",
					Map.of("content", best < 0 ? robotLine("@unknown") : state.robot.get(best)[1])));
		} else if (q.containsKey("evaluate")) {
			return ok();
		} else {
			return fail("20002", "unknown msgType " + type);
		}
		Map<String, Object> reply = answer("0", "");
		reply.put("body", body);
		return Reply.json(reply);
	}

	private String robotLine(String key) {
		for (String[] row : state.robot)
			if (row[0].equals(key))
				return row[1];
		return "";
	}

	/** The robot.txt row whose keywords the question shares most (a word counts if it starts with the keyword); -1 for none. */
	private int bestAnswer(String question) {
		Set<String> words = words(question);
		int best = -1, bestScore = 0;
		for (int i = 0; i < state.robot.size(); i++) {
			if (state.robot.get(i)[0].startsWith("@"))
				continue;
			int score = 0;
			for (String key : words(state.robot.get(i)[0]))
				for (String w : words)
					if (w.equals(key) || key.length() >= 3 && w.startsWith(key)) {
						score++;
						break;
					}
			if (score > bestScore) {
				best = i;
				bestScore = score;
			}
		}
		return best;
	}

	/** Lower-case words of letters and digits; each ideograph is a word of its own. */
	private static Set<String> words(String text) {
		Set<String> words = new HashSet<>();
		StringBuilder w = new StringBuilder();
		for (int cp : (text.toLowerCase() + " ").codePoints().toArray()) {
			boolean ideograph = Character.isIdeographic(cp);
			if (Character.isLetterOrDigit(cp) && !ideograph) {
				w.appendCodePoint(cp);
				continue;
			}
			if (w.length() > 0)
				words.add(w.toString());
			w.setLength(0);
			if (ideograph)
				words.add(new String(Character.toChars(cp)));
		}
		return words;
	}

	// ---- files

	/** POST {fileServerUrl}/media/upload?token=T&type=..&fna=..: one multipart part named "file" -> {"code":"0","mediaId":".."}. */
	Reply upload(Req r) {
		if (state.visitorByToken(r.get("token")) == null)
			return fail("20001", "unknown token");
		byte[] data = r.body;
		String name = r.get("fna");
		int b = r.contentType.indexOf("boundary=");
		if (b >= 0) {
			byte[] delimiter = ("\r\n--" + r.contentType.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
			int start = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
			int end = start < 0 ? -1 : indexOf(data, delimiter, start + 4);
			if (start < 0 || end < 0)
				return fail("20047", "no file in the upload");
			String head = new String(data, 0, start, StandardCharsets.UTF_8);
			int f = head.indexOf("filename=\"");
			if (name.isEmpty() && f >= 0)
				name = head.substring(f + 10, head.indexOf('"', f + 10));
			data = java.util.Arrays.copyOfRange(data, start + 4, end);
		}
		if (data.length == 0)
			return fail("20047", "no file in the upload");
		Media m = new Media(state.nextId("M"), r.get("type"), name.isEmpty() ? "file" : name, data);
		state.media.put(m.id, m);
		Map<String, Object> reply = answer("0", "");
		reply.put("mediaId", m.id);
		return Reply.json(reply);
	}

	private static int indexOf(byte[] data, byte[] what, int from) {
		outer: for (int i = from; i <= data.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (data[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}

	/** GET /media/get?mediaId=..(&token&type&fna) or /media/<mediaId>.<ext>: the file's bytes. */
	Reply download(Req r) {
		String id = r.get("mediaId");
		if (id.isEmpty()) {
			id = r.path.substring(r.path.lastIndexOf('/') + 1);
			if (id.contains("."))
				id = id.substring(0, id.indexOf('.'));
		}
		Media m = state.media.get(id);
		if (m == null)
			return Reply.status(404, "unknown mediaId");
		return new Reply(200, contentType(m), m.data);
	}

	private static String contentType(Media m) {
		byte[] d = m.data;
		if (d.length > 3 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return "image/png";
		if (d.length > 2 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8)
			return "image/jpeg";
		if (m.type.equals("voice"))
			return "audio/amr";
		if (m.type.equals("video"))
			return "video/mp4";
		return "application/octet-stream";
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	// ---- the map vendor's static map (reached through the JVM's http proxy setting)

	/**
	 * GET .../staticimage/v2?width&height&center=lng,lat&ak&markerStyles=..,..,0xRRGGBB: a plain
	 * map picture of that size with the marker at its centre; a key the stand-in did not give is refused.
	 */
	Reply staticMap(Req r) {
		String[] map = setting("map", "");
		if (map == null || !map[2].equals(r.get("ak")))
			return fail("200", "unknown ak");
		int w, h, ink;
		try {
			w = Math.min(Math.max(Integer.parseInt(r.get("width")), 1), 1024);
			h = Math.min(Math.max(Integer.parseInt(r.get("height")), 1), 1024);
			ink = Integer.decode(r.get("markerStyles").replaceAll(".*,", ""));
		} catch (NumberFormatException e) {
			return fail("201", "bad parameter");
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < w; x++)
			for (int y = 0; y < h; y++) {
				int dx = x - w / 2, dy = y - h / 2;
				img.setRGB(x, y, dx * dx + dy * dy <= 144 ? ink : x % 64 < 4 || y % 64 < 4 ? 0xFFFFFF : 0xE8E4D8);
			}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(img, "png", out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new Reply(200, "image/png", out.toByteArray());
	}

	// ---- web survey (content.url; the SDK adds &imsgid=<msgId>&syslanguage=..&isClose=..&os=Android)

	Reply survey(Req r) {
		Visitor v = state.visitorByToken(r.get("token"));
		Chat c = state.chats.get(r.get("imsgid"));
		if (v == null || c == null || c.visitor != v)
			return Reply.html("<html><body><p>There is no chat to rate.</p></body></html>");
		if (!r.get("value").isEmpty()) {
			rate(c, r.get("value"), r.get("comment"));
			// The app's page bridge (EvaluateWebActivity) hears the result: 200 = rated.
			return Reply.html("<html><body><p>Thank you for your rating.</p><script>if (window.ExchangeDataObj)"
					+ " ExchangeDataObj.evaluateStatus(200, \"rated\");</script></body></html>");
		}
		StringBuilder x = new StringBuilder("<html><body><p>How was the chat?</p><ul>");
		for (String[] row : state.company)
			if (row[0].equals("evaluate"))
				x.append("<li><a href=\"/survey?token=").append(v.token).append("&amp;imsgid=").append(c.id)
						.append("&amp;value=").append(OperatorApi.esc(row[2])).append("\">")
						.append(OperatorApi.esc(row[3])).append("</a></li>");
		return Reply.html(x.append("</ul></body></html>").toString());
	}
}
