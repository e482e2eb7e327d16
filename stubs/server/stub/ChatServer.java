// Stand-in for the chat server that can't be had: one HTTP port serving the operator app's protocol and the visitor SDK's.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes by the end of the path, so any prefix works: {L}/OperatorServer, {L}/OperatorManagerServer,
 * {L}/live800time.jsp, {L}/verifyImage, {L}/TokenServer (always refused) for the operator app ({L} = operatorUrl()), and
 * /init/getInfo, /operator/sendMsg, /operator/getMsg, /sendMsgToRobot, /media/..., /survey for the
 * SDK (HOST = sdkHost()), and the map vendor's /staticimage/v2 for a JVM whose http proxy is this
 * server. Data files are read from stubs/server (system property stub.data).
 */
public final class ChatServer {
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	final State state;
	private final OperatorApi operator;
	private final SdkApi sdk;
	private volatile boolean verbose;

	private ChatServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		state = new State("http://127.0.0.1:" + http.getAddress().getPort());
		operator = new OperatorApi(state);
		sdk = new SdkApi(state);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Usage: java -cp target/stub stub.ChatServer [port]; serves until killed. */
	public static void main(String[] args) throws IOException {
		ChatServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		server.verbose = true;
		System.out.println("Stand-in chat server. Operator login URL: " + server.operatorUrl()
				+ "  SDK host: " + server.sdkHost());
	}

