/*
 * Stand-in for the tracker app's backend server, which can't be had: a plain JDK HTTP server that
 * answers every request the app makes (see MyUtil.URL_*), computing its replies from what it keeps:
 * devices (seeded from stubs/seed.txt, as the app never creates one), users, positions, speeds and
 * the fence state, loaded from and saved to one data file in the seed's line format. It serves the
 * seed users' avatars (stubs/avatars, beside the seed) at its own address.
 * Mail and SMS can't be sent from here: each message it would send is written to its log.
 *
 * Run by itself:  java stubs/backend/BackendServer.java <port> [data file]
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BackendServer {

	static class Device {
		String devid, username = "";
		int power, maxspeed = 25, lightspeed = 10, weilanradio = 100, weilanmode = 0, wlstate = 0;
		double fenceLat, fenceLng;
		List<String> bledata = new ArrayList<>();
	}

	static class User {
		String username, pwd, email, phone, weixin, devid, avatar = "0";
		List<String> friends = new ArrayList<>();
	}

	static class Position {
		int serverid, absday, state;
		String devid;
		double lat, lng;
		long time;
	}

	private final Map<String, Device> devices = new LinkedHashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final List<Position> positions = new ArrayList<>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<>());
	private final File dataFile;
	private final File avatarDir;
	/** The app version it offers (versionandroid). */
	private String version = "0";
	private int lastServerId = 0;
	private HttpServer server;

	public BackendServer(File dataFile, File seedFile) throws IOException {
		this.dataFile = dataFile;
		this.avatarDir = new File(seedFile.getParentFile(), "avatars");
		load(dataFile != null && dataFile.exists() ? dataFile : seedFile);
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		File data = new File(args.length > 1 ? args[1] : "target/backend-data.txt");
		new BackendServer(data, new File("stubs/seed.txt")).start(port);
		System.out.println("backend listening on port " + port);
	}

	public synchronized void start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		server.stop(0);
	}

	/** The messages it would have sent by mail or SMS, and other notes, in order. */
	public List<String> log() {
		return log;
	}

	private void note(String line) {
		log.add(line);
		System.out.println("[backend] " + line);
	}

	// ---------------------------------------------------------------- the data file
	private void load(File file) throws IOException {
		if (file == null || !file.exists()) {
			return;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\t");
			if (f[0].isEmpty() || f[0].startsWith("#")) {
				continue;
			}
			switch (f[0]) {
			case "device": {
				Device d = new Device();
				d.devid = f[1];
				d.power = Integer.parseInt(f[2]);
				if (f.length > 3) {
					d.maxspeed = Integer.parseInt(f[3]);
					d.lightspeed = Integer.parseInt(f[4]);
					d.weilanradio = Integer.parseInt(f[5]);
					d.weilanmode = Integer.parseInt(f[6]);
					d.wlstate = Integer.parseInt(f[7]);
					d.fenceLat = Double.parseDouble(f[8]);
					d.fenceLng = Double.parseDouble(f[9]);
				}
				devices.put(d.devid, d);
				break;
			}
			case "user": {
				User u = new User();
				u.username = f[1];
				u.pwd = f[2];
				u.email = f[3];
				u.phone = f[4];
				u.weixin = f[5];
				u.devid = f[6];
				u.avatar = f.length > 7 ? f[7] : "0";
				users.put(u.username, u);
				devices.get(u.devid).username = u.username;
				break;
			}
			case "friend":
				users.get(f[1]).friends.add(f[2]);
				break;
			case "version":
				version = f[1];
				break;
			case "position": {
				// position devid lat lng day-offset(0 today, -1 yesterday...) seconds-of-day state [serverid]
				Position p = new Position();
				p.devid = f[1];
				p.lat = Double.parseDouble(f[2]);
				p.lng = Double.parseDouble(f[3]);
				p.absday = (int) LocalDate.now().toEpochDay() + Integer.parseInt(f[4]);
				p.time = (LocalDate.ofEpochDay(p.absday).toEpochDay() * 86400L + Long.parseLong(f[5])) * 1000L;
				p.state = Integer.parseInt(f[6]);
				p.serverid = f.length > 7 ? Integer.parseInt(f[7]) : lastServerId + 1;
				if (f.length > 7) {
					// saved positions keep their absolute day
					p.absday = Integer.parseInt(f[4]);
					p.time = Long.parseLong(f[5]);
				}
				lastServerId = Math.max(lastServerId, p.serverid);
				positions.add(p);
				break;
			}
			default:
				break;
			}
		}
	}

	private void save() {
		if (dataFile == null) {
			return;
		}
		try (PrintWriter out = new PrintWriter(dataFile, "UTF-8")) {
			out.println(String.join("\t", "version", version));
			for (Device d : devices.values()) {
				out.println(String.join("\t", "device", d.devid, "" + d.power, "" + d.maxspeed, "" + d.lightspeed,
						"" + d.weilanradio, "" + d.weilanmode, "" + d.wlstate, "" + d.fenceLat, "" + d.fenceLng));
			}
			for (User u : users.values()) {
				out.println(String.join("\t", "user", u.username, u.pwd, u.email, u.phone, u.weixin, u.devid, u.avatar));
			}
			for (User u : users.values()) {
				for (String f : u.friends) {
					out.println(String.join("\t", "friend", u.username, f));
				}
			}
			for (Position p : positions) {
				out.println(String.join("\t", "position", p.devid, "" + p.lat, "" + p.lng, "" + p.absday, "" + p.time,
						"" + p.state, "" + p.serverid));
			}
		} catch (IOException e) {
			note("could not save " + dataFile + ": " + e.getMessage());
		}
	}

	// ---------------------------------------------------------------- HTTP
	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
		Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
		if (path.startsWith("avatars/")) {
			File image = new File(avatarDir, new File(path).getName());
			if (!image.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(image.toPath(), out);
			}
			return;
		}
		String body;
		synchronized (this) {
			body = answer(path, q);
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Splits a raw query; only %xx is decoded, a '+' stays a '+'. */
	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw == null) {
			return q;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			q.put(name, URLDecoder.decode(value.replace("+", "%2B"), StandardCharsets.UTF_8));
		}
		return q;
	}

	private static boolean missing(Map<String, String> q, String... names) {
		for (String n : names) {
			String v = q.get(n);
			if (v == null || v.isEmpty() || v.equals("null")) {
				return true;
			}
		}
		return false;
	}

	String answer(String path, Map<String, String> q) {
		Device d = devices.get(q.getOrDefault("devid", ""));
		switch (path) {
		case "querydevid":
			if (d == null) {
				return array(obj("devid", q.get("devid"), "returnmsg", "error:2"));
			}
			User owner = users.get(d.username);
			return array(obj("devid", d.devid, "username", d.username, "pwd", owner == null ? "" : owner.pwd,
					"email", owner == null ? "" : contact(owner), "weixin", owner == null ? "" : owner.weixin,
					"touxiangpath", avatarUrl(owner), "versionandroid", version));
		case "register":
		case "registerphone":
			return register(path.equals("registerphone"), d, q);
		case "login":
		case "loginphone":
			return login(path.equals("loginphone"), d, q);
		case "everything": {
			if (d == null) {
				return array(obj("timerreturnmsg", "error:2"));
			}
			Map<String, Object> o = obj("timerreturnmsg", "ok");
			o.putAll(stats(d, false));
			User u = users.get(d.username);
			o.put("email", u == null ? "" : contact(u));
			o.put("weilanwaring", outsideFence(d) ? 1 : 0);
			o.put("banlvstateupdate", "0");
			return array(o);
		}
		case "getgps": {
			int sid = toInt(q.get("sid"), 0);
			List<Map<String, Object>> rows = new ArrayList<>();
			for (Position p : positions) {
				if (d != null && p.devid.equals(d.devid) && p.serverid > sid) {
					rows.add(obj("serverid", p.serverid, "devid", p.devid, "lat", "" + p.lat, "lng", "" + p.lng,
							"absday", p.absday, "state", p.state));
				}
			}
			return array(rows.toArray(new Map[0]));
		}
		case "uploadgps": {
			if (d == null || missing(q, "lat", "lng")) {
				return array(obj("returnmsg", "error:1"));
			}
			Position p = new Position();
			p.serverid = ++lastServerId;
			p.devid = d.devid;
			p.lat = Double.parseDouble(q.get("lat"));
			p.lng = Double.parseDouble(q.get("lng"));
			p.absday = (int) LocalDate.now().toEpochDay();
			p.time = System.currentTimeMillis();
			// a fix standing still (under 0.5 m/s) is a stop
			p.state = toDouble(q.get("speed")) < 0.5 ? 2 : 1;
			positions.add(p);
			save();
			return array(obj("returnmsg", "ok"));
		}
		case "paiming":
			return ranking(new ArrayList<>(users.values()));
		case "friend": {
			User u = d == null ? null : users.get(d.username);
			List<User> circle = new ArrayList<>();
			if (u != null) {
				circle.add(u);
				for (String f : u.friends) {
					if (users.containsKey(f)) {
						circle.add(users.get(f));
					}
				}
			}
			return ranking(circle);
		}
		case "uploadble":
			if (d == null || missing(q, "bledata")) {
				return array(obj("returnmsg", "error:1"));
			}
			d.bledata.add(q.get("bledata"));
			note("ble data from " + d.devid + ": " + q.get("bledata"));
			return array(obj("returnmsg", "ok"));
		case "updatespeed": {
			if (d == null || toInt(q.get("maxspeed"), -1) < 0 || toInt(q.get("lightspeed"), -1) < 0) {
				return array(obj("returnmsg", "error:1"));
			}
			d.maxspeed = toInt(q.get("maxspeed"), 0);
			d.lightspeed = toInt(q.get("lightspeed"), 0);
			save();
			return array(obj("returnmsg", "ok"));
		}
		case "weilanwaring": {
			if (d == null) {
				return array(obj("returnmsg", "error:2"));
			}
			int state = toInt(q.get("wlstate"), 0);
			if (state != 0 && d.wlstate == 0) {
				Position last = lastPosition(d);
				d.fenceLat = last == null ? 0 : last.lat;
				d.fenceLng = last == null ? 0 : last.lng;
			}
			d.wlstate = state;
			save();
			return array(obj("returnmsg", "ok"));
		}
		case "sendvcode":
			if (missing(q, "code", "email")) {
				return array(obj("returnmsg", "error:1"));
			}
			note("mail to " + q.get("email") + ": verification code " + q.get("code"));
			return array(obj("returnmsg", "ok"));
		case "sendvcodephone": {
			if (missing(q, "phone", "code")) {
				return array(obj("returnmsg", "error:1"));
			}
			note("sms to " + q.get("phone") + ": verification code " + q.get("code"));
			Map<String, Object> o = obj("returnmsg", "ok");
			User u = d == null ? null : users.get(d.username);
			if (u != null && q.get("phone").equals(u.phone)) {
				o.put("pwd", "okpwd:" + u.pwd + ":findpwdend");
			}
			return array(o);
		}
		case "getpwd": {
			if (missing(q, "devid", "email")) {
				return array(obj("emailreturnmsg", "error:1"));
			}
			if (d == null) {
				return array(obj("emailreturnmsg", "error:2"));
			}
			User u = users.get(d.username);
			if (u == null || !q.get("email").equalsIgnoreCase(u.email)) {
				return array(obj("emailreturnmsg", "error:3"));
			}
			note("mail to " + u.email + ": the password of " + u.username + " is " + u.pwd);
			return array(obj("emailreturnmsg", "ok"));
		}
		case "changepwd": {
			User u = d == null ? null : users.get(d.username);
			if (u == null || missing(q, "pwd", "phone")
					|| !(q.get("phone").equals(u.phone) || q.get("phone").equalsIgnoreCase(u.email))) {
				return array(obj("returnmsg", "error:1"));
			}
			u.pwd = q.get("pwd");
			save();
			return array(obj("returnmsg", "ok"));
		}
		default:
			return array(obj("returnmsg", "error:0"));
		}
	}

	private String register(boolean byPhone, Device d, Map<String, String> q) {
		String contactName = byPhone ? "phone" : "email";
		if (missing(q, "devid", "username", "pwd", contactName)) {
			return array(obj("registerreturnmsg", "error:1"));
		}
		if (d == null) {
			return array(obj("registerreturnmsg", "error:2"));
		}
		if (users.containsKey(q.get("username")) || !d.username.isEmpty()) {
			return array(obj("registerreturnmsg", "error:3"));
		}
		for (User other : users.values()) {
			if (q.get(contactName).equalsIgnoreCase(byPhone ? other.phone : other.email)) {
				return array(obj("registerreturnmsg", "error:4"));
			}
		}
		User u = new User();
		u.username = q.get("username");
		u.pwd = q.get("pwd");
		u.email = byPhone ? "" : q.get("email");
		u.phone = byPhone ? q.get("phone") : "";
		u.weixin = q.getOrDefault("weixin", "");
		u.devid = d.devid;
		users.put(u.username, u);
		d.username = u.username;
		save();
		Map<String, Object> o = obj("registerreturnmsg", "ok", "username", u.username);
		o.putAll(stats(d, true));
		return array(o);
	}

	private String login(boolean byPhone, Device d, Map<String, String> q) {
		String name = byPhone ? "phone" : "username";
		if (missing(q, "devid", name, "pwd")) {
			return array(obj("loginreturnmsg", "error:1"));
		}
		if (d == null) {
			return array(obj("loginreturnmsg", "error:2"));
		}
		User u = users.get(d.username);
		if (u == null || !q.get(name).equals(byPhone ? u.phone : u.username) || !q.get("pwd").equals(u.pwd)) {
			return array(obj("loginreturnmsg", "error:3"));
		}
		Map<String, Object> o = obj("loginreturnmsg", "ok", "username", u.username);
		o.putAll(stats(d, true));
		return array(o);
	}

	/** Where the user's avatar is served, or "0" for none. */
	private String avatarUrl(User u) {
		if (u == null || u.avatar.equals("0")) {
			return "0";
		}
		InetSocketAddress at = server.getAddress();
		return "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/avatars/" + u.avatar;
	}

	private static String contact(User u) {
		return u.email.isEmpty() ? u.phone : u.email;
	}

	// ---------------------------------------------------------------- computed values
	private Position lastPosition(Device d) {
		Position last = null;
		for (Position p : positions) {
			if (p.devid.equals(d.devid)) {
				last = p;
			}
		}
		return last;
	}

	/** Distance ridden per day (km), from consecutive positions of the same day. */
	private Map<Integer, Double> kmPerDay(String devid) {
		Map<Integer, Double> km = new HashMap<>();
		Position prev = null;
		for (Position p : positions) {
			if (!p.devid.equals(devid)) {
				continue;
			}
			double step = prev != null && prev.absday == p.absday ? distanceKm(prev.lat, prev.lng, p.lat, p.lng) : 0;
			km.merge(p.absday, step, Double::sum);
			prev = p;
		}
		return km;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private double totalKm(String devid) {
		double total = 0;
		for (double km : kmPerDay(devid).values()) {
			total += km;
		}
		return total;
	}

	private boolean outsideFence(Device d) {
		Position last = lastPosition(d);
		return d.wlstate != 0 && last != null
				&& distanceKm(d.fenceLat, d.fenceLng, last.lat, last.lng) * 1000 > d.weilanradio;
	}

	/** One point of level per 20 km; levels 1-5, 6-10 and above are the level names 1, 2 and 3. */
	private static int level(double totalKm) {
		return 1 + (int) (totalKm / 20);
	}

	private static int levelName(int level) {
		return level <= 5 ? 1 : level <= 10 ? 2 : 3;
	}

	private int rank(User u) {
		double mine = totalKm(u.devid);
		int rank = 1;
		for (User other : users.values()) {
			if (other != u && totalKm(other.devid) > mine) {
				rank++;
			}
		}
		return rank;
	}

	private Map<String, Object> stats(Device d, boolean withSpeeds) {
		LocalDate today = LocalDate.now();
		int absday = (int) today.toEpochDay();
		Map<Integer, Double> km = kmPerDay(d.devid);
		int monday = (int) today.with(DayOfWeek.MONDAY).toEpochDay();
		double thisWeek = 0, lastWeek = 0;
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < 7; i++) {
			double day = km.getOrDefault(monday + i, 0.0);
			thisWeek += day;
			lastWeek += km.getOrDefault(monday - 7 + i, 0.0);
			o.put("day" + (i + 1) + "licheng", one(day));
		}
		double todayKm = km.getOrDefault(absday, 0.0);
		long first = 0, last = 0;
		for (Position p : positions) {
			if (p.devid.equals(d.devid) && p.absday == absday) {
				first = first == 0 ? p.time : first;
				last = p.time;
			}
		}
		double hours = (last - first) / 3600000.0;
		double total = totalKm(d.devid);
		int level = level(total);
		User u = users.get(d.username);
		Position lastPos = lastPosition(d);
		o.put("benzhoulicheng", one(thisWeek));
		o.put("shangzhoulicheng", one(lastWeek));
		o.put("todaylicheng", one(todayKm));
		o.put("power", "" + d.power);
		if (withSpeeds) {
			o.put("maxspeed", "" + d.maxspeed);
			o.put("lightspeed", "" + d.lightspeed);
		}
		o.put("weilanradio", "" + d.weilanradio);
		o.put("weilanmode", "" + d.weilanmode);
		o.put("pingjunspeed", one(hours > 1 / 60.0 ? todayKm / hours : 0));
		o.put("paiming", u == null ? "0" : "" + rank(u));
		o.put("totallicheng", one(total));
		o.put("jifen", "" + (int) (total * 10));
		o.put("level", "" + level);
		o.put("levelname", "" + levelName(level));
		o.put("touxiangpath", avatarUrl(u));
		o.put("absday", "" + absday);
		o.put("banlvstate", "0");
		o.put("lng", lastPos == null ? "0" : "" + lastPos.lng);
		o.put("lat", lastPos == null ? "0" : "" + lastPos.lat);
		return o;
	}

	private String ranking(List<User> list) {
		list.sort((a, b) -> Double.compare(totalKm(b.devid), totalKm(a.devid)));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			User u = list.get(i);
			Position lastPos = lastPosition(devices.get(u.devid));
			int level = level(totalKm(u.devid));
			rows.add(obj("paiming", i + 1, "username", u.username, "level", "" + level, "levelname", "" + levelName(level),
					"touxiangpath", avatarUrl(u), "lat", lastPos == null ? "0" : "" + lastPos.lat,
					"lng", lastPos == null ? "0" : "" + lastPos.lng, "weixin", u.weixin));
		}
		return array(rows.toArray(new Map[0]));
	}

	// ---------------------------------------------------------------- JSON
	private static String one(double v) {
		return String.format(Locale.US, "%.1f", v);
	}

	private static int toInt(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	private static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> o = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}

	@SafeVarargs
	private static String array(Map<String, Object>... objects) {
		StringBuilder sb = new StringBuilder("[");
		for (Map<String, Object> o : objects) {
			sb.append(sb.length() > 1 ? "," : "").append('{');
			boolean first = true;
			for (Map.Entry<String, Object> e : o.entrySet()) {
				sb.append(first ? "" : ",").append(quote(e.getKey())).append(':');
				Object v = e.getValue();
				sb.append(v instanceof Number ? v.toString() : quote(String.valueOf(v)));
				first = false;
			}
			sb.append('}');
		}
		return sb.append(']').toString();
	}

	private static String quote(String s) {
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				sb.append('\\').append(c);
			} else if (c < 0x20) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
