package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A plain stand-in for the app's backend, for tests and the start run. It is not the backend's
 * business logic: it keeps records in memory per resource, seeded from seed.json, and answers
 * every request from those records and the request itself.
 *
 * It listens with HTTPS on 127.0.0.1:443 (key store from System property stub.keystore, password
 * changeit; seed from stub.seed). The JVM maps the app's api.*.example host names to 127.0.0.1.
 *
 * A path is /service/resource/action (a two-segment path uses its last segment for both). Only
 * the services in SERVICES are served; a GET whose path a "file" record holds answers that file;
 * anything else is 404. Records of resource R live under key R; an answer that is not a record
 * of its resource (counts, dictionaries, OCR results...) lives under key "R/action", which is
 * looked at first. A record holding a "data" field answers that value as it is (a ready page,
 * a plain string or number). The home counters, the work-record totals and the wage system's
 * answers are worked out from the stored records instead (wage()), as are jobs, reservations,
 * bids, work-order reports and checks, workers and join codes (worked()), and new work orders get
 * what the backend fills in. Answers use the
 * envelope {code, msg, data} over HTTP 200; only an unserved path gets HTTP 404.
 */
public class StubServer {
    private static final Gson GSON = new Gson();
    private static final Set<String> SERVICES = new HashSet<>(Arrays.asList("hungmeng-app", "hungmeng-project",
            "hungmeng-authority", "hungmeng-worktask", "hungmeng-wage", "hungmeng-3rd", "hungmeng-h5", "hungmeng-sluice"));
    private static final Set<String> PAGING = new HashSet<>(Arrays.asList("page", "limit", "current", "size",
            "pageNum", "pageSize"));
    /**
     * Actions that lead to a token, and the banner list the splash loads before any login; a stale
     * token must not block them.
     */
    private static final Pattern OPEN = Pattern.compile("getCode|phoneLogin|accountLogin|reg|verificationCode|forget"
            + "|bannerApp/list");
    /**
     * Action name (or resource/action) → behaviour, first match wins. Read from the callers and the
     * beans they parse into: "array" answers a plain list in data, "page" answers
     * data.records/total ("page0" for callers that count pages from 0), "one" a single record.
     */
    private static final String[][] RULES = {
            {"getCode|getWorkCode", "code"},
            {"phoneLogin", "phoneLogin"},
            {"accountLogin", "accountLogin"},
            {"reg", "reg"},
            {"verificationCode", "verify"},
            {"forget", "forget"},
            {"saveChangePhone", "changePhone"},
            {"logout", "logout"},
            {"phoneInfo", "phoneInfo"},
            {"uploadFile", "upload"},
            {"(delete|remove|del)\\w*", "delete"},
            {"(update|modify|edit)\\w*", "update"},
            {"(save|add|insert|create)\\w*|\\w*Save|apply|reservation|concerned", "save"},
            {"getAll\\w*|getDictByType|getProvinceCityArea|getDispatchWorker|getYearList|getTaskReportList"
                    + "|findJobFlowListByJobId|selectGenerate\\w*List", "array"},
            {"getReceiver|getTeamLeaderOrEmployee|getWorkerByTeamIdDate|get(Hl|Jg)WorkerInfo|selectHeLiangCount"
                    + "|applyByUser", "page"},
            {"select(Pub|Cy)TaskStatusCount", "count"},
            {"find\\w*By\\w*", "lookup"},
            {"\\w*(Detail|Info|ById)\\w*|\\w*Count", "one"},
            {"(gzJigong|jigongReport)/list", "work"},
            {"(labContract|labCompInvite|labCompBill)/\\w*[lL]ist|labWanted/appWantedReservationList", "page0"},
            {"\\w*([lL]ist|Page)\\w*", "page"},
            {".*", "one"},
    };

    /**
     * Fields that are one under two names (resource, name the app sends, name the rows read): a
     * bid's status is its compStatus.
     */
    private static final String[][] TWINS = {{"labCompBill", "status", "compStatus"}};

    private static StubServer running;

    private final Map<String, List<Map<String, Object>>> store = new HashMap<>();
    private final Map<String, Object> tokens = new HashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();
    private final Random random = new SecureRandom();

    private StubServer() {
    }

