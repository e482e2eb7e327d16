// Stand-in for the chat server that can't be had: the small JSON reader and writer its SDK side speaks.
package stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Objects read as LinkedHashMap, arrays as ArrayList, numbers as their source text. */
final class Json {
	private final String s;
	private int i;

	private Json(String s) {
		this.s = s;
	}

	static Object parse(String text) {
		Json j = new Json(text);
		Object v = j.value();
		j.space();
		if (j.i != text.length())
			throw new IllegalArgumentException("JSON: text after the value at " + j.i);
		return v;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> object(String text) {
		Object v = parse(text);
		if (!(v instanceof Map))
			throw new IllegalArgumentException("JSON: not an object");
		return (Map<String, Object>) v;
	}

	/** The value under key as text: "" when absent or null. */
	static String str(Map<String, Object> m, String key) {
		Object v = m == null ? null : m.get(key);
		return v == null ? "" : v.toString();
	}

	static String write(Object v) {
		StringBuilder b = new StringBuilder();
		write(v, b);
		return b.toString();
	}

	private static void write(Object v, StringBuilder b) {
		if (v == null) {
			b.append("null");
		} else if (v instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first)
					b.append(',');
				first = false;
				write(e.getKey().toString(), b);
				b.append(':');
				write(e.getValue(), b);
			}
			b.append('}');
		} else if (v instanceof List) {
			b.append('[');
			boolean first = true;
			for (Object o : (List<?>) v) {
				if (!first)
					b.append(',');
				first = false;
				write(o, b);
			}
			b.append(']');
		} else if (v instanceof Number || v instanceof Boolean) {
			b.append(v);
		} else {
			b.append('"');
			for (char c : v.toString().toCharArray()) {
				if (c == '"' || c == '\\')
					b.append('\\').append(c);
				else if (c == '\n')
					b.append("\\n");
				else if (c == '\r')
					b.append("\\r");
				else if (c == '\t')
					b.append("\\t");
				else if (c < 0x20)
					b.append(String.format("\\u%04x", (int) c));
				else
					b.append(c);
			}
			b.append('"');
		}
	}

	private void space() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
	}

	private Object value() {
		space();
		if (i >= s.length())
			throw new IllegalArgumentException("JSON: unexpected end");
		char c = s.charAt(i);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			i++;
			space();
			if (s.charAt(i) == '}') {
				i++;
				return m;
			}
			while (true) {
				space();
				String key = string();
				space();
				expect(':');
				m.put(key, value());
				space();
				if (s.charAt(i) == ',') {
					i++;
				} else {
					expect('}');
					return m;
				}
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			i++;
			space();
			if (s.charAt(i) == ']') {
				i++;
				return l;
			}
			while (true) {
				l.add(value());
				space();
				if (s.charAt(i) == ',') {
					i++;
				} else {
					expect(']');
					return l;
				}
			}
		}
		if (c == '"')
			return string();
		for (String word : new String[] { "true", "false", "null" }) {
			if (s.startsWith(word, i)) {
				i += word.length();
				return word.equals("null") ? null : Boolean.valueOf(word);
			}
		}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		if (start == i)
			throw new IllegalArgumentException("JSON: unexpected '" + c + "' at " + i);
		return s.substring(start, i);
	}

	private String string() {
		expect('"');
		StringBuilder b = new StringBuilder();
		while (true) {
			char c = s.charAt(i++);
			if (c == '"')
				return b.toString();
			if (c != '\\') {
				b.append(c);
				continue;
			}
			char e = s.charAt(i++);
			switch (e) {
			case 'n': b.append('\n'); break;
			case 'r': b.append('\r'); break;
			case 't': b.append('\t'); break;
			case 'b': b.append('\b'); break;
			case 'f': b.append('\f'); break;
			case 'u':
				b.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
				i += 4;
				break;
			default: b.append(e);
			}
		}
	}

	private void expect(char c) {
		if (i >= s.length() || s.charAt(i) != c)
			throw new IllegalArgumentException("JSON: '" + c + "' expected at " + i);
		i++;
	}
}
