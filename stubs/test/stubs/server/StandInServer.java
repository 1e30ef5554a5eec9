/*
 * Stand-in for the app's server (pub.medix.cn's SOAP service and the other outside hosts the code
 * names), for tests and local runs. It keeps real in-memory state: accounts, SMS codes, client
 * keys, families, photos and diet records. Start: main(port), or start(port) in-process.
 *
 *   POST /WebService.asmx               SOAP 1.1, namespace http://medix.cn/, one method a call;
 *                                       the reply's <Method>Result is a JSON string.
 *   GET  /upload/member_photos/ID/NAME  an uploaded photo (AvatarDownloader)
 *   GET  /ip, /cityjson                 the caller's address (IpAddressFetcher's two forms)
 *   GET  /                              the help page (WebActivity)
 *   GET  /sms/PHONE                     the last SMS code made for a phone (also printed)
 *
 * Every JSON reply has ret (0 or 1), err_code and msg; data when it succeeds. Codes:
 *   6 invalid data (infoJson, photo, sync data), 10001 a parameter missing or malformed,
 *   24 unknown client key, 19 client key of another member, 10002 wrong user name or password,
 *   10017 phone already registered, 10020 phone not registered, 25 wrong SMS code,
 *   31 no SMS code for the phone or it expired (10 minutes).
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class StandInServer {
	public static final String NS = "http://medix.cn/";
	public static final String SOAP_PATH = "/WebService.asmx";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	static final long SMS_LIFETIME_MS = 10 * 60 * 1000L;

	private final HttpServer http;
	private final SecureRandom random = new SecureRandom();

	// State; every access holds the lock of this object.
	private final Map<String, Account> accountsByPhone = new HashMap<String, Account>();
	private final Map<Integer, Account> accountsById = new HashMap<Integer, Account>();
	private final Map<String, Integer> memberByClientKey = new HashMap<String, Integer>();
	private final Map<String, Sms> smsByPhone = new HashMap<String, Sms>();
	private final Map<Integer, Family> families = new HashMap<Integer, Family>();
	private final Map<String, byte[]> photos = new HashMap<String, byte[]>();
	private int nextMemberId = 1001;
	private int nextFamilyId = 501;
	private int nextPhoto = 1;
	private long syncCounter = 0;

	static final class Account {
		int id;
		String phone;
		String password;
		String lastIp;
		final List<Integer> familyIds = new ArrayList<Integer>();
		/** diet_id to record, in the order they were stored */
		final Map<String, DietRecord> diet = new LinkedHashMap<String, DietRecord>();
	}

	static final class Sms {
		int code;
		String purpose;
		long madeAt;
	}

	static final class Family {
		int id;
		int memberId;
		String name;
		String avatar;
		int gender;
		String birthday;
		double weight;
		int height;
	}

	static final class DietRecord {
		String dietId;
		int familyId;
		int foodId;
		int weight;
		String recordDate;
		String createdDate;
		String updatedDate;
		boolean deleted;
		long seq;
	}

	/** A call's failure: the err_code and msg of the reply. */
	static final class Failure extends Exception {
		final int code;

		Failure(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private StandInServer(HttpServer http) {
		this.http = http;
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stand-in-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::route);
	}

	/** Starts a server on 127.0.0.1 (port 0: a free port). */
	public static StandInServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		StandInServer server = new StandInServer(http);
		http.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
		StandInServer server = start(port);
		System.out.println("Stand-in server on " + server.baseUrl()
				+ "  (run the app or tests with -Dnutriscale.server=" + server.baseUrl() + ")");
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	/** The last SMS code made for a phone, or null. */
	public synchronized String smsCode(String phone) {
		Sms sms = smsByPhone.get(phone);
		return sms == null ? null : String.valueOf(sms.code);
	}

	// ---------------------------------------------------------------- HTTP

	private void route(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String method = exchange.getRequestMethod();
			if (path.equalsIgnoreCase(SOAP_PATH)) {
				if (!"POST".equals(method)) {
					send(exchange, 405, "text/plain; charset=utf-8", bytes("POST only"));
				} else {
					soap(exchange);
				}
			} else if (!"GET".equals(method)) {
				send(exchange, 405, "text/plain; charset=utf-8", bytes("GET only"));
			} else if (path.startsWith("/upload/member_photos/")) {
				byte[] photo;
				synchronized (this) {
					photo = photos.get(path.substring("/upload/member_photos/".length()));
				}
				if (photo == null) {
					send(exchange, 404, "text/plain; charset=utf-8", bytes("no such photo"));
				} else {
					send(exchange, 200, "image/jpeg", photo);
				}
			} else if (path.equals("/ip")) {
				String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
				send(exchange, 200, "text/javascript; charset=utf-8",
						bytes("var ILData = new Array(\"" + ip + "\",\"\",\"\",\"\",\"\");\n"));
			} else if (path.equals("/cityjson")) {
				String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
				send(exchange, 200, "text/javascript; charset=utf-8",
						bytes("var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"\", \"cname\": \"\"};\n"));
			} else if (path.startsWith("/sms/")) {
				String code = smsCode(path.substring("/sms/".length()));
				if (code == null) {
					send(exchange, 404, "text/plain; charset=utf-8", bytes("no code"));
				} else {
					send(exchange, 200, "text/plain; charset=utf-8", bytes(code));
				}
			} else if (path.equals("/")) {
				send(exchange, 200, "text/html; charset=utf-8", bytes("<!DOCTYPE html><html><head>"
						+ "<meta charset=\"utf-8\"><title>服务帮助</title></head><body><h1>服务帮助</h1>"
						+ "<p>营养秤：连接蓝牙秤称量食物，记录每日饮食，查看营养分析与历史记录。</p>"
						+ "<p>登录后，饮食记录会与服务器同步。</p></body></html>"));
			} else {
				send(exchange, 404, "text/plain; charset=utf-8", bytes("not found"));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain; charset=utf-8", bytes("server error"));
		} finally {
			exchange.close();
		}
	}

	private static byte[] bytes(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body)
			throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	// ---------------------------------------------------------------- SOAP

	private void soap(HttpExchange exchange) throws IOException {
		Element call;
		try {
			Document doc = parse(exchange.getRequestBody());
			Element envelope = doc.getDocumentElement();
			if (!ENV.equals(envelope.getNamespaceURI()) || !"Envelope".equals(envelope.getLocalName())) {
				throw new IllegalArgumentException("not a SOAP 1.1 envelope");
			}
			Element header = child(envelope, ENV, "Header");
			Element credentials = header == null ? null : child(header, NS, "MXSoapHeader");
			if (credentials == null || child(credentials, NS, "Username") == null
					|| child(credentials, NS, "Password") == null
					|| child(credentials, NS, "Username").getTextContent().isEmpty()) {
				fault(exchange, "soap:Client", "MXSoapHeader with Username and Password required");
				return;
			}
			Element body = child(envelope, ENV, "Body");
			call = body == null ? null : firstElement(body);
			if (call == null) {
				throw new IllegalArgumentException("empty SOAP body");
			}
		} catch (Exception e) {
			fault(exchange, "soap:Client", "bad request: " + e.getMessage());
			return;
		}
		String name = call.getLocalName();
		String action = exchange.getRequestHeaders().getFirst("SOAPAction");
		String expected = NS + name;
		if (!NS.equals(call.getNamespaceURI()) || action == null
				|| !action.replace("\"", "").trim().equals(expected)) {
			fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + action);
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				Element p = (Element) n;
				boolean nil = "true".equals(p.getAttributeNS(XSI, "nil"));
				params.put(p.getLocalName(), nil ? null : p.getTextContent());
			}
		}
		JSONObject reply;
		try {
			reply = call(name, params);
		} catch (UnsupportedOperationException e) {
			fault(exchange, "soap:Client", "Server did not recognize the value of HTTP Header SOAPAction: " + action);
			return;
		}
		StringBuilder out = new StringBuilder(512);
		out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENV)
				.append("\" xmlns:xsi=\"").append(XSI)
				.append("\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>")
				.append('<').append(name).append("Response xmlns=\"").append(NS).append("\">")
				.append('<').append(name).append("Result>").append(escape(reply.toString()))
				.append("</").append(name).append("Result></").append(name).append("Response>")
				.append("</soap:Body></soap:Envelope>");
		send(exchange, 200, "text/xml; charset=utf-8", bytes(out.toString()));
	}

	private static Document parse(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setExpandEntityReferences(false);
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			buf.write(b, 0, n);
		}
		return builder.parse(new ByteArrayInputStream(buf.toByteArray()));
	}

	private static Element child(Element parent, String ns, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(n.getLocalName()) && ns.equals(n.getNamespaceURI())) {
				return (Element) n;
			}
		}
		return null;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	private static void fault(HttpExchange exchange, String code, String text) throws IOException {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body><soap:Fault><faultcode>" + escape(code) + "</faultcode><faultstring>"
				+ escape(text) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
		send(exchange, 500, "text/xml; charset=utf-8", bytes(xml));
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---------------------------------------------------------------- methods

	/** Runs one method; its JSON reply. Unknown methods throw UnsupportedOperationException. */
	synchronized JSONObject call(String method, Map<String, String> p) {
		try {
			JSONObject data;
			switch (method) {
			case "Login2": data = login(p); break;
			case "GetFamiliesByMemberId": data = familiesOf(p); break;
			case "GetSMSVerifyCodeForRegister":
			case "GetSMSVerifyCodeForRegister2": data = makeSms(p, "register"); break;
			case "GetSMSVerifyCodeForForgotPWD": data = makeSms(p, "forgot"); break;
			case "CheckSMSVerifyCodeForRegister": checkCodeFor(p, "register"); data = new JSONObject(); break;
			case "CheckSMSVerifyCodeForForgotPWD": checkCodeFor(p, "forgot"); data = new JSONObject(); break;
			case "RegisterByPhone": data = register(p); break;
			case "ChangePasswordForForgotPWD": data = changePassword(p); break;
			case "UploadPhoto": data = uploadPhoto(p); break;
			case "AddFamily": data = saveFamily(p, true); break;
			case "SetFamily": data = saveFamily(p, false); break;
			case "Sync": data = sync(p); break;
			default: throw new UnsupportedOperationException(method);
			}
			return new JSONObject().put("ret", 0).put("err_code", 0).put("msg", "ok").put("data", data);
		} catch (Failure f) {
			return reply(f.code, f.getMessage());
		} catch (JSONException e) {
			return reply(6, "invalid data: " + e.getMessage());
		}
	}

	private static JSONObject reply(int code, String msg) {
		try {
			return new JSONObject().put("ret", 1).put("err_code", code).put("msg", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String required(Map<String, String> p, String name) throws Failure {
		String v = p.get(name);
		if (v == null || v.trim().isEmpty()) {
			throw new Failure(10001, "missing parameter " + name);
		}
		return v.trim();
	}

	private static int requiredInt(Map<String, String> p, String name) throws Failure {
		try {
			return Integer.parseInt(required(p, name));
		} catch (NumberFormatException e) {
			throw new Failure(10001, "parameter " + name + " is not a number");
		}
	}

	private static String phone(Map<String, String> p) throws Failure {
		String phone = required(p, "phoneNumber");
		if (!phone.matches("\\+?[0-9]{5,20}")) {
			throw new Failure(10001, "not a phone number: " + phone);
		}
		return phone;
	}

	/** The member that a memberId and clientKey pair names. */
	private Account authenticate(Map<String, String> p) throws Failure {
		String key = p.get("clientKey");
		Integer owner = key == null ? null : memberByClientKey.get(key);
		if (owner == null) {
			throw new Failure(24, "client key invalid");
		}
		int memberId = requiredInt(p, "memberId");
		if (owner != memberId) {
			throw new Failure(19, "client key does not belong to this member");
		}
		return accountsById.get(owner);
	}

	private JSONObject session(Account account) throws JSONException {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder key = new StringBuilder();
		for (byte x : b) {
			key.append(String.format("%02x", x & 0xff));
		}
		memberByClientKey.put(key.toString(), account.id);
		return new JSONObject().put("id", account.id).put("clientKey", key.toString())
				.put("username", account.phone);
	}

	private JSONObject login(Map<String, String> p) throws Failure, JSONException {
		String user = required(p, "username");
		String password = p.get("password");
		Account account = accountsByPhone.get(user);
		if (account == null || password == null || !account.password.equals(password)) {
			throw new Failure(10002, "wrong user name or password");
		}
		account.lastIp = p.get("loginIP");
		return session(account);
	}

	private JSONObject familiesOf(Map<String, String> p) throws Failure, JSONException {
		Account account = authenticate(p);
		JSONArray list = new JSONArray();
		for (int id : account.familyIds) {
			Family f = families.get(id);
			list.put(new JSONObject().put("id", f.id).put("name", f.name).put("avatar", f.avatar)
					.put("gender", f.gender).put("birthday", f.birthday).put("weight", f.weight)
					.put("height", f.height));
		}
		return new JSONObject().put("families", list);
	}

	private JSONObject makeSms(Map<String, String> p, String purpose) throws Failure {
		String phone = phone(p);
		boolean registered = accountsByPhone.containsKey(phone);
		if (purpose.equals("register") && registered) {
			throw new Failure(10017, "phone already registered");
		}
		if (purpose.equals("forgot") && !registered) {
			throw new Failure(10020, "phone not registered");
		}
		Sms sms = new Sms();
		sms.code = 100000 + random.nextInt(900000);
		sms.purpose = purpose;
		sms.madeAt = System.currentTimeMillis();
		smsByPhone.put(phone, sms);
		System.out.println("[stand-in server] SMS to " + phone + ": verification code " + sms.code
				+ " (" + purpose + ")");
		System.out.flush();
		return new JSONObject();
	}

	/** Checks the code last sent to the phone for this purpose; it stays usable until spent. */
	private Sms checkCodeFor(Map<String, String> p, String purpose) throws Failure {
		String phone = phone(p);
		Sms sms = smsByPhone.get(phone);
		if (sms == null || !sms.purpose.equals(purpose)
				|| System.currentTimeMillis() - sms.madeAt > SMS_LIFETIME_MS) {
			throw new Failure(31, "no valid verification code for this phone");
		}
		String given = required(p, "verifyCode");
		if (!given.equals(String.valueOf(sms.code))) {
			throw new Failure(25, "wrong verification code");
		}
		return sms;
	}

	private JSONObject register(Map<String, String> p) throws Failure, JSONException {
		String phone = phone(p);
		if (accountsByPhone.containsKey(phone)) {
			throw new Failure(10017, "phone already registered");
		}
		checkCodeFor(p, "register");
		String password = required(p, "password");
		Account account = new Account();
		account.id = nextMemberId++;
		account.phone = phone;
		account.password = password;
		account.lastIp = p.get("ip");
		accountsByPhone.put(phone, account);
		accountsById.put(account.id, account);
		smsByPhone.remove(phone);
		return session(account);
	}

	private JSONObject changePassword(Map<String, String> p) throws Failure {
		String phone = phone(p);
		Account account = accountsByPhone.get(phone);
		if (account == null) {
			throw new Failure(10020, "phone not registered");
		}
		checkCodeFor(p, "forgot");
		account.password = required(p, "newPassword");
		smsByPhone.remove(phone);
		return new JSONObject();
	}

	private JSONObject uploadPhoto(Map<String, String> p) throws Failure, JSONException {
		Account account = authenticate(p);
		byte[] photo;
		try {
			photo = Base64.getMimeDecoder().decode(required(p, "photoStream"));
		} catch (IllegalArgumentException e) {
			throw new Failure(6, "photoStream is not Base64");
		}
		if (photo.length == 0) {
			throw new Failure(6, "empty photo");
		}
		String name = account.id + "_" + (nextPhoto++) + ".jpg";
		photos.put(account.id + "/" + name, photo);
		return new JSONObject().put("name", name);
	}

	private JSONObject saveFamily(Map<String, String> p, boolean add) throws Failure, JSONException {
		Account account = authenticate(p);
		JSONObject info;
		try {
			info = new JSONObject(required(p, "infoJson"));
		} catch (JSONException e) {
			throw new Failure(6, "infoJson is not JSON");
		}
		Family family;
		if (add) {
			family = new Family();
			family.id = nextFamilyId++;
			family.memberId = account.id;
		} else {
			family = families.get(requiredInt(p, "familyId"));
			if (family == null || family.memberId != account.id) {
				throw new Failure(10001, "no such family for this member");
			}
		}
		String name = info.optString("name", "").trim();
		if (name.isEmpty()) {
			throw new Failure(6, "a family needs a name");
		}
		int gender = info.getInt("gender");
		int height = info.getInt("height");
		double weight = info.getDouble("weight");
		String birthday = info.optString("birthday", "");
		if (height <= 0 || weight <= 0 || (gender != 0 && gender != 1)) {
			throw new Failure(6, "height, weight or gender out of range");
		}
		family.name = name;
		family.avatar = info.isNull("avatar") ? "" : info.optString("avatar", "");
		family.gender = gender;
		family.height = height;
		family.weight = weight;
		family.birthday = birthday;
		if (add) {
			families.put(family.id, family);
			account.familyIds.add(family.id);
		}
		return new JSONObject().put("family_id", family.id);
	}

	/**
	 * Stores the records sent (the one with the later updated_date wins) and answers the member's
	 * records changed since the given timestamp (and those it holds newer than the ones sent),
	 * except those this call just stored, with a new timestamp.
	 */
	private JSONObject sync(Map<String, String> p) throws Failure, JSONException {
		Account account = authenticate(p);
		JSONObject data;
		try {
			data = new JSONObject(required(p, "data"));
		} catch (JSONException e) {
			throw new Failure(6, "data is not JSON");
		}
		long since;
		try {
			since = Long.parseLong(data.optString("timestamp", "0").trim());
		} catch (NumberFormatException e) {
			since = 0; // a token this server did not make: everything
		}
		if (since > syncCounter) {
			since = 0; // a token from an earlier run of the stand-in: everything
		}
		JSONArray sent = data.optJSONArray("diet");
		List<DietRecord> incoming = new ArrayList<DietRecord>();
		for (int i = 0; sent != null && i < sent.length(); i++) {
			JSONObject o = sent.getJSONObject(i);
			DietRecord r = new DietRecord();
			r.dietId = o.getString("diet_id").trim();
			r.familyId = o.getInt("family_id");
			r.foodId = o.getInt("food_id");
			r.weight = o.getInt("weight");
			r.recordDate = o.getString("record_date");
			r.createdDate = o.getString("created_date");
			r.updatedDate = o.getString("updated_date");
			Object deleted = o.get("is_deleted");
			r.deleted = deleted instanceof Boolean ? (Boolean) deleted
					: Integer.parseInt(deleted.toString().trim()) != 0;
			if (r.dietId.isEmpty() || !account.familyIds.contains(r.familyId)) {
				throw new Failure(6, "record " + r.dietId + " is not of this member's families");
			}
			incoming.add(r);
		}
		List<DietRecord> stored = new ArrayList<DietRecord>();
		List<DietRecord> newer = new ArrayList<DietRecord>();
		for (DietRecord r : incoming) {
			DietRecord old = account.diet.get(r.dietId);
			if (old == null || r.updatedDate.compareTo(old.updatedDate) >= 0) {
				r.seq = ++syncCounter;
				account.diet.remove(r.dietId);
				account.diet.put(r.dietId, r);
				stored.add(r);
			} else {
				newer.add(old); // the phone sent an older version: it gets this one back
			}
		}
		JSONArray changed = new JSONArray();
		for (DietRecord r : account.diet.values()) {
			if ((r.seq > since || newer.contains(r)) && !stored.contains(r)) {
				changed.put(new JSONObject().put("diet_id", r.dietId).put("family_id", r.familyId)
						.put("food_id", r.foodId).put("weight", r.weight)
						.put("record_date", r.recordDate).put("created_date", r.createdDate)
						.put("updated_date", r.updatedDate).put("is_deleted", r.deleted));
			}
		}
		return new JSONObject().put("timestamp", String.valueOf(syncCounter)).put("diet", changed);
	}
}
