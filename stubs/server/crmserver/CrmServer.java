package crmserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 麦家 CRM 服务器的替代品，供本地运行和测试使用（应用原来的服务器 HttpHelper.SERVER_URL 已无法访问）。
 * 基于 JDK 的 com.sun.net.httpserver，数据保存在内存中；启动时从 stubs/seed.json（可用系统属性 crm.seed 指定）
 * 读入用户、部门、上下级、选项和公告，其余数据（客户、联系人、跟进记录、外勤签到、上传文件、资料、反馈、密码）
 * 都由应用创建。
 * 请求：基地址 + 接口名（如 Customer）+ 签名参数（nonce、timestamp、token、signature）；参数来自查询串、
 * 表单正文或 multipart 正文。回复一律 HTTP 200，正文为 {"status", "message", "data"}。
 * 命令行启动：java crmserver.CrmServer 端口
 */
public class CrmServer implements HttpHandler {

	private static final String[] USER_FIELDS = {"account", "realname", "gender", "role", "mobile", "phone", "email", "qq", "weixin", "mysign", "avatar"};
	private static final String[] PROFILE_FIELDS = {"mobile", "phone", "email", "qq", "weixin", "mysign", "avatar"};
	private static final String[] CONTACT_FIELDS = {"realname", "avatar", "gender", "mobile", "phone", "email", "qq", "weixin", "desc", "department", "title"};
	private static final String[] CUSTOMER_FIELDS = {"name", "status", "location", "longitude", "latitude", "shortcut"};
	private static final String[] OPTION_FIELDS = {"source", "industry", "size"};

	private HttpServer server;
	private final SecureRandom random = new SecureRandom();

	private List<JSONObject> users;
	private List<JSONObject> departments;
	private List<JSONObject> announces;
	private JSONObject options;
	private final List<JSONObject> customers = new ArrayList<JSONObject>();
	private final List<JSONObject> contacts = new ArrayList<JSONObject>();
	private final List<JSONObject> records = new ArrayList<JSONObject>();
	private final List<JSONObject> signs = new ArrayList<JSONObject>();
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
	private final Map<Integer, String> passwords = new HashMap<Integer, String>(); // 用户 id -> md5(密码)
	private final Map<String, Integer> tokens = new HashMap<String, Integer>(); // token -> 用户 id
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	private int editSeq; // 客户的编辑序号，即 orderId

	public static void main(String[] args) throws Exception {
		CrmServer s = start(Integer.parseInt(args[0]));
		System.out.println("CRM 服务器已启动: " + s.getBaseUrl());
	}

