// Stand-in for the lqzxApp SOAP web service, which can't be had here (see the README).
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the lqzxApp SOAP web service that the app calls (the real server can't be had
 * here). A plain HTTP server on loopback: POST {base}/{service} with a SOAP envelope whose body
 * element is the method and whose children arg0..argN are its parameters; it answers
 * {method}Response/return with the JSON text, or a SOAP fault for an unknown service or method.
 * The data comes from a seed file (users, projects, tenders, suppliers, the pitch tree, quotas,
 * test params, standards and some reports); logins issue tokens that every other call checks,
 * and submitted car reports and scene logs are stored (scene pictures as files in storeDir).
 *
 * Run alone: java ... stub.LqzxAppServer [port] [seed file] (see the README).
 */
public class LqzxAppServer {

	public static final String BASE = "/lqzxApp/webservice/";
	private static final int PAGE_SIZE = 5;

	private final HttpServer http;
	private final Path storeDir;
	private final JsonObject seed;
	private final List<JsonObject> reports = new ArrayList<>();
	private final List<JsonObject> sceneLogs = new ArrayList<>();
	private final Map<String, JsonObject> tokens = new HashMap<>();
	private final Map<String, Method> methods = new HashMap<>();
	private int lastReportId;

	/** a method: where its token is among the args, and what it does for the user of that token */
	private record Method(Function<Map<String, String>, String> token, Handler handler) {
	}

	private interface Handler {
		JsonObject handle(Map<String, String> args, JsonObject user) throws Failure, IOException;
	}

	private static final class Failure extends Exception {
		final String code;

		Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	public static LqzxAppServer start(int port, Path seedFile, Path storeDir) throws IOException {
		return new LqzxAppServer(port, seedFile, storeDir);
	}

	private LqzxAppServer(int port, Path seedFile, Path storeDir) throws IOException {
		this.storeDir = storeDir;
		try (Reader reader = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
			seed = new JsonParser().parse(reader).getAsJsonObject();
		}
		for (JsonElement report : seed.getAsJsonArray("reports")) {
			store(report.getAsJsonObject());
		}
		register();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(BASE, this::serve);
		http.start();
	}

	/** the address to put in ServiceConfig.serviceHost */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + BASE;
	}

	public void stop() {
		http.stop(0);
	}

	public synchronized List<JsonObject> reports() {
		return new ArrayList<>(reports);
	}

	public synchronized List<JsonObject> sceneLogs() {
		return new ArrayList<>(sceneLogs);
	}

	private void register() {
		Function<Map<String, String>, String> arg0 = a -> a.get("arg0");
		Function<Map<String, String>, String> arg1 = a -> a.get("arg1");
		methods.put("loginWebservice/login", new Method(null, (a, u) -> login(a)));
		methods.put("projectWebservice/getProjectsByToken", new Method(arg0, (a, u) -> list(projectsOf(u))));
		methods.put("tenderWebservice/getTendersByToken", new Method(arg1,
				(a, u) -> list(filter("tenders", t -> t.get("projectId").getAsString().equals(a.get("arg0"))))));
		methods.put("companyWebservice/getCompanyList", new Method(a -> a.getOrDefault("arg2", a.get("arg1")),
				(a, u) -> list(companies(a))));
		methods.put("lqTestWebservice/getLqlxByToken", new Method(arg0, (a, u) -> list(level(seed.getAsJsonArray("pitchTypes"), null))));
		methods.put("lqTestWebservice/getLqxhByLqlx", new Method(arg0, (a, u) -> list(children("pitchTypes", "models", a.get("arg1")))));
		methods.put("lqTestWebservice/getLqggByLqxh", new Method(arg0, (a, u) -> list(grandChildren(a.get("arg1")))));
		methods.put("zBLXWebService/getLqZBLXByLqTest", new Method(arg0, (a, u) -> list(quotas(a.get("arg1")))));
		methods.put("jCXMWebservice/getLqJCXMByZBLX", new Method(arg0, (a, u) -> list(entriesUnder(a.get("arg1")))));
		methods.put("lqCarReportWebservice/addCarReportByData", new Method(arg0, this::addReport));
		methods.put("lqCarReportWebservice/toTransInfoList", new Method(arg0, this::reportPage));
		methods.put("lqCarReportWebservice/getCarReportDetailByReportId", new Method(arg0, (a, u) -> detail(a.get("arg1"))));
		methods.put("lqCarReportWebservice/insertTstatusByReportId", new Method(arg0, (a, u) -> returnReport(a.get("arg1"))));
		methods.put("xcjlWebservice/addxcjl", new Method(a -> a.get("arg10"), this::addSceneLog));
	}

