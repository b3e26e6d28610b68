/*
 * Serves an in-memory imitation of the platform's HTTP API so the app can be run and tested
 * against it. start() loads the data file and registers one handler for every path; serve() reads
 * the request body, then calls route() while holding the server's own lock, so requests are
 * handled one at a time against the shared maps and lists. The answer is written either as JSON
 * or, for a stored file, as raw bytes with that file's content type. A Refused exception becomes
 * its own status and errorCode, and any other exception becomes a 500 answer. Tests can call
 * lastCode(), lastCompanyNo() and publish() alongside the HTTP calls, and these take the same
 * lock.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 功能: 采购平台服务端的替身，供本地运行与测试使用（H5 网页前端 /app#/...、/index#/slidingCaptcha 不在此重建）。
 * <p>
 * State lives in memory, seeded from a JSON data file (companies, users with passwords, linkmen,
 * notices, news items, provinces and cities, unit types, taxpayer natures, stored files). It checks
 * passwords, issues random tokens and checks them on every /api/ call ("Authorization: bearer&lt;token&gt;",
 * with or without a space), "sends" SMS codes by printing them on the console, registers companies,
 * changes passwords, filters lists, stores uploaded files and company information.
 * Answers carry errorCode "0" on success (except /oauth/token, which the app reads as OAuth: no
 * errorCode on success) and errorCode/errorMessage on a refused request.
 * <p>
 * Run: java stubserver.StubServer &lt;host&gt; &lt;port&gt; &lt;data.json&gt;
 */
public class StubServer {

    private static final long TOKEN_SECONDS = 12 * 3600;
    private static final long CODE_MILLIS = 5 * 60 * 1000;
    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String[] DATE_FIELDS = {"creationDate", "modificationDate", "pressReleaseDate", "auditDate"};

    private final SecureRandom random = new SecureRandom();
    private HttpServer server;
    private ExecutorService executor;
    private String host;

    private JSONArray clients = new JSONArray();
    private final Map<String, JSONObject> companies = new LinkedHashMap<>();
    private final List<JSONObject> users = new ArrayList<>();
    private final List<JSONObject> linkmen = new ArrayList<>();
    private final List<JSONObject> notices = new ArrayList<>();
    private final List<JSONObject> news = new ArrayList<>();
    private JSONArray provinces = new JSONArray();
    private JSONArray supplierCategories = new JSONArray();
    private JSONArray taxpayerNatures = new JSONArray();
    private final Map<String, JSONObject> files = new HashMap<>();
    private final Map<String, byte[]> fileData = new HashMap<>();
    /** token -> {userId, expires} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    /** phone + "|" + useType -> {code, expires} */
    private final Map<String, JSONObject> codes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private String lastCompanyNo;
    private int nextId = 1;

    public static void main(String[] args) throws IOException {
        if (args.length < 3) {
            System.err.println("usage: StubServer <host> <port> <data-file>");
            System.exit(2);
        }
        StubServer s = start(args[0], Integer.parseInt(args[1]), args[2]);
        System.out.println("[stub-server] listening on " + s.url());
    }