	/** 在 127.0.0.1 的给定端口启动（0 = 任一空闲端口），读入种子数据 */
	public static CrmServer start(int port) throws Exception {
		CrmServer s = new CrmServer();
		s.load(new String(Files.readAllBytes(Paths.get(System.getProperty("crm.seed", "stubs/seed.json"))), "UTF-8"));
		s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void load(String json) throws Exception {
		JSONObject seed = new JSONObject(json);
		departments = rows(seed.getJSONArray("departments"));
		announces = rows(seed.getJSONArray("announces"));
		Collections.sort(announces, new Comparator<JSONObject>() { // 最新的在前
			public int compare(JSONObject a, JSONObject b) {
				return b.optInt("id") - a.optInt("id");
			}
		});
		options = seed.getJSONObject("options");
		users = rows(seed.getJSONArray("users"));
		for (JSONObject u : users) {
			passwords.put(u.getInt("id"), md5(u.getString("password")));
			u.remove("password");
			fill(u, USER_FIELDS);
			u.put("pid", u.optInt("pid"));
			u.put("dept", u.optInt("dept"));
		}
	}

	// ---------------------------------------------------------------- HTTP

	@Override
	public void handle(HttpExchange ex) {
		try {
			String key = ex.getRequestURI().getPath().substring(1);
			if (key.startsWith("upload/")) {
				byte[] file;
				synchronized (this) {
					file = uploads.get(key.substring(7));
				}
				if (file == null) {
					ex.sendResponseHeaders(404, -1);
				} else {
					String type = URLConnection.guessContentTypeFromName(key);
					ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
					ex.sendResponseHeaders(200, file.length);
					ex.getResponseBody().write(file);
				}
				ex.close();
				return;
			}
			Req r = new Req(ex.getRequestMethod(), key);
			parseForm(r, ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(r, body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim());
			} else {
				parseForm(r, new String(body, "UTF-8"));
			}
			JSONObject reply;
			synchronized (this) {
				reply = call(r);
			}
			byte[] out = reply.toString().getBytes("UTF-8");
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			OutputStream os = ex.getResponseBody();
			os.write(out);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			ex.close();
		}
	}

	private JSONObject call(Req r) {
		try {
			String sign = "nonce=" + r.raw("nonce") + "&timestamp=" + r.raw("timestamp") + "&token=" + r.raw("token");
			if (!hex("SHA-1", sign).equals(r.raw("signature"))) {
				throw new Refused(400, "签名错误");
			}
			if (!r.key.equals("Verification")) {
				Integer uid = tokens.get(r.raw("token"));
				if (uid == null) {
					throw new Refused(403, "登录已失效，请重新登录");
				}
				r.user = user(uid);
			}
			return reply(200, "成功", route(r));
		} catch (Refused e) {
			return reply(e.status, e.getMessage(), new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			return reply(500, "服务器出错了", new JSONObject());
		}
	}

	private static JSONObject reply(int status, String message, Object data) {
		try {
			return new JSONObject().put("status", status).put("message", message).put("data", data);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	// ---------------------------------------------------------------- 接口

	private Object route(Req r) throws Exception {
		String k = r.method + " " + r.key;
		if (k.equals("PUT Verification")) return login(r);
		if (k.equals("GET Myinfo")) return userJson(r.user);
		if (k.equals("POST Myinfo")) return saveMyinfo(r);
		if (k.equals("PUT Myinfo")) return changePassword(r);
		if (k.equals("POST Files")) return upload(r);
		if (k.equals("GET Users")) return page(userList(users), "id", r);
		if (k.equals("GET Departments")) return page(departments, "id", r);
		if (k.equals("GET Usertree")) return page(userList(users(subs(r.user.getInt("id")))), "id", r);
		if (k.equals("GET Options")) return options;
		if (k.equals("GET Contact")) return getContact(r);
		if (k.equals("POST Contact")) return saveContact(r, null);
		if (k.equals("PUT Contact")) return saveContact(r, byId(contacts, r.num("id")));
		if (k.equals("GET Customer")) return getCustomer(r);
		if (k.equals("POST Customer")) return addCustomer(r);
		if (k.equals("PUT Customer")) return editCustomer(r);
		if (k.equals("GET Record")) return getRecord(r);
		if (k.equals("POST Record")) return addRecord(r);
		if (k.equals("GET Attendancefield")) return getSigns(r);
		if (k.equals("POST Attendancefield")) return addSign(r);
		if (k.equals("GET Announces")) return page(announces, "id", r);
		throw new Refused(404, "接口不存在");
	}

	private Object login(Req r) throws Exception {
		for (JSONObject u : users) {
			String account = u.getString("account");
			String expected = md5(md5(passwords.get(u.getInt("id")) + account) + "myplus");
			if (account.equals(r.get("account")) && expected.equals(r.get("password"))) {
				String token = randomHex(16);
				tokens.put(token, u.getInt("id"));
				return new JSONObject().put("token", token).put("deviceId", randomHex(8));
			}
		}
		throw new Refused(400, "账号或密码错误");
	}

	private Object saveMyinfo(Req r) throws Exception {
		if (r.has("content")) {
			feedbacks.add(new JSONObject().put("id", feedbacks.size() + 1).put("uid", r.user.getInt("id"))
					.put("content", r.get("content")).put("createdDate", now()));
			return new JSONObject();
		}
		set(r.user, r, PROFILE_FIELDS);
		return new JSONObject();
	}

	private Object changePassword(Req r) throws Exception {
		int uid = r.user.getInt("id");
		if (!passwords.get(uid).equals(r.get("oldPwd"))) {
			throw new Refused(400, "原密码错误");
		}
		if (!r.has("newPwd") || !r.get("newPwd").equals(r.get("confirmPwd"))) {
			throw new Refused(400, "两次输入的新密码不一致");
		}
		passwords.put(uid, r.get("newPwd"));
		tokens.values().removeAll(Collections.singleton(uid));
		return new JSONObject();
	}

	private Object upload(Req r) throws Exception {
		if (r.file == null) {
			throw new Refused(400, "没有收到文件");
		}
		int dot = r.fileName.lastIndexOf('.');
		String name = (uploads.size() + 1) + (dot < 0 ? "" : r.fileName.substring(dot));
		uploads.put(name, r.file);
		String url = getBaseUrl() + "upload/" + name;
		return new JSONObject().put("avatar", url).put("show", url);
	}

	private Object getContact(Req r) throws Exception {
		if (r.has("contactId")) {
			JSONObject c = byId(contacts, r.num("contactId"));
			if (c == null) {
				throw new Refused(404, "联系人不存在");
			}
			return contactJson(c);
		}
		int me = r.user.getInt("id");
		String today = day(System.currentTimeMillis());
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : contacts) {
			JSONObject customer = byId(customers, c.getInt("customerId"));
			String next = c.getString("nextDate");
			boolean mine = c.getInt("uid") == me || (customer != null && customer.getInt("assignedUid") == me);
			if (mine && (r.num("forRemind") == 0 || !next.equals("")
					&& (r.num("forRemind") == 1) == (next.compareTo(today) >= 0))) {
				list.add(0, contactJson(c));
			}
		}
		return page(list, "id", r);
	}

	/** 新建（c 为 null）或修改联系人；部门以 dept 传来，以 department 读回 */
	private Object saveContact(Req r, JSONObject c) throws Exception {
		if (c == null) {
			if (r.method.equals("PUT")) {
				throw new Refused(404, "联系人不存在");
			}
			c = newContact(r, 0);
		}
		set(c, r, CONTACT_FIELDS);
		if (r.has("dept")) c.put("department", r.get("dept"));
		if (r.has("customerId")) c.put("customerId", r.num("customerId"));
		String gender = c.getString("gender");
		c.put("gender", gender.equals("女") ? "f" : gender.equals("男") ? "m" : gender);
		return new JSONObject().put("id", c.getInt("id"));
	}

	/** 当前用户新建的空联系人，已加入列表 */
	private JSONObject newContact(Req r, int customerId) throws JSONException {
		JSONObject c = new JSONObject().put("id", contacts.size() + 1).put("uid", r.user.getInt("id"))
				.put("createdBy", r.user.getString("realname")).put("createdDate", now()).put("customerId", customerId);
		fill(c, CONTACT_FIELDS);
		fill(c, "contactedBy", "contactedDate", "nextDate", "comment");
		contacts.add(c);
		return c;
	}

	private Object getCustomer(Req r) throws Exception {
		if (r.has("customerId")) {
			JSONObject c = byId(customers, r.num("customerId"));
			if (c == null) {
				throw new Refused(404, "客户不存在");
			}
			return customerJson(c, true);
		}
		Set<Integer> owners = scope(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject c : customers) {
			if (owners.contains(c.getInt("assignedUid")) && (!r.has("status") || c.getString("status").equals(r.get("status")))) {
				list.add(0, customerJson(c, false));
			}
		}
		String cursor = "id";
		if ("name".equals(r.get("orderby"))) {
			final Collator collator = Collator.getInstance(Locale.CHINA);
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return collator.compare(a.optString("name"), b.optString("name"));
				}
			});
		} else if ("editedDate".equals(r.get("orderby"))) {
			cursor = "orderId";
			Collections.sort(list, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return b.optInt("orderId") - a.optInt("orderId");
				}
			});
		}
		return page(list, cursor, r);
	}

	/** 新建客户：名称以 customerName、来源以 customerSource 传来；同名客户已存在时回 401，除非 forceAdd=1 */
	private Object addCustomer(Req r) throws Exception {
		String name = r.has("customerName") ? r.get("customerName") : r.get("name");
		if (name == null) {
			throw new Refused(400, "客户名称不能为空");
		}
		if (!"1".equals(r.get("forceAdd"))) {
			for (JSONObject c : customers) {
				if (c.getString("name").equals(name)) {
					throw new Refused(401, "已存在同名客户");
				}
			}
		}
		JSONObject c = new JSONObject().put("id", customers.size() + 1).put("assignedUid", r.user.getInt("id"))
				.put("createdDate", now()).put("editedDate", now()).put("orderId", ++editSeq);
		fill(c, CUSTOMER_FIELDS);
		for (String f : OPTION_FIELDS) c.put(f, 0);
		customers.add(c);
		setCustomer(c, r);
		c.put("name", name);
		if (r.has("contactName")) {
			JSONObject ct = newContact(r, c.getInt("id"));
			ct.put("realname", r.get("contactName"));
			set(ct, r, "mobile", "email");
		}
		return new JSONObject().put("id", c.getInt("id"));
	}

	private Object editCustomer(Req r) throws Exception {
		JSONObject c = byId(customers, r.num("id"));
		if (c == null) {
			throw new Refused(404, "客户不存在");
		}
		setCustomer(c, r);
		c.put("editedDate", now()).put("orderId", ++editSeq);
		return new JSONObject();
	}

	private void setCustomer(JSONObject c, Req r) throws JSONException {
		set(c, r, CUSTOMER_FIELDS);
		if (r.has("customerSource")) c.put("source", r.num("customerSource"));
		for (String f : OPTION_FIELDS) {
			if (r.has(f)) c.put(f, r.num(f));
		}
	}

	/** 客户的跟进记录：客户资料加 recordInfo（按时间先后） */
	private Object getRecord(Req r) throws Exception {
		JSONObject c = byId(customers, r.num("customerId"));
		if (c == null) {
			throw new Refused(404, "客户不存在");
		}
		JSONObject o = customerJson(c, false);
		JSONArray info = new JSONArray();
		for (JSONObject rec : records) {
			if (rec.getInt("customerId") == c.getInt("id")) {
				JSONObject contact = byId(contacts, rec.getInt("contactId"));
				info.put(copy(rec).put("realname", contact == null ? "" : contact.getString("realname")));
			}
		}
		return o.put("recordInfo", info);
	}

	/** 新增跟进记录；日期以毫秒数传来，nextDate 为 0 表示没有下次联系；同时更新联系人和客户 */
	private Object addRecord(Req r) throws Exception {
		JSONObject c = byId(customers, r.num("customerId"));
		if (c == null) {
			throw new Refused(404, "客户不存在");
		}
		long contacted = r.has("contactedDate") ? Long.parseLong(r.get("contactedDate")) : System.currentTimeMillis();
		long next = r.has("nextDate") ? Long.parseLong(r.get("nextDate")) : 0;
		JSONObject rec = new JSONObject().put("id", records.size() + 1).put("customerId", c.getInt("id"))
				.put("contactId", r.num("contactId")).put("uid", r.user.getInt("id")).put("contactedDate", format(contacted, "yyyy-MM-dd HH:mm:ss"))
				.put("nextDate", next == 0 ? "" : day(next)).put("comment", r.has("comment") ? r.get("comment") : "");
		records.add(rec);
		JSONObject contact = byId(contacts, rec.getInt("contactId"));
		if (contact != null) {
			contact.put("contactedDate", rec.getString("contactedDate")).put("contactedBy", r.user.getString("realname"))
					.put("nextDate", rec.getString("nextDate")).put("comment", rec.getString("comment"));
		}
		c.put("editedDate", now()).put("orderId", ++editSeq);
		return new JSONObject().put("id", rec.getInt("id"));
	}

	/** 外勤签到：dateScope 1 今天、2 本周（从周一起）、3 或不传为全部 */
	private Object getSigns(Req r) throws Exception {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		if (r.num("dateScope") == 2) {
			cal.add(Calendar.DATE, -((cal.get(Calendar.DAY_OF_WEEK) + 5) % 7));
		}
		String from = r.num("dateScope") == 1 || r.num("dateScope") == 2 ? format(cal.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss") : "";
		Set<Integer> owners = scope(r);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject s : signs) {
			if (owners.contains(s.getInt("uid")) && s.getString("createdDate").compareTo(from) >= 0) {
				JSONObject u = user(s.getInt("uid"));
				JSONObject c = byId(customers, s.getInt("customerId"));
				list.add(0, copy(s).put("realname", u.getString("realname")).put("avatar", u.getString("avatar"))
						.put("createdBy", u.getString("realname")).put("customerName", c == null ? "" : c.getString("name")));
			}
		}
		return page(list, "id", r);
	}

	private Object addSign(Req r) throws Exception {
		JSONObject s = new JSONObject().put("id", signs.size() + 1).put("uid", r.user.getInt("id"))
				.put("customerId", r.num("customerId")).put("createdDate", now());
		fill(s, "location", "lng", "lat", "signmap", "desc");
		set(s, r, "location", "lng", "lat", "signmap", "desc");
		signs.add(s);
		return new JSONObject().put("id", s.getInt("id"));
	}

	// ---------------------------------------------------------------- 数据转换

	/** 用户资料：部门以 dept（id）和 department（名称）给出，角色以 role 和 userRole 给出 */
	private JSONObject userJson(JSONObject u) throws JSONException {
		JSONObject d = byId(departments, u.getInt("dept"));
		return copy(u).put("department", d == null ? "" : d.getString("name")).put("path", d == null ? "" : d.getString("path"))
				.put("userRole", u.getString("role"));
	}

	private List<JSONObject> userList(List<JSONObject> list) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject u : list) out.add(userJson(u));
		return out;
	}

	/** 客户的全部字段（列表行和详情共用）；withContacts 时附上 contactInfo */
	private JSONObject customerJson(JSONObject c, boolean withContacts) throws JSONException {
		JSONObject o = copy(c).put("customerId", c.getInt("id"))
				.put("assignedName", user(c.getInt("assignedUid")).getString("realname"))
				.put("statusName", optionName("status", c.getString("status")));
		for (String f : OPTION_FIELDS) o.put(f + "Name", optionName(f, "" + c.getInt(f)));
		JSONArray info = new JSONArray();
		for (JSONObject ct : contacts) {
			if (ct.getInt("customerId") == c.getInt("id")) info.put(contactJson(ct));
		}
		o.put("contacts_count", info.length());
		if (withContacts) o.put("contactInfo", info);
		return o;
	}

	private JSONObject contactJson(JSONObject ct) throws JSONException {
		JSONObject c = byId(customers, ct.getInt("customerId"));
		return copy(ct).put("customerName", c == null ? "" : c.getString("name"))
				.put("customerStatus", c == null ? "" : c.getString("status"))
				.put("customerStatusName", c == null ? "" : optionName("status", c.getString("status")));
	}

	private String optionName(String list, String id) throws JSONException {
		JSONArray a = options.getJSONArray(list);
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("id").equals(id)) return a.getJSONObject(i).getString("name");
		}
		return "";
	}

	/** 数据范围：subUserId 为该下属，allSubs=1 为全部下属，否则为本人 */
	private Set<Integer> scope(Req r) throws JSONException {
		Set<Integer> s = new HashSet<Integer>();
		if (r.has("subUserId")) {
			s.add(r.num("subUserId"));
		} else if ("1".equals(r.get("allSubs"))) {
			s.addAll(subs(r.user.getInt("id")));
		} else {
			s.add(r.user.getInt("id"));
		}
		return s;
	}

	/** 某用户的全部下属（含下属的下属） */
	private List<Integer> subs(int uid) throws JSONException {
		List<Integer> out = new ArrayList<Integer>();
		for (JSONObject u : users) {
			if (u.getInt("pid") == uid && u.getInt("id") != uid) {
				out.add(u.getInt("id"));
				out.addAll(subs(u.getInt("id")));
			}
		}
		return out;
	}

	private List<JSONObject> users(List<Integer> ids) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int id : ids) out.add(user(id));
		return out;
	}

	private JSONObject user(int id) {
		return byId(users, id);
	}

	/** 分页：limit 0 为全部；maxId 为游标，返回游标那一行之后的行 */
	private static JSONObject page(List<JSONObject> rows, String cursor, Req r) throws JSONException {
		int limit = r.num("limit"), maxId = r.num("maxId"), from = 0;
		if (maxId != 0) {
			for (int i = 0; i < rows.size(); i++) {
				int v = rows.get(i).getInt(cursor);
				if (v == maxId) {
					from = i + 1;
					break;
				}
				if (v > maxId) from = i + 1; // 游标行已不在列表中时，按倒序接着往下取
			}
		}
		int to = limit == 0 ? rows.size() : Math.min(rows.size(), from + limit);
		JSONArray list = new JSONArray();
		for (int i = from; i < to; i++) list.put(rows.get(i));
		return new JSONObject().put("limit", limit).put("count", rows.size())
				.put("page", limit == 0 ? 1 : from / limit + 1).put("list", list);
	}

	private static JSONObject byId(List<JSONObject> list, int id) {
		for (JSONObject o : list) {
			if (o.optInt("id") == id) return o;
		}
		return null;
	}

	private static List<JSONObject> rows(JSONArray a) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
		return out;
	}

	private static JSONObject copy(JSONObject o) throws JSONException {
		return new JSONObject(o.toString());
	}

	/** 缺少的字符串字段补成 "" */
	private static void fill(JSONObject o, String... keys) throws JSONException {
		for (String k : keys) o.put(k, o.optString(k, ""));
	}

	/** 把请求中带了的字段写入 o */
	private static void set(JSONObject o, Req r, String... keys) throws JSONException {
		for (String k : keys) {
			if (r.has(k)) o.put(k, r.get(k));
		}
	}

	private static String now() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
	}

	private static String day(long millis) {
		return format(millis, "yyyy-MM-dd");
	}

	private static String format(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	private static String md5(String s) throws Exception {
		return hex("MD5", s);
	}

	private static String hex(String algorithm, String s) throws Exception {
		return toHex(MessageDigest.getInstance(algorithm).digest(s.getBytes("UTF-8")));
	}

	private static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) sb.append(String.format("%02x", x & 0xff));
		return sb.toString();
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return toHex(b);
	}

	/** 拒绝请求：回复 status（非 200）和中文提示；401 只用于同名客户 */
	private static class Refused extends Exception {
		final int status;

		Refused(int status, String message) {
			super(message);
			this.status = status;
		}
	}

	// ---------------------------------------------------------------- 参数解析

	/** 一次请求：接口名、方法、合并后的参数、上传的文件和当前用户 */
	private static class Req {
		final String method, key;
		final Map<String, String> params = new HashMap<String, String>();
		byte[] file;
		String fileName = "";
		JSONObject user;

		Req(String method, String key) {
			this.method = method;
			this.key = key;
		}

		/** null、"null" 和 "" 都算没有 */
		String get(String k) {
			String v = params.get(k);
			return v == null || v.equals("") || v.equals("null") ? null : v;
		}

		boolean has(String k) {
			return get(k) != null;
		}

		String raw(String k) {
			String v = params.get(k);
			return v == null ? "" : v;
		}

		int num(String k) {
			return has(k) ? Integer.parseInt(get(k)) : 0;
		}
	}

	private static void parseForm(Req r, String s) throws Exception {
		if (s == null || s.equals("")) return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				r.params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	/** multipart/form-data：文本字段并入参数，文件部分记入 r.file */
	private static void parseMultipart(Req r, byte[] body, String boundary) throws Exception {
		String text = new String(body, "ISO-8859-1"); // 一个字节对应一个字符，下标即字节位置
		String delimiter = "--" + boundary;
		int pos = text.indexOf(delimiter);
		while (pos >= 0) {
			int start = pos + delimiter.length();
			if (text.startsWith("--", start)) break;
			int headerEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headerEnd);
			if (headerEnd < 0 || next < 0) break;
			String headers = new String(body, start, headerEnd - start, "UTF-8");
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			byte[] value = new byte[next - headerEnd - 4];
			System.arraycopy(body, headerEnd + 4, value, 0, value.length);
			if (fileName != null) {
				r.file = value;
				r.fileName = fileName;
			} else if (name != null) {
				r.params.put(name, new String(value, "UTF-8"));
			}
			pos = next + 2;
		}
	}

	private static String attribute(String headers, String name) {
		int i = headers.indexOf(" " + name + "=\"");
		if (i < 0) i = headers.indexOf(";" + name + "=\"");
		if (i < 0) return null;
		int from = i + name.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}
}
