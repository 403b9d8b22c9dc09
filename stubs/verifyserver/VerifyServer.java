package verifyserver;

import com.geetest.onelogin.OneLoginHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the verification, antifraud and config servers, which cannot be had here. It
 * listens on loopback and is reached as the HTTP proxy of the SDK's hosts (JVM http.proxyHost and
 * http.proxyPort, see start()). Every answer is computed from the request: ids are md5s of the app
 * id and device id, an SMS code is kept per process id, one-login tokens are checked against the
 * key parts this server handed out, and risk levels come from the posted account facts.
 */
public final class VerifyServer {
    static final String SMS_TEMPLATE = "验证码[:：]?(\\d{6})";
    private static final int SMS_LIMIT = 3;
    private static final Set<String> DEVICE_PATHS = new HashSet<>(Arrays.asList("/v2/gy/verify", "/v2/gy/sms_verify",
            "/v2/gy/non_sense_captcha/check", "/v1/gy/ct_login/get_menukey", "/v1/gy/ct_login/token_upload",
            "/v1/gy/ct_login/token_validate", "/v2/gy/log"));

    private final HttpServer server;
    private final Map<String, String> deviceOfGyuid = new ConcurrentHashMap<>();
    private final Map<String, String> appIdOfGyuid = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> smsCounts = new ConcurrentHashMap<>();
    private final Map<String, Boolean> captchaChecked = new ConcurrentHashMap<>();
    private final List<JSONObject> logs = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger configRequests = new AtomicInteger();