    /** Starts the server once per JVM and loads the seed; later calls return the running one. */
    public static synchronized StubServer start() {
        if (running != null) {
            return running;
        }
        try {
            StubServer stub = new StubServer();
            stub.reset();
            char[] pass = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", stub::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // The dispatcher thread takes the daemon flag of the thread that starts it, so the
            // server never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            running = stub;
            return stub;
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** Drops every record, token and logged request, then reloads the seed. */
    public synchronized void reset() {
        store.clear();
        tokens.clear();
        requests.clear();
        try (Reader in = new InputStreamReader(new FileInputStream(System.getProperty("stub.seed",
                "stubs/server/seed.json")), StandardCharsets.UTF_8)) {
            Map<?, ?> seed = (Map<?, ?>) normalize(GSON.fromJson(in, Map.class));
            for (Map.Entry<?, ?> e : seed.entrySet()) {
                for (Object record : (List<?>) e.getValue()) {
                    add((String) e.getKey(), asMap(record));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("seed not loaded", e);
        }
    }

    /** The live list of stored records under a key (a resource or "resource/action"). */
    public synchronized List<Map<String, Object>> records(String resource) {
        return store.computeIfAbsent(resource, k -> new ArrayList<>());
    }

    /** Stores a copy of the record, with the next free int id if it has none, and returns it. */
    public synchronized Map<String, Object> add(String resource, Map<String, Object> record) {
        List<Map<String, Object>> list = records(resource);
        Map<String, Object> copy = asMap(normalize(record));
        if (text(copy.get("id")).isEmpty()) {
            copy.put("id", list.stream().map(r -> text(r.get("id"))).filter(id -> id.matches("\\d{1,9}"))
                    .mapToInt(Integer::parseInt).max().orElse(0) + 1);
        }
        list.add(copy);
        return copy;
    }

    /** A copy of every request since reset: method, path, params, headers (lower-case names), body. */
    public synchronized List<Map<String, Object>> requests() {
        return new ArrayList<>(requests);
    }

    /** Issues a token for the stored user with this phone, as phoneLogin would. */
    public synchronized String login(String phone) {
        Map<String, Object> user = find(records("user"), "phoneNumber", phone);
        if (user == null) {
            throw new IllegalArgumentException("no stored user with phone " + phone);
        }
        return token(user);
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] raw = ex.getRequestBody().readAllBytes();
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Map<String, Object> params = new LinkedHashMap<>();
            query(ex.getRequestURI().getRawQuery(), params);
            String type = headers.getOrDefault("content-type", "");
            List<Map<String, Object>> files = new ArrayList<>();
            String body = "";
            if (type.startsWith("multipart/")) {
                multipart(raw, type, params, files);
            } else {
                body = new String(raw, StandardCharsets.UTF_8);
                if (body.trim().startsWith("{")) {
                    params.putAll(asMap(normalize(GSON.fromJson(body, Map.class))));
                } else if (type.startsWith("application/x-www-form-urlencoded")) {
                    query(body, params);
                }
            }
            Object[] answer;
            synchronized (this) {
                Map<String, Object> logged = new LinkedHashMap<>();
                logged.put("method", ex.getRequestMethod());
                logged.put("path", path);
                logged.put("params", params);
                logged.put("headers", headers);
                logged.put("body", body);
                requests.add(logged);
                answer = answer(ex.getRequestMethod(), path, params, headers.get("access-token"), files);
            }
            byte[] out = (byte[]) answer[2];
            ex.getResponseHeaders().set("Content-Type", (String) answer[1]);
            ex.sendResponseHeaders((Integer) answer[0], out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            try {
                byte[] out = envelope(500, String.valueOf(e), null);
                ex.sendResponseHeaders(500, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    /** Returns {HTTP status, content type, bytes}. */
    private Object[] answer(String method, String path, Map<String, Object> params, String token,
                            List<Map<String, Object>> files) {
        Map<String, Object> file = find(records("file"), "path", path);
        if (file != null && method.equals("GET")) {
            byte[] bytes = file.get("base64") != null ? Base64.getDecoder().decode(text(file.get("base64")))
                    : text(file.get("text")).getBytes(StandardCharsets.UTF_8);
            return new Object[]{200, text(file.get("type")), bytes};
        }
        String[] seg = path.substring(1).split("/");
        if (seg.length < 2 || !SERVICES.contains(seg[0])) {
            return new Object[]{404, "application/json;charset=utf-8", envelope(404, "not found", null)};
        }
        String action = seg[seg.length - 1];
        String resource = seg.length > 2 ? seg[seg.length - 2] : action;
        Map<String, Object> user = null;
        if (token != null && !token.isEmpty()) {
            if (!tokens.containsKey(token) && !OPEN.matcher(action).matches()
                    && !OPEN.matcher(resource + "/" + action).matches()) {
                return json(701, "登录已过期，请重新登录", null);
            }
            user = find(records("user"), "id", tokens.get(token));
        }
        Object[] wage = store.containsKey(resource + "/" + action) ? null : wage(resource + "/" + action, params, user);
        if (wage != null) {
            return wage;
        }
        String kind = "one";
        for (String[] rule : RULES) {
            if (action.matches(rule[0]) || (resource + "/" + action).matches(rule[0])) {
                kind = rule[1];
                break;
            }
        }
        String phone = text(params.get("phoneNumber"));
        boolean codeOk = !text(params.get("code")).isEmpty()
                && find(match(records("code"), params, true), "phoneNumber", phone) != null;
        Object[] worked = worked(resource, action, params, user);
        if (worked != null) {
            return worked;
        }
        Map<String, Object> target;
        switch (kind) {
            case "code":
                records("code").removeIf(r -> text(r.get("phoneNumber")).equals(phone));
                Map<String, Object> code = new LinkedHashMap<>(params);
                code.put("code", String.format("%04d", random.nextInt(10000)));
                add("code", code);
                return json(200, "验证码已发送", null);
            case "phoneLogin":
                target = find(records("user"), "phoneNumber", phone);
                if (!codeOk) {
                    return json(500, "验证码错误", null);
                }
                return target == null ? json(500, "用户不存在", null) : json(200, "登录成功", token(target));
            case "accountLogin":
                for (Map<String, Object> u : records("user")) {
                    String account = text(params.get("account"));
                    if ((account.equals(text(u.get("account"))) || account.equals(text(u.get("phoneNumber"))))
                            && !account.isEmpty() && text(params.get("password")).equals(text(u.get("password")))) {
                        return json(200, "登录成功", token(u));
                    }
                }
                return json(500, "账号或密码错误", null);
            case "reg":
                if (!codeOk) {
                    return json(500, "验证码错误", null);
                }
                Map<String, Object> created = new LinkedHashMap<>(params);
                created.remove("code");
                created.remove("rePassword");
                created.put("account", phone);
                return json(200, "注册成功", token(add("user", created)));
            case "verify":
                return codeOk ? json(200, "验证成功", null) : json(500, "验证码错误", null);
            case "forget":
            case "changePhone":
                target = kind.equals("forget") ? find(records("user"), "phoneNumber", phone)
                        : params.containsKey("userId") ? find(records("user"), "id", params.get("userId")) : user;
                if (!codeOk) {
                    return json(500, "验证码错误", null);
                }
                if (target == null) {
                    return json(500, "用户不存在", null);
                }
                target.put(kind.equals("forget") ? "password" : "phoneNumber",
                        kind.equals("forget") ? params.get("password") : phone);
                return json(200, "修改成功", null);
            case "logout":
                tokens.remove(token);
                return json(200, "已退出", null);
            case "phoneInfo":
                return user == null ? json(701, "请先登录", null) : json(200, "成功", userInfo(user, params));
            case "upload":
                List<String> paths = new ArrayList<>();
                for (Map<String, Object> f : files) {
                    Map<String, Object> stored = add("file", f);
                    stored.put("path", "/files/" + stored.get("id") + "-" + f.get("name"));
                    paths.add(text(stored.get("path")).substring(1));
                }
                return json(200, "上传成功", String.join(",", paths));
            case "delete":
                records(resource).removeIf(r -> text(r.get("id")).equals(text(params.get("id"))));
                return json(200, "删除成功", null);
            case "update":
                target = find(records(resource), "id", params.get("id"));
                if (target == null && resource.equals("user") && !params.containsKey("id")) {
                    target = user;
                }
                Map<String, Object> changes = fields(resource, params);
                changes.remove("id");
                if (target != null && changes.isEmpty() && action.equals("updateStatusById")) {
                    // The app deletes through updateStatusById with the id alone.
                    records(resource).remove(target);
                } else if (target != null) {
                    target.putAll(changes);
                }
                return json(200, "操作成功", null);
            case "save":
                target = find(records(resource), "id", params.get("id"));
                Map<String, Object> sent = fields(resource, params);
                sent.remove("id");
                if (target == null) {
                    target = add(resource, sent);
                    filled(resource, target, user);
                } else {
                    target.putAll(sent);
                }
                return json(200, "保存成功", target.get("id"));
            case "count":
                // the home cards open the lists of these task statuses
                Map<String, Object> counts = new LinkedHashMap<>();
                String[] cards = {"unfinished", "2", "finished", "3", "checked", "4"};
                for (int i = 0; i < cards.length; i += 2) {
                    counts.put(cards[i], String.valueOf(match(records(resource),
                            Collections.singletonMap("taskStatus", cards[i + 1]), true).size()));
                }
                return json(200, "成功", counts);
            case "lookup":
                // The record whose fields named by the params, or by names they begin (idCard →
                // idCardNumber), hold their values; none answers an empty record.
                return json(200, "成功", records(resource).stream()
                        .filter(r -> params.entrySet().stream().allMatch(p -> r.entrySet().stream()
                                .anyMatch(f -> f.getKey().startsWith(p.getKey())
                                        && text(f.getValue()).equals(text(p.getValue())))))
                        .findFirst().orElse(new HashMap<>()));
            case "work":
                return json(200, "成功", work(params));
            default:
                List<Map<String, Object>> source = store.containsKey(resource + "/" + action)
                        ? store.get(resource + "/" + action) : records(resource);
                List<Map<String, Object>> found = match(source, params, !kind.equals("one"));
                if (kind.equals("one")) {
                    return json(200, "成功", found.isEmpty() ? null : unwrap(found.get(0)));
                }
                if (kind.equals("array")) {
                    List<Object> list = new ArrayList<>();
                    found.forEach(r -> list.add(unwrap(r)));
                    return json(200, "成功", list);
                }
                return json(200, "成功", !found.isEmpty() && found.get(0).containsKey("data")
                        ? found.get(0).get("data") : page(found, params, kind.equals("page0")));
        }
    }

    /** The user record tied to a token, on top of its role's record; an id param joins the
     * "permission/phoneInfo" record of this user whose *Id field holds that id (a project switch). */
    private Map<String, Object> userInfo(Map<String, Object> user, Map<String, Object> params) {
        Map<String, Object> info = new LinkedHashMap<>();
        Map<String, Object> role = find(records("sysRole"), "id", user.get("roleId"));
        if (role != null) {
            info.putAll(role);
        }
        info.putAll(user);
        info.remove("password");
        String id = text(params.get("id"));
        for (Map<String, Object> r : records("permission/phoneInfo")) {
            boolean joins = !id.isEmpty() && text(r.get("userId")).equals(text(user.get("id")))
                    && r.entrySet().stream().anyMatch(e -> e.getKey().endsWith("Id")
                    && !e.getKey().equals("userId") && text(e.getValue()).equals(id));
            if (joins) {
                Map<String, Object> overlay = new LinkedHashMap<>(r);
                overlay.remove("id");
                overlay.remove("userId");
                info.putAll(overlay);
                break;
            }
        }
        return info;
    }

    /**
     * What the backend fills into a new record, in the shapes its readers cut: a work order is
     * assigned (taskStatus 2, the "已分配" tab) with its plan times and importance (dictType 6) as
     * labels, its publisher (the logged-in user) and receiver from the stored users, and its
     * accounting lines from the sent text; an acceptance or evaluation gets its time.
     */
    private void filled(String resource, Map<String, Object> record, Map<String, Object> user) {
        if (resource.equals("gdTaskCheck")) {
            record.put("checkTimeLab", label(
                    LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
        }
        if (!resource.equals("gdTask")) {
            return;
        }
        record.put("taskStatus", 2);
        record.put("planStartTimeLab", label(text(record.get("planStartTime"))));
        record.put("planEndTimeLab", label(text(record.get("planEndTime"))));
        record.put("importantLevelLab", dict("6", record.get("importantLevel")));
        record.put("accountingList", normalize(GSON.fromJson(text(record.get("accountingStrs")), List.class)));
        Map<String, Object> receiver = find(records("user"), "id", record.get("receiveId"));
        for (String side : new String[]{"publish", "receive"}) {
            Map<String, Object> who = side.equals("publish") ? user : receiver;
            if (who != null) {
                Map<String, Object> info = userInfo(who, new HashMap<>());
                record.put(side + "Id", info.get("id"));
                record.put(side + "Name", info.get("userName"));
                record.put(side + "Post", info.get("postName"));
                record.put(side + "Phone", info.get("phoneNumber"));
                record.put(side.equals("publish") ? "avatar" : "receiveAvatar", info.get("avatar"));
            }
        }
    }

    /**
     * The backend's work on jobs, reservations, bids, work-order reports and checks, workers and
     * join codes, from the stored records and the request; null leaves the request to the rules.
     * A list stored under "resource/action" still answers first, and a save with an id updates as
     * the rules do. Work orders carry their buttons as the asking user's role reads them.
     */
    private Object[] worked(String resource, String action, Map<String, Object> params, Map<String, Object> user) {
        String path = resource + "/" + action;
        Map<String, Object> sent = fields(resource, params);
        sent.remove("id");
        Map<String, Object> target = find(records(resource), "id",
                params.get(path.endsWith("Finish") ? "jobId" : "id"));
        if (store.containsKey(path) || action.equals("save") && target != null && !resource.equals("proWorkerDetail")) {
            return null;
        }
        if (resource.equals("gdTask")) {
            records(resource).forEach(task -> buttons(task, user));
        }
        switch (path) {
            case "gdJob/save":
                target = add(resource, sent);
                job(target, user);
                flow(target, "发布");
                return json(200, "保存成功", target.get("id"));
            case "gdJob/saveFlow":
            case "gdJob/saveFinish":
                if (target == null) {
                    return json(500, "任务不存在", null);
                }
                Map<String, Object> receiver = find(records("user"), "id", params.get("transferId"));
                sent.remove("jobId");
                target.putAll(sent);
                if (action.equals("saveFlow")) {
                    target.put("receiveId", params.get("transferId"));
                    copy(target, receiver, "receiveName", "userName", "receivePhone", "phoneNumber");
                } else {
                    target.put("finishTimeLab", label(text(params.get("finishTime"))));
                    target.put("jobStatus", 1);
                    target.put("jobFlag", 0);
                }
                flow(target, action.equals("saveFlow") ? "转派" : "完成");
                return json(200, "保存成功", null);
            case "gdJob/findJobFlowListByJobId":
                return json(200, "成功", match(records("gdJobFlow"), params, true));
            case "labWanted/reservation":
                target = add("labWantedReservation", sent);
                target.put("compStatus", 1);
                invited(target);
                return json(200, "预定成功", target.get("id"));
            case "labWanted/appWantedReservationList":
                return json(200, "成功", page(match(records("labWantedReservation"),
                        Collections.singletonMap("wantedId", params.get("id")), true), params, true));
            case "labCompBill/save":
                target = add(resource, sent);
                bid(target, user);
                return json(200, "保存成功", target.get("id"));
            case "labCompBill/list":
            case "labCompBill/getPrjCompBilllist":
                // my bids ask for their statuses; the project's tabs 0 (bidding) and 1 (chosen)
                List<String> statuses = Arrays.asList((action.equals("list") ? text(params.get("statuss"))
                        : text(params.get("status")).equals("1") ? "1,2" : "0,3").split(","));
                Map<String, Object> asked = new HashMap<>(params);
                asked.keySet().removeAll(Arrays.asList("status", "statuss"));
                List<Map<String, Object>> bids = new ArrayList<>();
                match(records(resource), asked, true).stream()
                        .filter(bid -> statuses.contains(text(bid.get("compStatus")))).forEach(bids::add);
                return json(200, "成功", page(bids, params, true));
            case "labCompBill/complist":
                return json(200, "成功", page(match(records("labCompInvite"), params, true), params, true));
            case "gdTaskReport/save":
            case "gdTaskCheck/save":
                target = add(resource, sent);
                filled(resource, target, user);
                checked(target);
                return json(200, "保存成功", target.get("id"));
            case "proWorker/proWorkerSave":
            case "proWorker/savePersonalInfo":
                // the worker of that id, else the user's own; an ID card also authenticates the user
                Map<String, Object> owner = params.containsKey("userId")
                        ? find(records("user"), "id", params.get("userId")) : user;
                if (target == null && owner != null) {
                    target = find(records(resource), "userId", owner.get("id"));
                }
                if (target == null) {
                    target = add(resource, sent);
                } else {
                    target.putAll(sent);
                }
                if (owner != null) {
                    target.put("userId", owner.get("id"));
                }
                if (owner != null && action.equals("proWorkerSave")) {
                    target.put("cellPhone", owner.get("phoneNumber"));
                    owner.put("auth", true);
                }
                return json(200, "保存成功", target.get("id"));
            case "proWorkerDetail/save":
                if (target == null) {
                    target = add(resource, sent);
                } else {
                    target.putAll(sent);
                }
                Map<String, Object> worker = find(records("proWorker"), "id", target.get("workerId"));
                if (worker != null) {
                    for (String key : new String[]{"teamId", "prjId", "workType", "workRole", "isTeamLeader",
                            "workDate", "payRollBankCardNumber", "payRollTopBankCode", "payRollBankName"}) {
                        worker.put(key, target.get(key));
                    }
                    worker.put("did", target.get("id"));
                    worker.put("workTypeName", dict("15", target.get("workType")));
                    copy(worker, find(records("proTeam"), "id", target.get("teamId")), "groupName", "groupName");
                }
                return json(200, "保存成功", target.get("id"));
            case "proInfo/save":
            case "proTeam/save":
            case "sysCompany/save":
            case "sysEnterprise/save":
                // a join code of the length JoinActivity takes: 5 digits for an enterprise, else 6
                int least = resource.equals("sysEnterprise") ? 10000 : 100000;
                String code;
                do {
                    code = String.valueOf(least + random.nextInt(9 * least));
                } while (find(records(resource), "inviteCode", code) != null);
                target = add(resource, sent);
                target.put("inviteCode", code);
                return json(200, "保存成功", target.get("id"));
            case "sysUserApply/apply":
                // waiting (0), by the user, to the record holding the code of that applyType
                target = add(resource, sent);
                target.put("status", 0);
                copy(target, user, "applyUserName", "userName");
                String[] holders = {"0", "sysEnterprise", "enterpriseName", "2", "proInfo", "projectName",
                        "5", "proTeam", "groupName", "6", "sysCompany", "corpName"};
                for (int i = 0; i < holders.length; i += 3) {
                    if (holders[i].equals(text(params.get("applyType")))) {
                        copy(target, find(records(holders[i + 1]), "inviteCode", params.get("inviteCode")),
                                "inviteName", holders[i + 2]);
                    }
                }
                return json(200, "申请成功", target.get("id"));
            default:
                return null;
        }
    }

    /** The label of a dictionary (sysDict) entry of this type and value, or "". */
    private Object dict(String type, Object value) {
        Map<String, Object> entry = find(match(records("sysDict"), Collections.singletonMap("dictType", type), true),
                "value", value);
        return entry == null ? "" : entry.get("label");
    }

    /**
     * A new job as its lists and details read it: to do (jobStatus 0, jobFlag 1), its importance
     * label (dictType 6), publisher, receiver, cc (a ccId of a stored user) and plan dates.
     */
    private void job(Map<String, Object> job, Map<String, Object> user) {
        job.put("jobStatus", 0);
        job.put("jobFlag", 1);
        job.put("importantLevelLab", dict("6", job.get("importantLevel")));
        Map<String, Object> publisher = find(records("user"), "id", job.get("publishId"));
        copy(job, publisher == null ? user : publisher, "publishName", "userName", "publishPhone", "phoneNumber",
                "avatar", "avatar");
        copy(job, find(records("user"), "id", job.get("receiveId")), "receiveName", "userName",
                "receivePhone", "phoneNumber");
        copy(job, find(records("user"), "id", job.get("ccId")), "ccName", "userName");
        job.put("planDateLab", label(text(job.get("startTime"))) + " 至 " + label(text(job.get("endTime"))));
    }

    /**
     * Appends a step of the job to its flow, as the 记录 tab reads it: 发布 by its publisher, 转派
     * to and 完成 by its receiver.
     */
    private void flow(Map<String, Object> job, String step) {
        Map<String, Object> flow = new LinkedHashMap<>();
        flow.put("jobId", job.get("id"));
        flow.put("createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        flow.put("flowName", step);
        flow.put("flowUserName", job.get(step.equals("发布") ? "publishName" : "receiveName"));
        flow.put("flowStatus", "");
        add("gdJobFlow", flow);
    }

    /**
     * A new bid as the bid lists read it: the company (the user's when not sent) and its name,
     * the day, its own id as billId, not reserved, and its invitation's fields.
     */
    private void bid(Map<String, Object> bid, Map<String, Object> user) {
        if (text(bid.get("cpyId")).isEmpty() && user != null) {
            bid.put("cpyId", user.get("companyId"));
        }
        copy(bid, find(records("user"), "companyId", bid.get("cpyId")), "corpName", "companyName");
        bid.put("compDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")));
        bid.put("billId", bid.get("id"));
        bid.put("ifSubscribe", "0");
        invited(bid);
    }

    /** Puts on a bid or reservation the fields of its invitation (labCompInvite inviteId) its rows read. */
    private void invited(Map<String, Object> record) {
        Map<String, Object> invite = find(records("labCompInvite"), "id", record.get("inviteId"));
        for (String key : new String[]{"inviteName", "inviteContent", "startEndDate", "startTime", "prjAddr",
                "prjId"}) {
            record.put(key, invite == null ? null : invite.get(key));
        }
    }

    /**
     * A work order's report or check as their views read them: the order's publisher and receiver;
     * a report its end time label and the people who took part (joinPeople ids of stored users)
     * and its unit from the order's accounting line, and it moves the order to 已完成 (3); an
     * acceptance (checkType 0) takes the report's people, unit and price.
     */
    private void checked(Map<String, Object> record) {
        Map<String, Object> task = find(records("gdTask"), "id", record.get("taskId"));
        copy(record, task, "publishName", "publishName", "receiveName", "receiveName");
        if (record.containsKey("reportContent")) {
            record.put("actualEndTimeLab", label(text(record.get("actualEndTime"))));
            List<Object> people = new ArrayList<>();
            for (String id : text(record.get("joinPeople")).split(",")) {
                Map<String, Object> who = find(records("user"), "id", id);
                if (who != null) {
                    people.add(copy(new LinkedHashMap<>(), who, "userName", "userName", "phoneNumber", "phoneNumber",
                            "avatar", "avatar"));
                }
            }
            record.put("joinPeopleList", people);
            Object lines = task == null ? null : task.get("accountingList");
            copy(record, lines instanceof List ? find(asList(lines), "measureUnitId", record.get("measureUnitId"))
                    : null, "measureUnitName", "measureUnitName");
            if (task != null) {
                task.put("taskStatus", 3);
            }
        } else if (text(record.get("checkType")).equals("0")) {
            record.put("joinPeopleList", new ArrayList<>());
            copy(record, find(records("gdTaskReport"), "taskId", record.get("taskId")), "joinPeopleList",
                    "joinPeopleList", "measureUnitName", "measureUnitName", "estimatePrice", "estimatePrice");
        }
    }

    /**
     * A work order's buttons for this user: 完成/验收 (btnDisplay) at taskStatus 2 and 3; the
     * evaluation button (btnPjDisplay) for a project manager while the order has no evaluation
     * (checkType 1), for other roles once it has one.
     */
    private void buttons(Map<String, Object> task, Map<String, Object> user) {
        String status = text(task.get("taskStatus"));
        task.put("btnDisplay", status.equals("2") || status.equals("3"));
        boolean evaluated = records("gdTaskCheck").stream().anyMatch(c -> text(c.get("checkType")).equals("1")
                && text(c.get("taskId")).equals(text(task.get("id"))));
        boolean manager = user != null && "XMJL001".equals(userInfo(user, new HashMap<>()).get("postCode"));
        task.put("btnPjDisplay", manager != evaluated);
    }

    /** Puts into the record, for each (name, field) pair, the field of the source; returns the record. */
    private static Map<String, Object> copy(Map<String, Object> record, Map<String, Object> source, String... pairs) {
        for (int i = 0; source != null && i < pairs.length; i += 2) {
            record.put(pairs[i], source.get(pairs[i + 1]));
        }
        return record;
    }

    /** 2025-06-02 08:00 as the readers cut it: 2025年06月02日 08:00. */
    private static String label(String time) {
        return time.replaceFirst("(\\d{4})-(\\d{2})-(\\d{2})", "$1年$2月$3日");
    }

    /**
     * The work records (gzJigong) of the day (dateStr) or month (workDateStr) asked that match the
     * other params, as the day list and the month calendar read them: their page and head count,
     * the sums of 上工 (workCount) and 加班 (overTimeCount), 总工数 (jigongCount) their total, and
     * one entry per day with that day's sums.
     */
    private Map<String, Object> work(Map<String, Object> params) {
        String asked = text(params.getOrDefault("dateStr", params.get("workDateStr")));
        List<Map<String, Object>> found = new ArrayList<>();
        Map<String, Map<String, Object>> days = new TreeMap<>();
        double[] sums = new double[2];
        for (Map<String, Object> r : match(records("gzJigong"), params, true)) {
            String day = text(r.get("workDate"));
            if (!day.startsWith(asked)) {
                continue;
            }
            found.add(r);
            Map<String, Object> sum = days.computeIfAbsent(day.substring(0, Math.min(10, day.length())),
                    d -> new HashMap<>(Map.of("workDate", d, "workCount", 0.0, "overTimeCount", 0.0)));
            String[] counts = {"workCount", "overTimeCount"};
            for (int i = 0; i < counts.length; i++) {
                double count = r.get(counts[i]) instanceof Number ? ((Number) r.get(counts[i])).doubleValue() : 0;
                sum.put(counts[i], (double) sum.get(counts[i]) + count);
                sums[i] += count;
            }
        }
        Map<String, Object> work = page(found, params, false);
        work.put("workerNumber", found.stream().map(r -> text(r.get("personId"))).distinct().count());
        work.put("workCountSum", sums[0]);
        work.put("overTimeCountSum", sums[1]);
        work.put("jigongCount", sums[0] + sums[1]);
        work.put("list", new ArrayList<>(days.values()));
        return work;
    }

    // ---- wage system: what the backend computes from the stored work, quantity and wage records ----

    /**
     * The wage system's answers, computed from the stored records and the request (null for the
     * other paths): a work record per listed worker with its 总工数, the team's workers for the
     * pickers, month quantities by item with their sums, the cost lists of a month, wage sheets
     * with one salaryExt row per worker, the month totals by wage type, card splits per holder;
     * lists leave out records deleted by status 2. A sheet's status update sets its rows' status
     * and then goes on as any update.
     */
    private Object[] wage(String path, Map<String, Object> params, Map<String, Object> user) {
        String month = text(params.getOrDefault("workDate", params.get("sendDate")));
        switch (path) {
            case "gzJigong/save":
                jigong(params);
                return json(200, "保存成功", null);
            case "gzJigong/getWorkerByTeamIdDate":
            case "heLiang/getCurrentWorkerList":
            case "gzSalary/getJgWorkerInfo":
            case "gzSalary/getHlWorkerInfo":
                return json(200, "成功", page(workers(path, month, user), params, false));
            case "heLiang/save":
                return json(200, "保存成功", heLiang(params));
            case "gzHeliangItem/selectHeLiangCount":
                return json(200, "成功", quantities(month, params));
            case "gzHeliangItem/selectHeLiangItemPage":
                List<Map<String, Object>> items = match(records("gzHeliangItem"), params, true);
                Map<String, Object> page = page(items, params, false);
                page.put("totalQuantity", sum(items, "quantity"));
                page.put("totalAmount", sum(items, "amount"));
                page.put("sumTotal", sum(items, "totalAmount"));
                return json(200, "成功", page);
            case "heLiang/getHeLiangDetailById":
                Map<String, Object> detail = copy(new LinkedHashMap<>(), find(records("heLiang"), "id",
                        params.get("auditId")), "id", "id", "personId", "personId", "personName", "personName",
                        "cycleDate", "cycleDate");
                List<Map<String, Object>> rows = of("gzHeliangItem", "auditId", params.get("auditId"));
                detail.put("records", rows);
                detail.put("sumTotal", sum(rows, "amount"));
                return json(200, "成功", detail);
            case "gzSalary/selectGenerateJgCostList":
            case "gzSalary/selectGenerateHlCostList":
                return json(200, "成功", costs(params, path.contains("Hl")));
            case "gzSalary/save":
                return json(200, "保存成功", sheet(params, user));
            case "gzSalary/getTeamSalaryInfo":
                Map<String, Object> sheet = find(records("gzSalary"), "id", params.get("id"));
                Map<String, Object> info = sheet == null ? new LinkedHashMap<>() : new LinkedHashMap<>(sheet);
                info.put("saExtList", of("salaryExt", "salaryId", params.get("id")));
                return json(200, "成功", info);
            case "gzSalary/updateTsStatusById":
                of("salaryExt", "salaryId", params.get("id")).forEach(r -> r.put("tsStatus", params.get("tsStatus")));
                return null;
            case "salaryReport/getSalaryReport":
                Map<String, Object> report = new LinkedHashMap<>();
                String[] totals = {"totalBasicSalary", "totalWorkAmount", "totalAuditAmount"};
                for (int type = 0; type < totals.length; type++) {
                    report.put(totals[type], wages(listed("salaryExt", params), type));
                }
                return json(200, "成功", report);
            case "partition/save":
                for (Map<String, Object> part : sentList(params.get("partitionListStr"))) {
                    Map<String, Object> holder = find(records("gzPersonnel"), "id", part.get("hfPersonId"));
                    if (holder != null) {
                        part.put("hfPersonName", holder.get("userName"));
                        part.put("telephone", holder.get("telephone"));
                        part.put("bankAccount", holder.get("bankAccount"));
                    }
                    add("partition", part);
                }
                return json(200, "保存成功", null);
            case "gzPersonnel/list":
            case "salaryExt/selectTeamDownSalaryList":
                return json(200, "成功", page(listed(path.split("/")[0], params), params, false));
            default:
                return null;
        }
    }

    /**
     * Saves work (gzJigong): an edit (with id) takes the sent counts, a new save stores one record
     * per id of personIds with the worker's name; each gets 总工数 jigongCount = 上工 + 加班.
     */
    private void jigong(Map<String, Object> params) {
        Map<String, Object> sent = fields("gzJigong", params);
        Map<String, Object> target = find(records("gzJigong"), "id", sent.remove("id"));
        List<Map<String, Object>> saved = new ArrayList<>();
        if (target != null) {
            target.putAll(sent);
            saved.add(target);
        } else {
            for (String id : text(sent.remove("personIds")).split(",")) {
                Map<String, Object> worker = find(records("proWorker"), "id", id);
                Map<String, Object> record = new LinkedHashMap<>(sent);
                record.put("personId", id);
                record.put("personName", worker == null ? "" : worker.get("workerName"));
                if (!id.isEmpty()) {
                    saved.add(add("gzJigong", record));
                }
            }
        }
        saved.forEach(r -> r.put("jigongCount", decimal(r.get("workCount")) + decimal(r.get("overTimeCount"))));
    }

    /**
     * The logged-in user's team's workers (all stored workers when the user has none) as the
     * pickers read them; the wage pickers only those with work (Jg) or quantity lines (Hl) in the
     * month.
     */
    private List<Map<String, Object>> workers(String path, String month, Map<String, Object> user) {
        String team = user == null ? "" : text(user.get("teamId"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> w : records("proWorker")) {
            Object id = w.get("id");
            boolean listed = (team.isEmpty() || team.equals(text(w.get("teamId"))))
                    && (!path.endsWith("JgWorkerInfo") || !lines("gzJigong", "workDate", id, month).isEmpty())
                    && (!path.endsWith("HlWorkerInfo") || !lines("gzHeliangItem", "cycleDateStr", id, month).isEmpty());
            if (listed) {
                Map<String, Object> worker = new LinkedHashMap<>();
                for (String key : new String[]{"id", "workerName", "cellPhone", "headImage"}) {
                    worker.put(key, w.get(key));
                }
                found.add(worker);
            }
        }
        return found;
    }

    /**
     * Saves a month's quantities: the heLiang header (auditId its id) and one gzHeliangItem row
     * per entry of recordsStr, with the worker, month and dictionary labels; the header's rows not
     * sent again are dropped, and each row's totalAmount is the header's total.
     */
    private Object heLiang(Map<String, Object> params) {
        Map<String, Object> sent = fields("heLiang", params);
        Map<String, Object> header = find(records("heLiang"), "id", sent.remove("id"));
        if (header == null) {
            header = add("heLiang", sent);
        } else {
            header.putAll(sent);
        }
        Object auditId = header.get("id");
        header.put("auditId", auditId);
        List<Object> kept = new ArrayList<>();
        for (Map<String, Object> line : sentList(params.get("recordsStr"))) {
            Map<String, Object> row = find(records("gzHeliangItem"), "id", line.remove("id"));
            if (row == null) {
                row = add("gzHeliangItem", line);
            }
            row.putAll(line);
            row.put("auditId", auditId);
            row.put("personId", header.get("personId"));
            row.put("personName", header.get("personName"));
            row.put("cycleDateStr", header.get("cycleDate"));
            row.put("hsfxName", dict("34", line.get("hsfxCode")));
            row.put("jldwName", dict("35", line.get("jldwCode")));
            kept.add(row.get("id"));
        }
        records("gzHeliangItem").removeIf(r -> text(r.get("auditId")).equals(text(auditId))
                && !kept.contains(r.get("id")));
        List<Map<String, Object>> rows = of("gzHeliangItem", "auditId", auditId);
        double total = sum(rows, "amount");
        rows.forEach(r -> r.put("totalAmount", total));
        return auditId;
    }

    /**
     * The month's quantity lines (workDate) by item: one row per hsfxCode with its name, summed
     * quantity and amount and its count of workers, paged, with the month's sumTotal.
     */
    private Map<String, Object> quantities(String month, Map<String, Object> params) {
        List<Map<String, Object>> lines = lines("gzHeliangItem", "cycleDateStr", null, month);
        Map<String, Map<String, Object>> items = new LinkedHashMap<>();
        for (Map<String, Object> line : lines) {
            String code = text(line.get("hsfxCode"));
            List<Map<String, Object>> same = match(lines, Collections.singletonMap("hsfxCode", code), true);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("hsfxCode", code);
            item.put("hsfxName", line.get("hsfxName"));
            item.put("totalQuantity", sum(same, "quantity"));
            item.put("totalAmount", sum(same, "amount"));
            item.put("countRecord", same.stream().map(r -> text(r.get("personId"))).distinct().count());
            items.putIfAbsent(code, item);
        }
        Map<String, Object> page = page(new ArrayList<>(items.values()), params, false);
        page.put("sumTotal", sum(lines, "amount"));
        return page;
    }

    /**
     * A month's cost list, one row per id of personIds: 记工 (the month's jigongCount) × price, or
     * the month's quantity amount (metered); basicSalary the worker's basic-wage rows of the month
     * (not for a basic wage), taken off the amount when flag is true.
     */
    private List<Object> costs(Map<String, Object> params, boolean metered) {
        String month = text(params.get(metered ? "cycleDate" : "sendDate"));
        boolean basicWage = !metered && text(params.get("wageType")).equals("0");
        List<Object> rows = new ArrayList<>();
        for (String id : text(params.get("personIds")).split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            Map<String, Object> worker = find(records("proWorker"), "id", id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("personId", id);
            row.put("personName", worker == null ? "" : worker.get("workerName"));
            double wage;
            if (metered) {
                wage = sum(lines("gzHeliangItem", "cycleDateStr", id, month), "amount");
                row.put("auditAmount", wage);
            } else {
                double count = sum(lines("gzJigong", "workDate", id, month), "jigongCount");
                row.put("workCount", count);
                row.put("price", decimal(params.get("price")));
                wage = count * decimal(params.get("price"));
            }
            double basic = basicWage ? 0 : wages(lines("salaryExt", "sendDate", id, month), 0);
            row.put("basicSalary", basic);
            row.put("amount", wage - (text(params.get("flag")).equals("true") ? basic : 0));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Saves a wage sheet (gzSalary) and one salaryExt row per entry of saExtListStr, with the
     * sheet's type, month and remark, the user's team, status 0 and the worker's quantity lines
     * of the month; the sheet gets its status, month label, total and project and team names.
     */
    private Object sheet(Map<String, Object> params, Map<String, Object> user) {
        Map<String, Object> sheet = add("gzSalary", fields("gzSalary", params));
        String month = text(sheet.get("sendDate"));
        sheet.put("sendDateStr", month.replaceFirst("(\\d{4})-(\\d{2})", "$1年$2月"));
        sheet.put("tsStatus", 0);
        sheet.put("tsStatusStr", "未提审");
        Object team = user == null ? null : user.get("teamId");
        double total = 0;
        for (Map<String, Object> sent : sentList(params.get("saExtListStr"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            for (String key : new String[]{"personId", "personName", "workCount", "price", "basicSalary", "amount",
                    "auditAmount"}) {
                row.put(key, sent.get(key));
            }
            for (String key : new String[]{"wageType", "sendDate", "sendDateStr", "remark", "tsStatus"}) {
                row.put(key, sheet.get(key));
            }
            if (team != null) {
                row.put("teamId", team);
            }
            row.put("salaryId", sheet.get("id"));
            row.put("itemList", lines("gzHeliangItem", "cycleDateStr", sent.get("personId"), month));
            add("salaryExt", row);
            total += decimal(sent.get("amount"));
        }
        sheet.put("totalCost", total);
        Map<String, Object> project = find(records("proInfo"), "id", sheet.get("projectId"));
        Map<String, Object> group = find(records("proTeam"), "id", team);
        sheet.put("projectName", project == null ? "" : project.get("projectName"));
        sheet.put("teamName", group == null ? "" : group.get("groupName"));
        return sheet.get("id");
    }

    /** The records of a resource that match the params, less those deleted by status 2. */
    private List<Map<String, Object>> listed(String resource, Map<String, Object> params) {
        List<Map<String, Object>> found = match(records(resource), params, true);
        found.removeIf(r -> text(r.get("status")).equals("2"));
        return found;
    }

    /** The listed records whose field holds the value (none for an empty value). */
    private List<Map<String, Object>> of(String resource, String key, Object value) {
        List<Map<String, Object>> found = listed(resource, new HashMap<>());
        found.removeIf(r -> text(value).isEmpty() || !text(value).equals(text(r.get(key))));
        return found;
    }

    /** A worker's (any worker's for a null id) listed records whose date field is in the month. */
    private List<Map<String, Object>> lines(String resource, String date, Object personId, String month) {
        List<Map<String, Object>> found = listed(resource, new HashMap<>());
        found.removeIf(r -> !text(r.get(date)).startsWith(month)
                || personId != null && !text(personId).equals(text(r.get("personId"))));
        return found;
    }

    /** The summed amount of the wage rows of a wage type (0 basic, 1 time, 2 metered). */
    private static double wages(List<Map<String, Object>> rows, int type) {
        return rows.stream().filter(r -> text(r.get("wageType")).equals(String.valueOf(type)))
                .mapToDouble(r -> decimal(r.get("amount"))).sum();
    }

    /** The sum of a number field over the records. */
    private static double sum(List<Map<String, Object>> records, String key) {
        return records.stream().mapToDouble(r -> decimal(r.get(key))).sum();
    }

    /** A number field sent or stored as a number or as text; 0 when it is none. */
    private static double decimal(Object value) {
        return text(value).matches("-?\\d+(\\.\\d+)?") ? Double.parseDouble(text(value)) : 0;
    }

    /** A list the app sends as JSON text (recordsStr, saExtListStr...), as plain records. */
    private static List<Map<String, Object>> sentList(Object json) {
        List<Map<String, Object>> list = new ArrayList<>();
        Object parsed = normalize(GSON.fromJson(text(json), List.class));
        if (parsed != null) {
            ((List<?>) parsed).forEach(e -> list.add(asMap(e)));
        }
        return list;
    }

    // ---- end of the wage system ----

    private String token(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("id"));
        return token;
    }

    /**
     * Records whose fields equal the request's field params as text. Paging params, empty values,
     * nested values and params that no record of the list has are skipped; lists skip "id" too
     * (there it names the parent, not the rows).
     */
    private static List<Map<String, Object>> match(List<Map<String, Object>> source, Map<String, Object> params,
                                                   boolean skipId) {
        List<Map<String, Object>> found = new ArrayList<>();
        next:
        for (Map<String, Object> r : source) {
            for (Map.Entry<String, Object> p : params.entrySet()) {
                String key = p.getKey();
                String value = text(p.getValue());
                if (PAGING.contains(key) || value.isEmpty() || p.getValue() instanceof Map
                        || p.getValue() instanceof List || (skipId && key.equals("id"))
                        || source.stream().noneMatch(s -> s.containsKey(key))) {
                    continue;
                }
                if (!value.equals(text(r.get(key)))) {
                    continue next;
                }
            }
            found.add(r);
        }
        return found;
    }

    /** The page asked for; a caller counting from 0 (fromZero) asks for page n + 1 as n. */
    private static Map<String, Object> page(List<Map<String, Object>> found, Map<String, Object> params,
                                            boolean fromZero) {
        int first = fromZero ? 0 : 1;
        int current = Math.max(1, number(params, first, "page", "current", "pageNum") + 1 - first);
        int size = Math.max(1, number(params, Math.max(found.size(), 1), "limit", "size", "pageSize"));
        int from = Math.min(found.size(), (current - 1) * size);
        List<Object> records = new ArrayList<>();
        found.subList(from, Math.min(found.size(), from + size)).forEach(r -> records.add(unwrap(r)));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("records", records);
        page.put("total", found.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (found.size() + size - 1) / size);
        return page;
    }

    private static int number(Map<String, Object> params, int otherwise, String... keys) {
        for (String key : keys) {
            if (text(params.get(key)).matches("\\d{1,9}")) {
                return Integer.parseInt(text(params.get(key)));
            }
        }
        return otherwise;
    }

    /** A record holding "data" stands for that value. */
    private static Object unwrap(Map<String, Object> record) {
        return record.containsKey("data") ? record.get("data") : record;
    }

    /** The sent params worth storing: no paging params, no empty values; a twin gets the value too. */
    private static Map<String, Object> fields(String resource, Map<String, Object> params) {
        Map<String, Object> fields = new LinkedHashMap<>(params);
        fields.keySet().removeAll(PAGING);
        fields.values().removeIf(v -> v == null || v.equals(""));
        for (String[] twin : TWINS) {
            if (twin[0].equals(resource) && fields.containsKey(twin[1])) {
                fields.put(twin[2], fields.get(twin[1]));
            }
        }
        return fields;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        String wanted = text(value);
        return wanted.isEmpty() ? null
                : list.stream().filter(r -> wanted.equals(text(r.get(key)))).findFirst().orElse(null);
    }

    private static Object[] json(int code, String msg, Object data) {
        return new Object[]{200, "application/json;charset=utf-8", envelope(code, msg, data)};
    }

    private static byte[] envelope(int code, String msg, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        body.put("data", data);
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    /** Numbers as people write them: 3 rather than 3.0. */
    private static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return value.toString();
    }

    /** Copies parsed JSON into plain maps and lists, whole numbers as Integer or Long. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(k), normalize(v)));
            return map;
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            ((List<?>) value).forEach(v -> list.add(normalize(v)));
            return list;
        }
        if (value instanceof Double && text(value).matches("-?\\d{1,18}")) {
            long n = Long.parseLong(text(value));
            return n == (int) n ? (Object) (int) n : (Object) n;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> asList(Object value) {
        return (List<Map<String, Object>>) value;
    }

    private static void query(String query, Map<String, Object> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts become params; file parts become "file" records (name, type, base64). */
    private static void multipart(byte[] raw, String type, Map<String, Object> params,
                                  List<Map<String, Object>> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            byte[] bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                    .getBytes(StandardCharsets.ISO_8859_1);
            String name = group(head, "[; ]name=\"([^\"]*)\"");
            String fileName = group(head, "filename=\"([^\"]*)\"");
            if (fileName == null) {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            } else {
                params.put(name, fileName);
                Map<String, Object> file = new LinkedHashMap<>();
                file.put("name", fileName);
                String partType = group(head, "(?i)content-type: *([^\r\n]+)");
                file.put("type", partType == null ? "application/octet-stream" : partType);
                file.put("base64", Base64.getEncoder().encodeToString(bytes));
                files.add(file);
            }
        }
    }

    private static String group(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        return m.find() ? m.group(1) : null;
    }
}
