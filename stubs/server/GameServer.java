// Stands in for the game's HTTP server (/mars-demo/ and /demo/ paths), state kept in memory.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {
	static final List<String> TYPES = List.of("apartment", "bank", "beauty", "coffee_shop", "communication",
			"entertainment", "factory", "government", "hospital", "hotel", "landmark", "motor", "office", "other",
			"park", "public", "restaurant", "scenery", "school", "society", "store", "transportation");
	// map POI type code prefix -> game type, longest prefixes first
	static final String[][] CODES = { { "120202", "factory" }, { "120203", "apartment" }, { "0503", "coffee_shop" },
			{ "1101", "park" }, { "1202", "office" }, { "1203", "apartment" }, { "01", "motor" }, { "02", "motor" },
			{ "03", "motor" }, { "04", "motor" }, { "05", "restaurant" }, { "06", "store" }, { "07", "society" },
			{ "08", "entertainment" }, { "09", "hospital" }, { "10", "hotel" }, { "11", "scenery" },
			{ "13", "government" }, { "14", "school" }, { "15", "transportation" }, { "16", "bank" },
			{ "17", "office" } };

	static class Status extends RuntimeException {
		final int code;

		Status(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	static class User {
		int id, avatar = 1, coin, cash, exp, stamina;
		String email = "", password = "", nickname, token, area = "0000", item;
	}

	static class Venue {
		final int id;
		String name = "", type = "other";
		int exp;
		User owner;
		final Map<User, Integer> totals = new HashMap<>();
		final Set<User> present = new LinkedHashSet<>();
		final List<String> messages = new ArrayList<>();

		Venue(int id) {
			this.id = id;
		}
	}

	static class Letter {
		final User from, to;
		final String note;
		final long time = System.currentTimeMillis();
		boolean read;

		Letter(User from, User to, String note) {
			this.from = from;
			this.to = to;
			this.note = note;
		}
	}

	final int version, items, stamina;
	final List<User> users = new ArrayList<>();
	final Map<Integer, Venue> venues = new HashMap<>();
	final Map<String, Venue> refs = new HashMap<>();
	final List<Letter> letters = new ArrayList<>();
	final SecureRandom random = new SecureRandom();

	GameServer(int version) throws IOException {
		this.version = version;
		items = (int) Pattern.compile("\"\\d+\"\\s*:\\s*\\{").matcher(raw("item_configure")).results().count();
		Matcher m = Pattern.compile("\"fullStamina\"\\s*:\\s*\"?(\\d+)").matcher(raw("player_status_configure"));
		stamina = m.find() ? Integer.parseInt(m.group(1)) : 0;
	}

	static String raw(String name) throws IOException {
		return Files.readString(Path.of("src/main/res/raw", name + ".json"));
	}

	public static HttpServer start(int port, int version) throws IOException {
		GameServer game = new GameServer(version);
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", game::handle);
		http.start();
		return http;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 30021;
		start(port, args.length > 1 ? Integer.parseInt(args[1]) : 2);
		System.out.println("game server on 127.0.0.1:" + port);
	}

	void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String data;
		try {
			Map<String, String> q = new HashMap<>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null)
				for (String p : query.split("&")) {
					int i = p.indexOf('=');
					q.put(dec(i < 0 ? p : p.substring(0, i)), i < 0 ? "" : dec(p.substring(i + 1)));
				}
			data = answer(ex.getRequestURI().getPath(), q);
		} catch (Status e) {
			status = e.code;
			data = "null";
		} catch (IllegalArgumentException e) {
			status = 51;
			data = "null";
		}
		if (data == null) {
			ex.sendResponseHeaders(404, -1);
		} else {
			byte[] body = ("{\"status\":" + status + ",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
		}
		ex.close();
	}

	static String dec(String s) {
		return URLDecoder.decode(s, StandardCharsets.UTF_8);
	}

	static String s(Map<String, String> q, String key) {
		String v = q.get(key);
		if (v == null)
			throw new Status(51);
		return v;
	}

	static int n(Map<String, String> q, String key) {
		return Integer.parseInt(s(q, key));
	}

	User user(int id) {
		if (id < 1 || id > users.size())
			throw new Status(52);
		return users.get(id - 1);
	}

	User auth(Map<String, String> q) {
		User u = user(n(q, "uid"));
		if (!s(q, "token").equals(u.token))
			throw new Status(57);
		return u;
	}

	User find(String email, String nickname) {
		for (User u : users)
			if (u.email.equals(email) && (!email.isEmpty() || u.nickname.equals(nickname)))
				return u;
		return null;
	}

	Venue venue(int id) {
		Venue v = venues.get(id);
		if (v == null && id >= 1 && id <= 20)
			venues.put(id, v = new Venue(id));
		if (v == null)
			throw new Status(53);
		return v;
	}

	static String gameType(String type) {
		if (TYPES.contains(type))
			return type;
		if (type.matches("\\d+"))
			for (String[] c : CODES)
				if (type.startsWith(c[0]))
					return c[1];
		return "other";
	}

	String answer(String path, Map<String, String> q) {
		switch (path) {
		case "/mars-demo/guestregister.action": {
			User u = new User();
			u.id = users.size() + 1;
			u.nickname = "guest" + u.id;
			while (find("", u.nickname) != null)
				u.nickname += "x";
			u.stamina = stamina;
			u.item = "00".repeat(items);
			users.add(u);
			return obj("nickname", u.nickname);
		}
		case "/mars-demo/userlogin.action": {
			User u = find(s(q, "email"), s(q, "nickname"));
			if (u == null)
				throw new Status(52);
			if (!u.password.equals(s(q, "password")))
				throw new Status(58);
			u.token = Long.toHexString(random.nextLong());
			return obj("id", u.id, "token", u.token, "nickname", u.nickname, "avatar", u.avatar, "coin", u.coin,
					"cash", u.cash, "exp", u.exp, "stamina", u.stamina, "area", u.area, "item", u.item,
					"venues", arr(owned(u)));
		}
		case "/mars-demo/userregister.action": {
			User u = user(n(q, "uid"));
			String email = s(q, "email"), password = s(q, "password"), nickname = s(q, "nickname");
			int avatar = n(q, "avatar");
			User other = email.isEmpty() ? null : find(email, "");
			if (other != null && other != u)
				throw new Status(60);
			u.email = email;
			u.password = password;
			u.nickname = nickname;
			u.avatar = avatar;
			return "{}";
		}
		case "/mars-demo/userinfoupdate.action": {
			User u = user(n(q, "uid"));
			int avatar = n(q, "avatar");
			u.nickname = s(q, "nickname");
			u.avatar = avatar;
			return "{}";
		}
		case "/mars-demo/userareasync.action":
			auth(q).area = s(q, "area");
			return "{}";
		case "/mars-demo/useritemsync.action":
			auth(q).item = s(q, "item");
			return "{}";
		case "/mars-demo/userminesync.action": {
			User u = auth(q);
			int coin = n(q, "coin"), exp = n(q, "exp"), stamina = n(q, "stamina"), score = n(q, "score");
			Venue v = venue(n(q, "vid"));
			u.coin = coin;
			u.exp = exp;
			u.stamina = stamina;
			if (score > 0) {
				int total = v.totals.merge(u, score, Integer::sum);
				v.exp += score;
				if (v.owner == null || total > v.totals.get(v.owner))
					v.owner = u;
			}
			return obj("owner", v.owner == null ? "null" : v.owner.nickname, "id", v.owner == null ? 0 : v.owner.id);
		}
		case "/mars-demo/lastversionsearch.action":
			user(n(q, "uid"));
			return obj("version", version);
		case "/mars-demo/venuemessagesearch.query":
			auth(q);
			return arr(venue(n(q, "vid")).messages).toString();
		case "/mars-demo/venuemessageadd.action": {
			User u = user(n(q, "uid"));
			venue(n(q, "vid")).messages.add(0, obj("uid", u.id, "note", s(q, "note"), "time",
					System.currentTimeMillis(), "avatar", u.avatar, "nickname", u.nickname));
			return "{}";
		}
		case "/mars-demo/lettersend.action":
			letters.add(0, new Letter(user(n(q, "uid")), user(n(q, "rid")), s(q, "note")));
			return "{}";
		case "/mars-demo/lettersearch.action": {
			User u = user(n(q, "uid"));
			List<String> list = new ArrayList<>();
			for (Letter l : letters)
				if (l.to == u) {
					list.add(obj("note", l.note, "sender", l.from.id, "nickname", l.from.nickname, "avatar",
							l.from.avatar, "sendtime", l.time, "status", l.read ? 0 : 1));
					l.read = true;
				}
			return arr(list).toString();
		}
		case "/demo/localvenuesearch.action": {
			User u = auth(q);
			String name = s(q, "name"), type = s(q, "type"), ref = s(q, "ref");
			Venue v = ref.startsWith("selbeza") ? venue(Integer.parseInt(ref.substring(7))) : refs.get(ref);
			if (v == null) {
				v = new Venue(21 + refs.size());
				venues.put(v.id, v);
				refs.put(ref, v);
			}
			if (v.name.isEmpty()) {
				v.name = name;
				v.type = gameType(type);
			}
			v.present.add(u);
			List<String> players = new ArrayList<>();
			for (User p : v.present)
				if (p != u)
					players.add(obj("id", p.id, "nickname", p.nickname, "avatar", p.avatar));
			return obj("id", v.id, "name", v.name, "type", v.type, "icon", (v.id - 1) % 10, "exp", v.exp, "owner",
					v.owner == null ? "null" : v.owner.nickname, "players", arr(players));
		}
		case "/demo/venueranksearch.query": {
			auth(q);
			List<Map.Entry<User, Integer>> ranks = new ArrayList<>(venue(n(q, "vid")).totals.entrySet());
			ranks.sort((a, b) -> b.getValue() - a.getValue());
			List<String> list = new ArrayList<>();
			for (Map.Entry<User, Integer> r : ranks)
				list.add(obj("id", r.getKey().id, "nickname", r.getKey().nickname, "avatar", r.getKey().avatar,
						"score", r.getValue(), "order", list.size()));
			return arr(list).toString();
		}
		case "/demo/venueinfosearch.query":
			return arr(owned(user(n(q, "uid")))).toString();
		default:
			return null;
		}
	}

	List<String> owned(User u) {
		List<String> list = new ArrayList<>();
		for (Venue v : venues.values())
			if (v.owner == u)
				list.add(obj("id", v.id, "name", v.name, "type", v.type, "icon", (v.id - 1) % 10, "exp", v.exp,
						"location", 0, "owner", u.nickname));
		return list;
	}

	// a JSON array of JSON values; obj() writes it as it is
	static StringBuilder arr(List<String> values) {
		return new StringBuilder("[").append(String.join(",", values)).append(']');
	}

	// {"k":v,...}: strings quoted, other values (numbers, arr) as they print
	static String obj(Object... kv) {
		StringBuilder b = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			b.append(i == 0 ? "" : ",").append(quote((String) kv[i])).append(':');
			if (v instanceof String)
				b.append(quote((String) v));
			else
				b.append(v);
		}
		return b.append('}').toString();
	}

	static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
			b.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : "" + c);
		return b.append('"').toString();
	}
}