    private VerifyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "verify-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free loopback port and makes it the JVM's HTTP proxy. */
    public static VerifyServer start() throws IOException {
        VerifyServer verifyServer = new VerifyServer();
        verifyServer.server.start();
        // These JVM-wide properties send every plain http connection in the process through this
        // server. Https connections read https.proxyHost instead, so they are not routed here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(verifyServer.port()));
        return verifyServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The text of the SMS this server "sent" for processId, as the phone would receive it. */
    public String smsText(String processId) {
        String code = smsCodes.get(processId);
        return code == null ? null : "【验证】您的验证码:" + code + "，5分钟内有效。";
    }

    public List<JSONObject> uploadedLogs() {
        return new ArrayList<>(logs);
    }

    public int configRequests() {
        return configRequests.get();
    }

    /** The number known for this device: the one its SIM carries (see OneLoginHelper). */
    public static String deviceNumber() {
        return OneLoginHelper.deviceNumber();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api.php")) {
                reply(exchange, 200, config(body));
                return;
            }
            JSONObject request = new JSONObject(new String(body, "UTF-8"));
            JSONObject answer = route(path, request);
            if (answer == null) {
                reply(exchange, 404, "{}");
            } else {
                reply(exchange, 200, answer.toString());
            }
        } catch (Exception e) {
            reply(exchange, 400, "{}");
        }
    }

    private JSONObject route(String path, JSONObject request) throws Exception {
        switch (path) {
            case "/v1/af/check/login":
                return riskCheck(request, false);
            case "/v1/af/check/register":
                return riskCheck(request, true);
            case "/v2/gy/register":
                return register(request);
            default:
                break;
        }
        String gyuid = request.optString("gyuid", "");
        if (!DEVICE_PATHS.contains(path)) {
            return null;
        }
        if (!deviceOfGyuid.containsKey(gyuid)) {
            return result(40009, "gyuid unknown", null);
        }
        switch (path) {
            case "/v2/gy/verify":
                return verify(request);
            case "/v2/gy/sms_verify":
                return smsVerify(request);
            case "/v2/gy/non_sense_captcha/check":
                return captchaCheck(request, gyuid);
            case "/v1/gy/ct_login/get_menukey":
                return menuKey(gyuid);
            case "/v1/gy/ct_login/token_upload":
                return tokenUpload(request, gyuid);
            case "/v1/gy/ct_login/token_validate":
                return tokenValidate(request, gyuid);
            default:
                JSONArray lines = request.getJSONObject("data").getJSONArray("log");
                for (int i = 0; i < lines.length(); i++) {
                    logs.add(lines.getJSONObject(i));
                }
                return result(20000, "ok", null);
        }
    }

    /** New device 29001, known device 29002; the gyuid is md5 of app id and device id. */
    private JSONObject register(JSONObject request) throws Exception {
        JSONObject baseInfo = request.getJSONObject("baseInfo");
        String appId = baseInfo.optString("appid", "");
        String known = request.optString("gyuid", "");
        JSONObject device = baseInfo.optJSONObject("device");
        String deviceId = baseInfo.optString("deviceId",
                device != null && device.has("deviceId") ? device.getString("deviceId") : deviceOfGyuid.getOrDefault(known, ""));
        if (!known.isEmpty() && !deviceOfGyuid.containsKey(known)) {
            return result(40009, "gyuid unknown", null);
        }
        if (appId.isEmpty() || deviceId.isEmpty()) {
            return result(40002, "appid and deviceId are required", null);
        }
        String gyuid = md5(appId + deviceId);
        boolean isNew = deviceOfGyuid.put(gyuid, deviceId) == null;
        appIdOfGyuid.put(gyuid, appId);
        JSONObject data = new JSONObject().put("gyuid", gyuid).put("cid", baseInfo.optString("cid", ""));
        return result(isNew ? 29001 : 29002, "ok", data);
    }

    /** Cloud: 20001 when pn is the md5 of the device's number, else 90004. SMS: a code is sent. */
    private JSONObject verify(JSONObject request) throws Exception {
        String processId = request.optString("processId", "");
        String pn = request.optString("pn", "");
        String reqId = md5(processId + pn);
        if (processId.isEmpty()) {
            return result(90003, "processId is required", null);
        }
        switch (request.optString("verifyType")) {
            case "1":
                return md5(deviceNumber()).equals(pn)
                        ? result(20001, "ok", new JSONObject().put("reqId", reqId))
                        : result(90004, "number does not match the device", null);
            case "2":
                if (smsCounts.computeIfAbsent(processId, k -> new AtomicInteger()).incrementAndGet() > SMS_LIMIT) {
                    return result(90006, "too many codes for this process", null);
                }
                smsCodes.put(processId, md5(processId + System.nanoTime()).replaceAll("\\D", "").concat("000000").substring(0, 6));
                return result(20002, "code sent", new JSONObject().put("reqId", reqId).put("template", SMS_TEMPLATE));
            default:
                return result(90002, "verify type not supported", null);
        }
    }

    private JSONObject smsVerify(JSONObject request) throws Exception {
        String processId = request.optString("srcType", "");
        String code = smsCodes.get(processId);
        if (code != null && code.equals(request.optString("smsCode"))) {
            smsCodes.remove(processId);
            return result(22002, "ok", new JSONObject().put("reqId", md5(processId + request.optString("pn"))));
        }
        return result(22003, "code does not match", null);
    }

    /** The first check of a process passes; a repeated one must solve the picture captcha. */
    private JSONObject captchaCheck(JSONObject request, String gyuid) throws Exception {
        String processId = request.optString("processId", "");
        if (captchaChecked.putIfAbsent(processId, Boolean.TRUE) == null) {
            return result(28001, "ok", new JSONObject().put("validate", md5(processId + gyuid)));
        }
        return result(28002, "picture captcha required", new JSONObject().put("processId", processId));
    }

    private JSONObject menuKey(String gyuid) throws Exception {
        JSONObject data = new JSONObject();
        for (String operator : new String[] {"ct", "cu", "cm"}) {
            String id = keyId(operator, gyuid);
            data.put(operator, new JSONObject().put("id", id).put("key", md5("key" + id)));
        }
        String oneLoginId = keyId("onelogin", gyuid);
        String onePassId = keyId("onepass", gyuid);
        data.put("jy", new JSONObject().put("oneLoginId", oneLoginId).put("oneLoginKey", md5("key" + oneLoginId))
                .put("onePassId", onePassId).put("onePassKey", md5("key" + onePassId)));
        return result(20000, "ok", data);
    }

    private String keyId(String kind, String gyuid) {
        return md5(kind + appIdOfGyuid.get(gyuid) + deviceOfGyuid.get(gyuid));
    }

    /** Accepts a one-login token issued for this device's one-login app id; answers the number. */
    private JSONObject tokenUpload(JSONObject request, String gyuid) throws Exception {
        JSONObject ecount = request.optJSONObject("ecountInfo");
        String[] token = ecount == null ? null : OneLoginHelper.parseToken(ecount.optString("accessToken"));
        if (token == null || !token[1].equals(keyId("onelogin", gyuid)) || !token[2].equals(ecount.optString("processId"))) {
            return result(30011, "token not valid", null);
        }
        return result(20000, "ok", new JSONObject().put("pn", token[0]).put("token", md5(gyuid + token[2]))
                .put("expiredTime", System.currentTimeMillis() + 3600000L));
    }

    /** Accepts a one-pass token of this device's one-pass app id for the device's own number. */
    private JSONObject tokenValidate(JSONObject request, String gyuid) throws Exception {
        String[] token = OneLoginHelper.parseToken(request.optString("token"));
        if (token == null || !token[1].equals(keyId("onepass", gyuid)) || !token[2].equals(request.optString("processId"))) {
            return result(30012, "token not valid", null);
        }
        if (!token[0].equals(request.optString("phone")) || !token[0].equals(deviceNumber())) {
            return result(30013, "number does not match the device", null);
        }
        return result(20000, "number verified", null);
    }

    /** Scores the account facts: a missing account, machine speed and no interaction raise it. */
    private JSONObject riskCheck(JSONObject request, boolean register) throws Exception {
        JSONObject data = request.optJSONObject("data");
        if (request.optString("appid", "").isEmpty() || data == null) {
            return result(40002, "appid and data are required", null);
        }
        JSONArray riskTypes = new JSONArray();
        int score = 0;
        if (data.optString("account", "").isEmpty()) {
            score += 50;
            riskTypes.put("noAccount");
        }
        if (data.optLong("operatingTime", 0) < 1000) {
            score += 30;
            riskTypes.put("machineOperation");
        }
        if (data.optInt("moveCount") + data.optInt("clickCount") + data.optInt("keyCount") == 0) {
            score += 20;
            riskTypes.put("noInteraction");
        }
        if (register && data.optLong("registerTime", 0) > System.currentTimeMillis()) {
            score += 50;
            riskTypes.put("futureRegisterTime");
        }
        String level = score >= 50 ? "high" : score >= 20 ? "medium" : "low";
        return result(20000, "ok", new JSONObject().put("level", level).put("riskType", riskTypes));
    }

    /** The config body is 8 bytes, gzip JSON, 8 bytes; entries are sent when the tag is stale. */
    private String config(byte[] body) throws Exception {
        configRequests.incrementAndGet();
        byte[] zipped = new byte[body.length - 16];
        System.arraycopy(body, 8, zipped, 0, zipped.length);
        JSONObject request = new JSONObject(new String(readAll(new GZIPInputStream(new ByteArrayInputStream(zipped))), "UTF-8"));
        String appId = request.getString("appid");
        String tag = md5(appId + request.optString("sdk_version"));
        JSONObject config = new JSONObject();
        if (!tag.equals(request.optString("tag"))) {
            config.put("version", request.optString("sdk_version"))
                    .put("sdk.gy.sms.template", SMS_TEMPLATE)
                    .put("sdk.gy.business.id", md5("business" + appId))
                    .put("sdk.config.interval", "3600000");
        }
        return new JSONObject().put("tag", tag).put("config", config).toString();
    }

    private static JSONObject result(int result, String msg, JSONObject data) throws Exception {
        JSONObject json = new JSONObject().put("result", result).put("msg", msg);
        return data == null ? json : json.put("data", data.toString());
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        return OneLoginHelper.md5(text);
    }
}