	// ---- HTTP and SOAP

	private void serve(HttpExchange exchange) throws IOException {
		String service = exchange.getRequestURI().getPath().substring(BASE.length());
		String namespace = "";
		String method = "";
		Map<String, String> args = new HashMap<>();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
			Element call = firstElement(firstElement(doc.getDocumentElement(), "Body"), null);
			namespace = call.getNamespaceURI();
			method = call.getLocalName();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					args.put(n.getLocalName(), n.getTextContent());
				}
			}
		} catch (Exception e) {
			reply(exchange, 500, fault("soap:Client", "bad SOAP request: " + e));
			return;
		}
		Method m = methods.get(service + "/" + method);
		if (m == null) {
			reply(exchange, 500, fault("soap:Client", "no method " + method + " in " + service));
			return;
		}
		JsonObject answer;
		synchronized (this) {
			answer = call(m, args);
		}
		reply(exchange, 200, "<ns2:" + method + "Response xmlns:ns2=\"" + escape(namespace) + "\"><return>"
				+ escape(answer.toString()) + "</return></ns2:" + method + "Response>");
	}

	private JsonObject call(Method m, Map<String, String> args) {
		try {
			JsonObject user = null;
			if (m.token() != null) {
				user = tokens.get(m.token().apply(args));
				if (user == null) {
					throw new Failure("1005", "登录已失效，请重新登录");
				}
			}
			JsonObject answer = m.handler().handle(args, user);
			answer.addProperty("success", "true");
			return answer;
		} catch (Failure f) {
			JsonObject answer = new JsonObject();
			answer.addProperty("success", "false");
			answer.addProperty("errorCode", f.code);
			answer.addProperty("message", f.getMessage());
			return answer;
		} catch (RuntimeException | IOException e) {
			JsonObject answer = new JsonObject();
			answer.addProperty("success", "false");
			answer.addProperty("errorCode", "1006");
			answer.addProperty("message", "参数错误：" + e.getMessage());
			return answer;
		}
	}

	private static Element firstElement(Node parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no " + (localName == null ? "element" : localName) + " in " + parent.getNodeName());
	}

	private static String fault(String code, String message) {
		return "<soap:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message) + "</faultstring></soap:Fault>";
	}

	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- answers

	private static JsonObject withObj(JsonElement obj) {
		JsonObject answer = new JsonObject();
		answer.add("obj", obj);
		return answer;
	}

	/** a list answer; an empty list is error 1007 */
	private static JsonObject list(List<JsonObject> items) throws Failure {
		if (items.isEmpty()) {
			throw new Failure("1007", "暂无数据");
		}
		JsonArray array = new JsonArray();
		items.forEach(array::add);
		return withObj(array);
	}

	private JsonObject login(Map<String, String> args) throws Failure {
		for (JsonObject user : filter("users", u -> u.get("name").getAsString().equals(args.get("arg0")))) {
			if (user.get("password").getAsString().equals(args.get("arg1"))) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, user);
				JsonObject obj = new JsonObject();
				obj.add("userId", user.get("userId"));
				obj.addProperty("token", token);
				obj.add("roleType", user.get("roleType"));
				obj.add("companyType", user.get("companyType"));
				return withObj(obj);
			}
		}
		throw new Failure("1008", "用户名或密码错误");
	}

	private List<JsonObject> filter(String table, java.util.function.Predicate<JsonObject> test) {
		List<JsonObject> result = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(table)) {
			if (test.test(e.getAsJsonObject())) {
				result.add(e.getAsJsonObject());
			}
		}
		return result;
	}

	private JsonObject byId(String table, String id) {
		List<JsonObject> found = filter(table, o -> o.get("id").getAsString().equals(id));
		return found.isEmpty() ? null : found.get(0);
	}

	private List<JsonObject> projectsOf(JsonObject user) {
		JsonArray mine = user.getAsJsonArray("projects");
		return filter("projects", p -> mine.contains(p.get("id")));
	}

	/** suppliers of a project; with a tender (arg1 of three args) only those serving that tender */
	private List<JsonObject> companies(Map<String, String> args) {
		String tender = args.containsKey("arg2") ? args.get("arg1") : null;
		List<JsonObject> result = new ArrayList<>();
		for (JsonObject c : filter("companies", c -> c.get("projectId").getAsString().equals(args.get("arg0")))) {
			if (tender == null || c.getAsJsonArray("tenderIds").contains(new JsonParser().parse(tender))) {
				JsonObject copy = c.deepCopy();
				copy.remove("tenderIds");
				result.add(copy);
			}
		}
		return result;
	}

	/** the entries of one level of a tree, without their sub-levels, typed by their parent's key */
	private static List<JsonObject> level(JsonArray entries, String parentKey) {
		List<JsonObject> result = new ArrayList<>();
		for (int i = 0; i < entries.size(); i++) {
			JsonObject entry = new JsonObject();
			for (Map.Entry<String, JsonElement> field : entries.get(i).getAsJsonObject().entrySet()) {
				if (!field.getValue().isJsonArray()) {
					entry.add(field.getKey(), field.getValue());
				}
			}
			entry.add("id", entry.get("rkey"));
			entry.addProperty("sort", String.valueOf(i + 1));
			entry.addProperty("type", parentKey);
			entry.addProperty("flag", "1");
			result.add(entry);
		}
		return result;
	}

	private List<JsonObject> children(String table, String childField, String key) {
		for (JsonObject parent : filter(table, p -> p.get("rkey").getAsString().equals(key))) {
			return level(parent.getAsJsonArray(childField), key);
		}
		return new ArrayList<>();
	}

	private List<JsonObject> grandChildren(String modelKey) {
		for (JsonElement type : seed.getAsJsonArray("pitchTypes")) {
			for (JsonElement model : type.getAsJsonObject().getAsJsonArray("models")) {
				if (model.getAsJsonObject().get("rkey").getAsString().equals(modelKey)) {
					return level(model.getAsJsonObject().getAsJsonArray("standards"), modelKey);
				}
			}
		}
		return new ArrayList<>();
	}

	private List<JsonObject> quotas(String typeKey) {
		JsonArray quotas = seed.getAsJsonObject("quotas").getAsJsonArray(typeKey);
		return quotas == null ? new ArrayList<>() : level(quotas, typeKey);
	}

	/** the test params of a quota key, or the standard params of a test param key */
	private List<JsonObject> entriesUnder(String key) {
		JsonObject node = find(key);
		if (node == null) {
			return new ArrayList<>();
		}
		return level(node.getAsJsonArray(node.has("params") ? "params" : "standards"), key);
	}

	/** a quota, test param or standard param by its key */
	private JsonObject find(String key) {
		for (Map.Entry<String, JsonElement> type : seed.getAsJsonObject("quotas").entrySet()) {
			for (JsonElement quota : type.getValue().getAsJsonArray()) {
				if (quota.getAsJsonObject().get("rkey").getAsString().equals(key)) {
					return quota.getAsJsonObject();
				}
				for (JsonElement param : quota.getAsJsonObject().getAsJsonArray("params")) {
					if (param.getAsJsonObject().get("rkey").getAsString().equals(key)) {
						return param.getAsJsonObject();
					}
					for (JsonElement standard : param.getAsJsonObject().getAsJsonArray("standards")) {
						if (standard.getAsJsonObject().get("rkey").getAsString().equals(key)) {
							return standard.getAsJsonObject();
						}
					}
				}
			}
		}
		return null;
	}

	private static String name(JsonObject o, String field) {
		return o == null ? "" : o.get(field).getAsString();
	}

	private String pitchName(String key) {
		for (JsonElement type : seed.getAsJsonArray("pitchTypes")) {
			for (JsonElement model : type.getAsJsonObject().getAsJsonArray("models")) {
				for (JsonElement standard : model.getAsJsonObject().getAsJsonArray("standards")) {
					if (standard.getAsJsonObject().get("rkey").getAsString().equals(key)) {
						return standard.getAsJsonObject().get("rvalue").getAsString();
					}
				}
			}
		}
		return "";
	}

	/** keeps a report with an id and the names the list and the detail show */
	private void store(JsonObject report) {
		if (!report.has("id")) {
			report.addProperty("id", String.valueOf(lastReportId + 1));
		}
		lastReportId = Math.max(lastReportId, report.get("id").getAsInt());
		report.addProperty("projectname", name(byId("projects", report.get("projectid").getAsString()), "projectName"));
		report.addProperty("tendername", name(byId("tenders", report.get("endid").getAsString()), "tenderName"));
		report.addProperty("companyname", name(byId("companies", report.get("companyid").getAsString()), "companyName"));
		report.add("cycle", report.get("period"));
		reports.add(report);
	}

	private JsonObject addReport(Map<String, String> args, JsonObject user) throws Failure {
		JsonObject report = new JsonParser().parse(args.get("arg1")).getAsJsonObject();
		if (!report.has("projectid") || !report.has("endid") || !report.has("companyid") || !report.has("car_datas")) {
			throw new Failure("1006", "报告信息不完整");
		}
		report.remove("id");
		report.addProperty("tstatus", "1");
		report.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		store(report);
		return new JsonObject();
	}

	/** toTransInfoList: the user's projects' reports, newest first, 5 a page, by date and project */
	private JsonObject reportPage(Map<String, String> args, JsonObject user) throws Failure {
		JsonArray mine = user.getAsJsonArray("projects");
		String date = args.get("arg2");
		String project = args.get("arg3");
		List<JsonObject> matching = new ArrayList<>();
		for (JsonObject r : reports) {
			if (mine.contains(r.get("projectid"))
					&& (date == null || r.get("createTime").getAsString().startsWith(date))
					&& (project == null || r.get("projectid").getAsString().equals(project))) {
				JsonObject row = r.deepCopy();
				row.remove("car_datas");
				matching.add(0, row);
			}
		}
		int from = (Integer.parseInt(args.get("arg1")) - 1) * PAGE_SIZE;
		return list(matching.subList(Math.min(from, matching.size()), Math.min(from + PAGE_SIZE, matching.size())));
	}

	private JsonObject report(String id) throws Failure {
		for (JsonObject r : reports) {
			if (r.get("id").getAsString().equals(id)) {
				return r;
			}
		}
		throw new Failure("1008", "报告不存在");
	}

	/**
	 * One row per entered value: tCarReportVos with the verdict against the chosen standard's
	 * range in als, carReportVos (in reverse order) the same rows with the standard's value.
	 */
	private JsonObject detail(String id) throws Failure {
		JsonObject report = report(id);
		JsonArray rows = new JsonArray();
		List<JsonObject> codeRows = new ArrayList<>();
		for (JsonElement e : report.getAsJsonArray("car_datas")) {
			JsonObject data = e.getAsJsonObject();
			JsonObject standard = data.has("test_paramid") ? find(data.get("test_paramid").getAsString()) : null;
			String value = data.get("data").getAsString();
			JsonObject row = new JsonObject();
			row.addProperty("id", id);
			row.addProperty("reportName", report.get("projectname").getAsString());
			row.addProperty("projectName", report.get("projectname").getAsString());
			row.addProperty("tenderName", report.get("tendername").getAsString());
			row.addProperty("companyName", report.get("companyname").getAsString());
			row.addProperty("standardName", pitchName(report.get("asphalt_standardid").getAsString()));
			row.addProperty("createTime", report.get("createTime").getAsString());
			row.addProperty("endTime", data.get("createTime").getAsString());
			row.addProperty("cycle", report.get("cycle").getAsInt());
			row.addProperty("zBType", name(find(data.get("zbTypeId").getAsString()), "rvalue"));
			row.addProperty("parameter", name(find(data.get("test_proid").getAsString()), "rvalue"));
			row.addProperty("parameterVal", value);
			if (standard != null) {
				double v = Double.parseDouble(value);
				boolean pass = v >= standard.get("min").getAsDouble() && v <= standard.get("max").getAsDouble();
				row.addProperty("paramMin", standard.get("min").getAsString());
				row.addProperty("paramMax", standard.get("max").getAsString());
				row.addProperty("als", pass ? "合格" : "不合格");
			} else {
				row.addProperty("als", "无标准");
			}
			rows.add(row);
			JsonObject codeRow = row.deepCopy();
			codeRow.addProperty("codeValue", name(standard, "rvalue"));
			codeRows.add(0, codeRow);
		}
		JsonObject holder = new JsonObject();
		holder.add("tCarReportVos", rows);
		holder.add("carReportVos", list(codeRows).get("obj"));
		return withObj(holder);
	}

	private JsonObject returnReport(String id) throws Failure {
		JsonObject report = report(id);
		if (!"1".equals(report.get("tstatus").getAsString())) {
			throw new Failure("1009", "该报告当前状态不能退回");
		}
		report.addProperty("tstatus", "2");
		return new JsonObject();
	}

	/** addxcjl: project, company, time, text, up to three name/Base64 picture pairs; pictures become files */
	private JsonObject addSceneLog(Map<String, String> args, JsonObject user) throws Failure, IOException {
		if (args.get("arg0") == null || args.get("arg1") == null || args.get("arg3") == null || args.get("arg4") == null) {
			throw new Failure("1006", "现场记录信息不完整");
		}
		JsonObject log = new JsonObject();
		log.addProperty("id", sceneLogs.size() + 1);
		log.addProperty("projectId", args.get("arg0"));
		log.addProperty("companyId", args.get("arg1"));
		log.addProperty("time", args.get("arg2"));
		log.addProperty("text", args.get("arg3"));
		log.addProperty("userId", user.get("userId").getAsString());
		JsonArray pictures = new JsonArray();
		Path dir = Files.createDirectories(storeDir.resolve("xcjl-" + log.get("id").getAsString()));
		for (int i = 4; i <= 8; i += 2) {
			String fileName = args.get("arg" + i);
			if (fileName != null) {
				Path file = dir.resolve(Path.of(fileName).getFileName().toString());
				Files.write(file, Base64.getMimeDecoder().decode(args.getOrDefault("arg" + (i + 1), "")));
				pictures.add(file.toString());
			}
		}
		log.add("pictures", pictures);
		sceneLogs.add(log);
		return new JsonObject();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8282;
		Path seedFile = Path.of(args.length > 1 ? args[1] : "stubs/server/seed.json");
		Path store = Files.createTempDirectory("lqzx-store");
		LqzxAppServer server = start(port, seedFile, store);
		System.out.println("lqzxApp stand-in listening on " + server.url() + " (pictures in " + store + ")");
	}
}