    /** Starts a server on host:port (port 0 = a free port), seeded from dataFile. */
    public static StubServer start(String host, int port, String dataFile) throws IOException {
        StubServer s = new StubServer();
        s.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        s.host = host;
        s.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        s.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.executor);
        final StubServer self = s;
        s.server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                self.serve(ex);
            }
        });
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** "http://host:port", the address the app's server setting is pointed at. */
    public String url() {
        return "http://" + host + ":" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code printed for the phone (any use), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /** The company number of the last company registered, or null. */
    public synchronized String lastCompanyNo() {
        return lastCompanyNo;
    }

    /**
     * The platform side publishing or withdrawing a notice or news item (kind "notices" or "news"):
     * the fields are merged into the item with the same id, or the item is added. Dates as in the data file.
     */
    public synchronized void publish(String kind, String json) {
        JSONObject item = dates(JSON.parseObject(json));
        List<JSONObject> all = kind.equals("news") ? news : notices;
        for (JSONObject o : all) {
            if (o.getString("id").equals(item.getString("id"))) {
                o.putAll(item);
                return;
            }
        }
        all.add(item);
    }

    // ------------------------------------------------------------------ seed data

    private void load(String text) {
        JSONObject d = JSON.parseObject(text);
        if (d.containsKey("clients")) clients = d.getJSONArray("clients");
        if (d.containsKey("provinces")) provinces = d.getJSONArray("provinces");
        if (d.containsKey("supplierCategories")) supplierCategories = d.getJSONArray("supplierCategories");
        if (d.containsKey("taxpayerNatures")) taxpayerNatures = d.getJSONArray("taxpayerNatures");
        for (JSONObject f : list(d, "files")) {
            dates(f);
            byte[] data = Base64.getDecoder().decode(f.getString("base64"));
            f.remove("base64");
            fileData.put(f.getString("id"), data);
            files.put(f.getString("id"), fileRecord(f, data.length));
        }
        for (JSONObject u : list(d, "users")) users.add(u);
        for (JSONObject l : list(d, "linkmen")) linkmen.add(l);
        for (JSONObject n : list(d, "notices")) notices.add(dates(n));
        for (JSONObject n : list(d, "news")) news.add(dates(n));
        for (JSONObject c : list(d, "companies")) {
            dates(c);
            c.put("businessImgFileList", seedFiles(c.getJSONArray("businessImgFileList"), "businessImgFile"));
            c.put("applyFileList", seedFiles(c.getJSONArray("applyFileList"), "applyFile"));
            resolveModels(c);
            companies.put(c.getString("id"), c);
        }
    }

    private static List<JSONObject> list(JSONObject d, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = d.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** Dates are written "yyyy-MM-dd HH:mm:ss" in the data file and answered as epoch milliseconds. */
    private static JSONObject dates(JSONObject o) {
        for (String f : DATE_FIELDS) {
            Object v = o.get(f);
            if (v instanceof String) {
                try {
                    o.put(f, new SimpleDateFormat(DATE_PATTERN).parse((String) v).getTime());
                } catch (ParseException e) {
                    throw new IllegalArgumentException("bad date " + v + " in " + o, e);
                }
            }
        }
        return o;
    }

    private JSONArray seedFiles(JSONArray entries, String type) {
        JSONArray out = new JSONArray();
        if (entries == null) return out;
        for (int i = 0; i < entries.size(); i++) {
            JSONObject f = files.get(entries.getJSONObject(i).getString("airFileId"));
            if (f == null) throw new IllegalArgumentException("unknown file " + entries.get(i));
            out.add(fileEntry(f, type));
        }
        return out;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** A refused request: answered with errorCode/errorMessage and the given HTTP status. */
    private static class Refused extends Exception {
        final int status;
        final String code;

        Refused(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        Refused(String message) {
            this(200, "1", message);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            Object answer;
            synchronized (this) {
                answer = route(ex, body);
            }
            if (answer instanceof Blob) {
                ex.getResponseHeaders().set("Content-Type", ((Blob) answer).type);
                send(ex, 200, ((Blob) answer).data);
            } else {
                send(ex, 200, (JSONObject) answer);
            }
        } catch (Refused r) {
            JSONObject o = new JSONObject();
            o.put("errorCode", r.code);
            o.put("errorMessage", r.getMessage());
            send(ex, r.status, o);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject o = new JSONObject();
            o.put("errorCode", "500");
            o.put("errorMessage", "系统异常: " + e);
            send(ex, 500, o);
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, JSONObject o) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(ex, status, JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Query parameters, plus the body's fields when it is a form or a JSON object. */
    private static JSONObject params(HttpExchange ex, byte[] body) throws Refused {
        JSONObject p = new JSONObject();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
        if (type.startsWith("multipart/")) return p;
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                p.putAll(JSON.parseObject(text));
            } catch (RuntimeException e) {
                throw new Refused(400, "400", "请求内容不是合法的JSON");
            }
        } else {
            form(text, p);
        }
        return p;
    }

    private static void form(String s, JSONObject p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"),
                        URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The address the caller used to reach this server, for the links to stored files. */
    private String base(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h != null ? h : host + ":" + port());
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("errorCode", "0");
        return o;
    }

    private static JSONObject ok(String key, Object value) {
        JSONObject o = ok();
        o.put(key, value);
        return o;
    }

    private static boolean empty(Object s) {
        return s == null || s.toString().trim().isEmpty();
    }

    private static String need(JSONObject p, String key, String message) throws Refused {
        String v = p.getString(key);
        if (empty(v) || "null".equals(v)) throw new Refused(message);
        return v.trim();
    }

    // ------------------------------------------------------------------ routes

    private Object route(HttpExchange ex, byte[] body) throws Exception {
        String m = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equals(m), get = "GET".equals(m), put = "PUT".equals(m);

        if (post && path.equals("/oauth/token")) return token(params(ex, body));
        if (post && path.equals("/phoneCaptcha/getPhoneCaptcha")) return phoneCaptcha(params(ex, body));
        if (post && path.equals("/supplier/register/saveRegister")) return register(params(ex, body));
        if (post && path.equals("/sys/user/forgetPassword")) return forgetPassword(params(ex, body));
        if (get && path.startsWith("/files/")) return file(path);

        if (path.startsWith("/api/")) {
            JSONObject user = auth(ex);
            if (get && path.equals("/api/sys/user/currentuser")) return ok().fluentPutAll(publicUser(user));
            if ((post || put) && path.equals("/api/sys/user/updatePassword"))
                return updatePassword(user, params(ex, body));
            if (get && path.startsWith("/api/supplier/linkman/getByUserId/"))
                return linkman(user, path.substring("/api/supplier/linkman/getByUserId/".length()));
            if (get && path.equals("/api/supplier/notice")) return rows(notices, new JSONObject());
            if (post && path.equals("/api/supplier/notice/query")) return rows(notices, params(ex, body));
            if (post && path.equals("/api/supplier/pressRelease/query")) return rows(news, params(ex, body));
            if (path.startsWith("/api/supplier/company/")) {
                String id = path.substring("/api/supplier/company/".length());
                if (get) return company(ex, user, id);
                if (put || post) return updateCompany(ex, user, id, params(ex, body));
            }
            if (post && path.equals("/api/district/getProvinceList")) return ok("entity", provinceList());
            if (post && path.equals("/api/district/getCityListByProvinceId"))
                return ok("entity", cities(params(ex, body).getInteger("provinceId")));
            if ((post || get) && path.equals("/api/sys/selectData")) return selectData(params(ex, body));
            if (post && path.equals("/api/sys/file/upload")) return upload(ex, user, body);
        }
        throw new Refused(404, "404", "接口不存在: " + m + " " + path);
    }

    // ------------------------------------------------------------------ login and tokens

    private JSONObject token(JSONObject p) throws Refused {
        if (!"password".equals(p.getString("grant_type"))) throw new Refused("不支持的授权类型");
        boolean client = false;
        for (int i = 0; i < clients.size(); i++) {
            JSONObject c = clients.getJSONObject(i);
            client |= c.getString("clientId").equals(p.getString("client_id"))
                    && c.getString("clientSecret").equals(p.getString("client_secret"));
        }
        if (!client) throw new Refused("客户端认证失败");
        String companyNo = need(p, "companyNo", "请输入企业编号");
        String username = need(p, "username", "请输入账号");
        String password = need(p, "password", "请输入密码");
        need(p, "captcha", "请先完成滑动验证");
        JSONObject company = companyByNo(companyNo);
        if (company == null) throw new Refused("企业编号不存在");
        JSONObject user = userOf(company.getString("id"), username);
        if (user == null || !password.equals(user.getString("password"))) throw new Refused("账号或密码错误");

        String t = hex(16);
        JSONObject rec = new JSONObject();
        rec.put("userId", user.getString("id"));
        rec.put("expires", System.currentTimeMillis() + TOKEN_SECONDS * 1000);
        tokens.put(t, rec);
        JSONObject o = new JSONObject();
        o.put("access_token", t);
        o.put("token_type", "bearer");
        o.put("expires_in", TOKEN_SECONDS);
        o.put("scope", "app");
        return o;
    }

    /** The token's user; refuses with 401 when the header is missing, unknown or expired. */
    private JSONObject auth(HttpExchange ex) throws Refused {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h != null && h.regionMatches(true, 0, "bearer", 0, 6)) {
            JSONObject rec = tokens.get(h.substring(6).trim());
            if (rec != null && rec.getLongValue("expires") > System.currentTimeMillis()) {
                JSONObject u = userById(rec.getString("userId"));
                if (u != null) return u;
            }
        }
        throw new Refused(401, "401", "未登录或登录已过期，请重新登录");
    }

    private static JSONObject publicUser(JSONObject u) {
        JSONObject o = new JSONObject(new LinkedHashMap<String, Object>(u));
        o.remove("password");
        return o;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private JSONObject userById(String id) {
        for (JSONObject u : users) if (u.getString("id").equals(id)) return u;
        return null;
    }

    /** The company's user whose username or phone is the given account. */
    private JSONObject userOf(String companyId, String account) {
        for (JSONObject u : users) {
            if (u.getString("companyId").equals(companyId)
                    && (account.equals(u.getString("username")) || account.equals(u.getString("phone")))) return u;
        }
        return null;
    }

    private JSONObject companyByNo(String companyNo) {
        for (JSONObject c : companies.values()) if (companyNo.equals(c.getString("companyNo"))) return c;
        return null;
    }

    // ------------------------------------------------------------------ SMS codes, register, passwords

    private JSONObject phoneCaptcha(JSONObject p) throws Refused {
        String phone = need(p, "mobilePhone", "请输入手机号");
        String use = need(p, "useType", "缺少验证码用途");
        need(p, "captcha", "请先完成滑动验证");
        if (!phone.matches("1[3-9]\\d{9}")) throw new Refused("请输入正确手机号");
        if (!use.equals("ANDROID_REGISTER")) {
            boolean known = false;
            for (JSONObject u : users) known |= phone.equals(u.getString("phone"));
            if (!known) throw new Refused("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JSONObject rec = new JSONObject();
        rec.put("code", code);
        rec.put("expires", System.currentTimeMillis() + CODE_MILLIS);
        codes.put(phone + "|" + use, rec);
        lastCodes.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + " (" + use + "): code " + code);
        return ok();
    }

    /** Checks and uses up the code sent to the phone for the given use. */
    private void checkCode(String phone, String use, String code) throws Refused {
        JSONObject rec = codes.get(phone + "|" + use);
        if (rec == null || rec.getLongValue("expires") < System.currentTimeMillis())
            throw new Refused("验证码已失效，请重新获取");
        if (!rec.getString("code").equals(code)) throw new Refused("验证码错误");
        codes.remove(phone + "|" + use);
    }

    private static void checkNewPassword(String pwd, String confirm) throws Refused {
        if (!pwd.equals(confirm)) throw new Refused("两次输入密码不一致");
        if (pwd.length() < 8) throw new Refused("密码不能少于8位");
    }

    private JSONObject register(JSONObject p) throws Refused {
        String name = need(p, "companyName", "请输入公司名称");
        String phone = need(p, "mobilePhone", "请输入手机号码");
        String code = need(p, "verificationCode", "请输入验证码");
        String pwd = need(p, "password", "请设置登录密码");
        checkNewPassword(pwd, String.valueOf(p.getString("confirmPassword")));
        for (JSONObject c : companies.values()) if (name.equals(c.getString("name"))) throw new Refused("该公司已注册");
        checkCode(phone, "ANDROID_REGISTER", code);

        String companyNo;
        do {
            companyNo = String.format("%06d", 100000 + random.nextInt(900000));
        } while (companyByNo(companyNo) != null);
        long now = System.currentTimeMillis();
        String companyId = newId("c");
        String userId = newId("u");

        JSONObject c = new JSONObject(new LinkedHashMap<String, Object>());
        c.put("id", companyId);
        c.put("companyId", companyId);
        c.put("companyNo", companyNo);
        c.put("code", "SUP" + companyNo);
        c.put("name", name);
        c.put("mobliePhone", phone);
        c.put("registerId", newId("r"));
        c.put("registerType", p.getString("registerType"));
        c.put("businessImgFileList", new JSONArray());
        c.put("applyFileList", new JSONArray());
        c.put("perfectDegree", 0);
        c.put("auditStatus", 0);
        c.put("cooperationType", 0);
        c.put("creationId", userId);
        c.put("creationName", phone);
        c.put("creationDate", now);
        c.put("orderNo", companies.size() + 1);
        resolveModels(c);
        companies.put(companyId, c);

        JSONObject u = new JSONObject(new LinkedHashMap<String, Object>());
        u.put("id", userId);
        u.put("companyId", companyId);
        u.put("username", phone);
        u.put("phone", phone);
        u.put("password", pwd);
        u.put("admin", true);
        users.add(u);

        lastCompanyNo = companyNo;
        System.out.println("[stub-server] registered company \"" + name + "\": company number " + companyNo
                + ", admin " + phone);
        JSONObject model = new JSONObject();
        model.put("companyId", companyId);
        model.put("companyNo", companyNo);
        model.put("userId", userId);
        return ok("model", model);
    }

    private String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    private JSONObject forgetPassword(JSONObject p) throws Refused {
        String companyNo = need(p, "companyNo", "请输入企业编号");
        String username = need(p, "username", "请输入手机号码");
        String code = need(p, "verificationCode", "请输入验证码");
        String pwd = need(p, "newPassword", "请设置登录密码");
        checkNewPassword(pwd, String.valueOf(p.getString("confirmPassword")));
        JSONObject company = companyByNo(companyNo);
        if (company == null) throw new Refused("企业编号不存在");
        JSONObject user = userOf(company.getString("id"), username);
        if (user == null) throw new Refused("该企业下不存在此账号");
        checkCode(user.getString("phone"), "ANDROID_FORGET_PWD", code);
        user.put("password", pwd);
        System.out.println("[stub-server] password reset for " + username + " of company " + companyNo);
        return ok();
    }

    private JSONObject updatePassword(JSONObject user, JSONObject p) throws Refused {
        String userId = p.getString("userId");
        if (userId != null && !userId.equals(user.getString("id"))) throw new Refused("只能修改自己的密码");
        String old = need(p, "oldPassword", "请输入原密码");
        String code = need(p, "verificationCode", "请输入验证码");
        String pwd = need(p, "newPassword", "请设置新密码");
        checkNewPassword(pwd, String.valueOf(p.getString("confirmPassword")));
        if (!old.equals(user.getString("password"))) throw new Refused("原密码错误");
        checkCode(user.getString("phone"), "ANDROID_RESET_PWD", code);
        user.put("password", pwd);
        System.out.println("[stub-server] password changed for " + user.getString("username"));
        return ok();
    }

    // ------------------------------------------------------------------ lists

    private JSONObject linkman(JSONObject user, String userId) throws Refused {
        JSONObject target = userById(userId);
        if (target != null && !target.getString("companyId").equals(user.getString("companyId")))
            throw new Refused(403, "403", "无权查看其他公司的联系人");
        JSONObject found = null;
        for (JSONObject l : linkmen) if (userId.equals(l.getString("userId"))) found = l;
        return ok("model", found);
    }

    /** Rows whose fields equal the given values ({"field":[..],"value":[..]}), newest first. */
    private static JSONObject rows(List<JSONObject> all, JSONObject p) {
        JSONArray fields = p.getJSONArray("field");
        JSONArray values = p.getJSONArray("value");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : all) {
            boolean match = true;
            for (int i = 0; fields != null && i < fields.size(); i++) {
                Object want = values != null && i < values.size() ? values.get(i) : null;
                match &= String.valueOf(want).equals(String.valueOf(o.get(fields.getString(i))));
            }
            if (match) out.add(o);
        }
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(date(b), date(a));
            }
        });
        JSONObject r = ok("rows", out);
        r.put("total", out.size());
        return r;
    }

    private static long date(JSONObject o) {
        Long d = o.getLong("pressReleaseDate");
        return d != null ? d : o.getLongValue("creationDate");
    }

    private JSONArray provinceList() {
        JSONArray out = new JSONArray();
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject pr = provinces.getJSONObject(i);
            out.add(new JSONObject().fluentPut("id", pr.getInteger("id")).fluentPut("name", pr.getString("name")));
        }
        return out;
    }

    private JSONArray cities(Integer provinceId) throws Refused {
        for (int i = 0; i < provinces.size(); i++) {
            JSONObject pr = provinces.getJSONObject(i);
            if (pr.getInteger("id").equals(provinceId)) return pr.getJSONArray("cities");
        }
        throw new Refused("省份不存在: " + provinceId);
    }

    /** {"selectDataType":["SUPPLIER_CATEGORY","TAXPAYER_NATURE"]}; none named = all lists. */
    private JSONObject selectData(JSONObject p) throws Refused {
        JSONArray types = p.getJSONArray("selectDataType");
        JSONObject model = new JSONObject();
        if (types == null || types.isEmpty()) types = JSONArray.parseArray("[\"SUPPLIER_CATEGORY\",\"TAXPAYER_NATURE\"]");
        for (int i = 0; i < types.size(); i++) {
            String t = types.getString(i);
            if (t.equals("SUPPLIER_CATEGORY")) model.put("supplierCategoryList", supplierCategories);
            else if (t.equals("TAXPAYER_NATURE")) model.put("taxpayerNatureList", taxpayerNatures);
            else throw new Refused("未知的选择数据类型: " + t);
        }
        return ok("model", model);
    }

    // ------------------------------------------------------------------ company

    private JSONObject ownCompany(JSONObject user, String id) throws Refused {
        JSONObject c = companies.get(id);
        if (c == null) throw new Refused(404, "404", "公司不存在");
        if (!id.equals(user.getString("companyId"))) throw new Refused(403, "403", "无权访问其他公司的信息");
        return c;
    }

    private JSONObject company(HttpExchange ex, JSONObject user, String id) throws Refused {
        JSONObject o = ok("model", withLinks(ex, ownCompany(user, id)));
        o.put("modelName", "supplierCompany");
        return o;
    }

    /** A copy of the company whose file links carry this server's address. */
    private JSONObject withLinks(HttpExchange ex, JSONObject c) {
        JSONObject copy = JSON.parseObject(JSON.toJSONString(c, SerializerFeature.WriteMapNullValue));
        for (String key : new String[]{"businessImgFileList", "applyFileList"}) {
            JSONArray a = copy.getJSONArray(key);
            for (int i = 0; a != null && i < a.size(); i++) {
                JSONObject e = a.getJSONObject(i);
                e.put("httpFilePath", base(ex) + e.getString("httpFilePath"));
                e.getJSONObject("airFile").put("httpFilePath", base(ex) + e.getJSONObject("airFile").getString("httpFilePath"));
            }
        }
        return copy;
    }

    private static final String[] EDITABLE = {"manager", "province", "city", "detailAddress", "category",
            "registeredCapital", "taxpayerNature", "bankUserName", "openBankName", "pubBankAccount", "taxNumber",
            "supplyReport", "originalFactory", "remark"};
    private static final String[] REQUIRED = {"manager", "detailAddress", "category", "registeredCapital",
            "taxpayerNature", "bankUserName", "openBankName", "pubBankAccount", "taxNumber", "remark"};

    /**
     * Stores the edited fields (name and company number stay as registered), applies the file
     * changes ({operate ADD|DELETE, type, airFile{id}}; newest first, as the app shows the first),
     * and marks the company perfected once everything is filled in. Audit stays as it was.
     */
    private JSONObject updateCompany(HttpExchange ex, JSONObject user, String id, JSONObject p) throws Refused {
        JSONObject c = ownCompany(user, id);
        JSONArray lic = changedFiles(c.getJSONArray("businessImgFileList"), p.getJSONArray("businessImgFileList"), "businessImgFile");
        JSONArray apply = changedFiles(c.getJSONArray("applyFileList"), p.getJSONArray("applyFileList"), "applyFile");
        for (String f : EDITABLE) if (p.containsKey(f)) c.put(f, p.get(f));
        c.put("businessImgFileList", lic);
        c.put("applyFileList", apply);
        resolveModels(c);
        boolean complete = !lic.isEmpty() && !apply.isEmpty() && placeSet(c, "province") && placeSet(c, "city");
        for (String f : REQUIRED) complete &= !empty(c.get(f));
        c.put("perfectDegree", complete ? 1 : 0);
        c.put("modificationId", user.getString("id"));
        c.put("modificationName", user.getString("realname"));
        c.put("modificationDate", System.currentTimeMillis());
        System.out.println("[stub-server] company " + c.getString("companyNo") + " updated, perfected: " + complete);
        return ok("model", withLinks(ex, c));
    }

    private static boolean placeSet(JSONObject c, String key) {
        JSONObject o = c.getJSONObject(key);
        return o != null && o.get("id") != null && !empty(o.get("name"));
    }

    private JSONArray changedFiles(JSONArray current, JSONArray changes, String type) throws Refused {
        JSONArray out = new JSONArray();
        out.addAll(current);
        for (int i = 0; changes != null && i < changes.size(); i++) {
            JSONObject ch = changes.getJSONObject(i);
            JSONObject air = ch.getJSONObject("airFile");
            String fid = air == null ? ch.getString("airFileId") : air.getString("id");
            if ("DELETE".equals(ch.getString("operate"))) {
                for (int j = out.size() - 1; j >= 0; j--)
                    if (String.valueOf(fid).equals(out.getJSONObject(j).getString("airFileId"))) out.remove(j);
            } else {
                JSONObject f = fid == null ? null : files.get(fid);
                if (f == null) throw new Refused("附件不存在，请重新上传");
                for (int j = out.size() - 1; j >= 0; j--)
                    if (fid.equals(out.getJSONObject(j).getString("airFileId"))) out.remove(j);
                out.add(0, fileEntry(f, type));
            }
        }
        return out;
    }

    /** categoryModel and taxpayerNatureModel follow the category / taxpayerNature ids. */
    private void resolveModels(JSONObject c) {
        JSONObject cat = find(supplierCategories, c.getString("category"));
        c.put("categoryModel", cat != null ? cat : new JSONObject());
        c.put("taxpayerNatureModel", find(taxpayerNatures, c.getString("taxpayerNature")));
    }

    private static JSONObject find(JSONArray a, String id) {
        for (int i = 0; id != null && i < a.size(); i++)
            if (id.equals(a.getJSONObject(i).getString("id"))) return a.getJSONObject(i);
        return null;
    }

    // ------------------------------------------------------------------ files

    /** The stored description of a file (its links relative to this server). */
    private static JSONObject fileRecord(JSONObject f, int size) {
        String id = f.getString("id");
        String name = f.getString("fileName");
        String path = "/files/" + id + "/" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        JSONObject r = new JSONObject(new LinkedHashMap<String, Object>());
        r.put("id", id);
        r.put("companyId", f.getString("companyId"));
        r.put("creationId", f.getString("creationId"));
        r.put("creationName", f.getString("creationName"));
        r.put("creationDate", f.getLongValue("creationDate"));
        r.put("modificationId", f.getString("creationId"));
        r.put("modificationName", f.getString("creationName"));
        r.put("modificationDate", f.getLongValue("creationDate"));
        r.put("orderNo", 0);
        r.put("contentType", f.getString("contentType"));
        r.put("fileName", name);
        r.put("filePath", path);
        r.put("fileSize", size);
        r.put("enabled", true);
        r.put("httpFilePath", path);
        return r;
    }

    /** An entry of a company's file list (the app's BusinessImgInfo shape). */
    private static JSONObject fileEntry(JSONObject f, String type) {
        JSONObject air = new JSONObject(new LinkedHashMap<String, Object>());
        for (String k : new String[]{"id", "contentType", "fileName", "filePath", "fileSize", "httpFilePath"})
            air.put(k, f.get(k));
        JSONObject e = new JSONObject(new LinkedHashMap<String, Object>());
        e.put("airFileId", f.getString("id"));
        e.put("airFile", air);
        e.put("httpFilePath", f.getString("httpFilePath"));
        e.put("name", f.getString("fileName"));
        e.put("type", type);
        return e;
    }

    /** A stored file's bytes and type, answered as they are. */
    private static class Blob {
        final String type;
        final byte[] data;

        Blob(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private Blob file(String path) throws Refused {
        String[] parts = path.split("/");
        byte[] data = parts.length > 2 ? fileData.get(parts[2]) : null;
        if (data == null) throw new Refused(404, "404", "文件不存在");
        return new Blob(files.get(parts[2]).getString("contentType"), data);
    }

    /** Stores every file part of a multipart body; answers the first one as "model". */
    private JSONObject upload(HttpExchange ex, JSONObject user, byte[] body) throws Refused {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (!type.toLowerCase().startsWith("multipart/") || b < 0) throw new Refused("请以multipart方式上传文件");
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        List<JSONObject> stored = new ArrayList<>();
        for (byte[] part : split(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
            int end = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (end < 0) continue;
            String head = new String(part, 0, end, StandardCharsets.UTF_8);
            String name = headerValue(head, "filename");
            if (name == null) continue;
            name = name.substring(name.lastIndexOf('/') + 1);
            int dataEnd = part.length;
            if (dataEnd >= 2 && part[dataEnd - 2] == '\r' && part[dataEnd - 1] == '\n') dataEnd -= 2;
            byte[] data = new byte[dataEnd - end - 4];
            System.arraycopy(part, end + 4, data, 0, data.length);
            String ct = "application/octet-stream";
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) ct = line.substring(13).trim();

            JSONObject f = new JSONObject();
            f.put("id", newId("f"));
            f.put("fileName", name.isEmpty() ? "file" : name);
            f.put("contentType", ct);
            f.put("companyId", user.getString("companyId"));
            f.put("creationId", user.getString("id"));
            f.put("creationName", user.getString("realname"));
            f.put("creationDate", System.currentTimeMillis());
            JSONObject rec = fileRecord(f, data.length);
            files.put(rec.getString("id"), rec);
            fileData.put(rec.getString("id"), data);
            stored.add(rec);
            System.out.println("[stub-server] stored file " + rec.getString("filePath") + " (" + data.length + " bytes)");
        }
        if (stored.isEmpty()) throw new Refused("没有收到文件");
        JSONObject model = (JSONObject) stored.get(0).clone();
        model.put("httpFilePath", base(ex) + model.getString("httpFilePath"));
        return ok("model", model);
    }

    private static String headerValue(String head, String key) {
        int i = head.indexOf(key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 2;
        return head.substring(s, head.indexOf('"', s));
    }

    /** The parts between boundaries, each without the CRLF that follows its boundary line. */
    private static List<byte[]> split(byte[] body, byte[] boundary) {
        List<byte[]> parts = new ArrayList<>();
        int i = indexOf(body, boundary, 0);
        while (i >= 0) {
            int start = i + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, boundary, start);
            if (next < 0) break;
            byte[] part = new byte[next - start];
            System.arraycopy(body, start, part, 0, part.length);
            parts.add(part);
            i = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