	/** Starts on the given port; 0 takes a free one. */
	public static ChatServer start(int port) {
		try {
			return new ChatServer(port);
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server cannot listen on port " + port, e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The operator app's login URL {L}. */
	public String operatorUrl() {
		return state.host + "/chat";
	}

	/** The SDK's LIVConstant.HOST (no trailing slash); also the file server URL it is given. */
	public String sdkHost() {
		return state.host;
	}

	/** Publishes an app update at /product/Update/androidUpdate.xml; null withdraws it. */
	public void setUpdate(String version, String apkUrl, String description) {
		synchronized (state) {
			state.update = version == null ? null : new String[] { version, apkUrl, description };
		}
	}

	/** An administrator's announcement (833, shown when atp is 0) to the company's logged-in operators. */
	public void announce(String companyId, String text) {
		synchronized (state) {
			state.toOperators(companyId, OperatorApi.msg("833", OperatorApi.esc(text), "atp", "0", "ana", "admin", "sg", ""));
		}
	}

	/** A level notice (820); level "3" makes the operator app start over. */
	public void levelNotice(String companyId, String level, String text) {
		synchronized (state) {
			state.toOperators(companyId, OperatorApi.msg("820", OperatorApi.esc(text), "lev", level, "ptm",
					Long.toString(System.currentTimeMillis())));
		}
	}

	/** An administrator's alert (849) to the company's logged-in operators. */
	public void alert(String companyId, String text) {
		synchronized (state) {
			state.toOperators(companyId, OperatorApi.msg("849", OperatorApi.esc(text)));
		}
	}

	/** The reminder (889) that the company's logged-in operators bind their device within msLeft ms. */
	public void bindReminder(String companyId, long msLeft) {
		synchronized (state) {
			state.toOperators(companyId, OperatorApi.msg("889", null, "gb", "1", "lt", "1", "ht", "0", "ts",
					Long.toString(msLeft)));
		}
	}

	/**
	 * A message that a visitor on an instant-messaging channel (imType qq, msn or wechat; im = its
	 * number there) writes to the company: what the channel's gateway hands the server.
	 */
	public void imMessage(String companyId, String imType, String im, String nickname, String text) {
		synchronized (state) {
			state.imMessage(companyId, imType, im, nickname, text);
		}
	}

	/** The code the captcha image last given to this session shows (what a person reads off it). */
	public String captchaShown(String sessionId) {
		synchronized (state) {
			return state.captchas.get(sessionId);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	private void handle(HttpExchange ex) {
		try {
			Req r = new Req(ex);
			if (verbose)
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI());
			Reply reply;
			synchronized (state) {
				reply = route(r);
			}
			reply.send(ex);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Reply.status(500, "server error: " + e).send(ex);
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private Reply route(Req r) {
		String p = r.path;
		if (p.endsWith("/OperatorServer"))
			return operator.command(r);
		if (p.endsWith("/OperatorManagerServer"))
			return operator.page(r);
		if (p.endsWith("/live800time.jsp"))
			return Reply.text(Long.toString(System.currentTimeMillis()));
		// device binding and company checks ({L}/TokenServer?cmd=bind|companyValid|companyAvailable)
		// are the licence side: this stand-in refuses every one
		if (p.endsWith("/TokenServer"))
			return Reply.text("0");
		if (p.endsWith("/verifyImage"))
			return operator.captcha(r);
		if (p.endsWith("/product/Update/androidUpdate.xml"))
			return operator.update();
		if (p.endsWith("/init/getInfo"))
			return sdk.connect(r);
		if (p.endsWith("/operator/sendMsg"))
			return sdk.send(r);
		if (p.endsWith("/operator/getMsg"))
			return sdk.receive(r);
		if (p.endsWith("/sendMsgToRobot"))
			return sdk.robot(r);
		if (p.endsWith("/media/upload"))
			return sdk.upload(r);
		if (p.contains("/media/"))
			return sdk.download(r);
		if (p.endsWith("/survey"))
			return sdk.survey(r);
		if (p.endsWith("/staticimage/v2"))
			return sdk.staticMap(r);
		return Reply.status(404, "not found: " + p);
	}

	/** One request: path, query and form parameters (decoded, UTF-8), cookies and the raw body. */
	static final class Req {
		final String method, path, remote;
		final Map<String, String> params = new HashMap<>();
		final Map<String, String> cookies = new HashMap<>();
		final byte[] body;
		final String contentType;

		Req(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			path = ex.getRequestURI().getRawPath();
			remote = ex.getRemoteAddress().getAddress().getHostAddress();
			parseForm(ex.getRequestURI().getRawQuery(), params);
			try (InputStream in = ex.getRequestBody()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				in.transferTo(out);
				body = out.toByteArray();
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			contentType = type == null ? "" : type;
			if (contentType.startsWith("application/x-www-form-urlencoded"))
				parseForm(text(), params);
			List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
			if (cookieHeaders != null)
				for (String header : cookieHeaders)
					for (String part : header.split(";")) {
						int eq = part.indexOf('=');
						if (eq > 0)
							cookies.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
					}
		}

		String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		/** The parameter, or "" when absent. */
		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		/** The session id: the JSESSIONID cookie (any case), else the jsessionid parameter. */
		String sessionId() {
			String c = cookies.get("jsessionid");
			return c != null ? c : get("jsessionid");
		}

		private static void parseForm(String form, Map<String, String> into) {
			if (form == null || form.isEmpty())
				return;
			for (String pair : form.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				into.put(decode(k), decode(v));
			}
		}

		private static String decode(String s) {
			try {
				return URLDecoder.decode(s, StandardCharsets.UTF_8);
			} catch (IllegalArgumentException e) {
				return s;
			}
		}
	}

	/** One answer: status, content type, body and extra headers. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final List<String[]> headers = new ArrayList<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		static Reply text(String s) {
			return new Reply(200, "text/plain; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply xml(String s) {
			return new Reply(200, "text/xml; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply html(String s) {
			return new Reply(200, "text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		static Reply json(Object o) {
			return new Reply(200, "application/json; charset=UTF-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
		}

		static Reply status(int status, String message) {
			Reply r = text(message);
			return new Reply(status, r.type, r.body);
		}

		Reply header(String name, String value) {
			headers.add(new String[] { name, value });
			return this;
		}

		void send(HttpExchange ex) throws IOException {
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Cache-Control", "no-store");
			for (String[] h : headers)
				ex.getResponseHeaders().add(h[0], h[1]);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
