// Stand-in for the app's cloud, which can't be had: the HTTP API of module/api/ApiService (form posts to
// /<group>/<name>/.../YOUR_APP_CODE), the websocket that brings the hub's frames, the push alias API and
// the language files. It answers only the endpoints the app's jobs call, from a small in-memory world read
// from world.json beside this file, and changes that world on writes. A command for the hub that carries a
// message id is answered over the websocket with a /device/result frame under the same id, as the hub would.
// One server a JVM, on the address of the setting "syvazo.cloud" (host:port); with no setting it takes a free
// loopback port and sets it, so it must start before the app's classes load.
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvazo.http.ResponseDecoder;

import org.iq80.snappy.Snappy;

import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

public class CloudServer extends Dispatcher {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    static CloudServer running;

    /**
     * One area's endpoints (cameras, accessories, ...), each in its own file beside this one. A form post
     * that the core here doesn't answer goes to each area in turn; uid is null when the token is unknown.
     */
    interface Area {
        /** The answer, or null when the endpoint isn't this area's. */
        MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid);

        /** The answer to a GET of a file the area serves, or null. */
        default MockResponse get(CloudServer cloud, String path) {
            return null;
        }
    }

    private static final Area[] AREAS = {new SwitchBotArea(), new PluginArea(), PushArea.PUSH, new AdvancedArea(), new AccountArea(), new CameraArea(), new HueArea(), new HomeArea(), new AccessoryArea(), new SettingsArea(), new AddArea(), new MediaArea()};

    final JsonObject world;
    final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final List<WebSocket> hubLinks = new CopyOnWriteArrayList<WebSocket>();
    private final Map<WebSocket, String> linkTokens = new ConcurrentHashMap<WebSocket, String>();
    private final Random random = new Random();

    private CloudServer(JsonObject world) {
        this.world = world;
    }

    /**
     * Starts the server once for this JVM. A later sandbox of the same run finds the address taken
     * by the server already there and goes on with it.
     */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        String file = System.getProperty("syvazo.cloud.world", "stubs/cloud/cloud/world.json");
        JsonObject world = new Gson().fromJson(new InputStreamReader(new FileInputStream(new File(file)), "UTF-8"), JsonObject.class);
        CloudServer cloud = new CloudServer(world);
        MockWebServer server = new MockWebServer();
        server.setDispatcher(cloud);
        String setting = System.getProperty("syvazo.cloud");
        if (setting == null) {
            start(server, InetAddress.getByName("127.0.0.1"), 0);
            System.setProperty("syvazo.cloud", "127.0.0.1:" + server.getPort());
        } else {
            try {
                start(server, InetAddress.getByName(setting.split(":")[0]), Integer.parseInt(setting.split(":")[1]));
            } catch (BindException e) {
                System.out.println("Cloud stand-in: " + setting + " is served already");
                return;
            }
        }
        running = cloud;
        System.out.println("Cloud stand-in on " + System.getProperty("syvazo.cloud") + ", world " + file);
    }

    /**
     * The running server's world, for tests to read what the cloud holds (a reset code sent by mail).
     */
    public static JsonObject world() {
        return running.world;
    }

    /**
     * Starts the server from a thread of the cloud's own group, which its threads inherit: one that
     * fails (okhttp's pong on a link the app has just dropped) is logged, and the test VM's crash
     * handler (Bugly's, which ends the VM) never sees it.
     */
    private static void start(final MockWebServer server, final InetAddress address, final int port) throws IOException {
        ThreadGroup threads = new ThreadGroup("cloud") {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                System.out.println("Cloud stand-in: " + thread.getName() + ": " + e);
            }
        };
        final IOException[] failure = new IOException[1];
        Thread starter = new Thread(threads, new Runnable() {
            @Override
            public void run() {
                try {
                    server.start(address, port);
                } catch (IOException e) {
                    failure[0] = e;
                }
            }
        });
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        String path = request.getPath();
        if ("GET".equals(request.getMethod())) {
            if (path.equals("/device/ws")) {
                return new MockResponse().withWebSocketUpgrade(new HubLink());
            }
            JsonObject languages = world.getAsJsonObject("languages");
            if (path.startsWith("/api/languages/file")) {
                byte[] json = languages.get("file").toString().getBytes(UTF8);
                return new MockResponse().setBody(new Buffer().write(Snappy.compress(json)));
            }
            if (path.startsWith("/api/languages/")) {
                JsonObject list = languages.getAsJsonObject("list").deepCopy();
                list.addProperty("CDNPath", "http://" + System.getProperty("syvazo.cloud") + "/api/languages/file");
                return json(list);
            }
            for (Area area : AREAS) {
                MockResponse answer = area.get(this, path);
                if (answer != null) {
                    return answer;
                }
            }
            return new MockResponse().setResponseCode(404);
        }
        HttpUrl form = HttpUrl.parse("http://form/?" + request.getBody().readUtf8());
        synchronized (world) {
            return post(path.substring(0, path.lastIndexOf('/') + 1), form);
        }
    }

    private MockResponse post(String endpoint, HttpUrl form) {
        JsonObject account = world.getAsJsonObject("account");
        JsonObject hub = world.getAsJsonObject("hub");
        String uid = sessions.get(String.valueOf(form.queryParameter("token")));
        JsonObject result = new JsonObject();
        switch (endpoint) {
            case "/auth/getusersetting/":
                if ((!account.get("uid").getAsString().equals(form.queryParameter("uid"))
                        || !account.get("password").getAsString().equals(form.queryParameter("password")))
                        && !AddArea.isAccount(world, form.queryParameter("uid"), form.queryParameter("password"))) {
                    return error(-11, "Wrong user id or password");
                }
                String token = UUID.randomUUID().toString();
                sessions.put(token, form.queryParameter("uid"));
                result.addProperty("token", token);
                result.addProperty("uid", form.queryParameter("uid"));
                result.add("device", AddArea.devices(world, form.queryParameter("uid")));
                return ok(result);
            case "/auth/getuserphonekey/":
                if (!account.get("uid").getAsString().equals(form.queryParameter("uid"))) {
                    return error(-12, "No such user");
                }
                account.addProperty("resetcode", String.format("%06d", random.nextInt(1000000)));
                result.addProperty("uid", form.queryParameter("uid"));
                result.addProperty("email", account.get("email").getAsString());
                return ok(result);
            case "/device/addclientlog/":
                return ok(append("logs", form.queryParameter("log")));
            case "/logs/parser/":
                return ok(append("points", form.queryParameter("json")));
        }
        for (Area area : AREAS) {
            MockResponse answer = area.post(this, endpoint, form, uid);
            if (answer != null) {
                return answer;
            }
        }
        if (uid == null) {
            return error(-12, "Please log in again");
        }
        switch (endpoint) {
            case "/device/threeinone/v2/":
            case "/device/homepage/v2/":
                if (!hub.get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
                    return error(-21, "No such hub");
                }
                return ok(SettingsArea.withCounts(world));
            case "/device/generatesharecode/":
                if (!hub.get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
                    return error(-21, "No such hub");
                }
                String code = Long.toString(Math.abs(random.nextLong()), 36);
                JsonObject share = new JsonObject();
                share.addProperty("deviceid", form.queryParameter("deviceid"));
                share.addProperty("permission", Integer.parseInt(form.queryParameter("newuserpermission")));
                share.addProperty("from", uid);
                if (!world.has("sharecodes")) {
                    world.add("sharecodes", new JsonObject());
                }
                world.getAsJsonObject("sharecodes").add(code, share);
                return ok(code);
            case "/device/sendcmd/":
                if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
                    return error(-21, "No such hub");
                }
                return sendCmd(hub, form);
        }
        return new MockResponse().setResponseCode(404);
    }

    /**
     * The hub applies a setting to one accessory (by "pluginid" or "sendid") and answers with the
     * values it took, under the command's message id.
     */
    private MockResponse sendCmd(JsonObject hub, HttpUrl form) {
        String id = form.queryParameter("pluginid") != null ? form.queryParameter("pluginid") : form.queryParameter("sendid");
        for (JsonElement element : hub.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject();
            if (plugin.get("id").getAsString().equals(id)) {
                JsonObject taken = new JsonObject();
                for (String name : form.queryParameterNames()) {
                    if (!name.matches("token|uid|devicetoken|messageid|cmd")) {
                        taken.addProperty(name, form.queryParameter(name));
                        if (!name.matches("pluginid|sendid")) {
                            plugin.addProperty(name, form.queryParameter(name));
                        }
                    }
                }
                sendToHubLinks("/device/result", form.queryParameter("cmd"), form.queryParameter("messageid"), taken);
                return ok(form.queryParameter("messageid"));
            }
        }
        return error(-22, "No such accessory");
    }

    private String append(String list, String line) {
        if (!world.has(list)) {
            world.add(list, new JsonArray());
        }
        world.getAsJsonArray(list).add(line);
        return "";
    }

    private static String frame(String action, String cmd, String messageId, int status, JsonElement result) {
        JsonObject frame = new JsonObject();
        frame.addProperty("Action", action);
        frame.addProperty("Cmd", cmd);
        frame.addProperty("Status", status);
        frame.addProperty("MessageId", messageId);
        frame.addProperty("Result", ResponseDecoder.getSC(result.toString()));
        return frame.toString();
    }

    void sendToHubLinks(String action, String cmd, String messageId, JsonElement result) {
        sendToHubLinks(action, cmd, messageId, 1, result);
    }

    /**
     * A frame whose Status tells how the hub took the command (1: done).
     */
    void sendToHubLinks(String action, String cmd, String messageId, int status, JsonElement result) {
        for (WebSocket link : hubLinks) {
            send(link, frame(action, cmd, messageId, status, result));
        }
    }

    /**
     * A frame for the links that logged in with this device token only.
     */
    void sendToDeviceLinks(String devicetoken, String action, String cmd, String messageId, JsonElement result) {
        for (WebSocket link : hubLinks) {
            if (devicetoken.equals(linkTokens.get(link))) {
                send(link, frame(action, cmd, messageId, 1, result));
            }
        }
    }

    /**
     * Whether a link is logged in with this device token, to hear its frames.
     */
    boolean hasDeviceLink(String devicetoken) {
        for (WebSocket link : hubLinks) {
            if (devicetoken.equals(linkTokens.get(link))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cloud ends every app's link to the hub with a close frame, as a restart of the cloud does.
     */
    public static void closeHubLinks() {
        for (WebSocket link : running.hubLinks) {
            running.hubLinks.remove(link);
            try {
                link.close(1001, "Going away");
            } catch (IOException | IllegalStateException e) {
                System.out.println("Cloud stand-in: " + e);
            }
        }
    }

    private void send(WebSocket link, String text) {
        try {
            link.sendMessage(RequestBody.create(WebSocket.TEXT, text));
        } catch (IOException | IllegalStateException e) {
            hubLinks.remove(link);
        }
    }

    static MockResponse ok(Object result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", 1);
        reply.add("Result", new Gson().toJsonTree(result));
        reply.addProperty("ErrorMessage", "");
        return json(reply);
    }

    static MockResponse error(int status, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("Status", status);
        reply.addProperty("ErrorMessage", message);
        return json(reply);
    }

    static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString());
    }

    /**
     * One app's link to the hub. Its first frame logs in: user token "&" device token "_" time, as
     * ResponseDecoder.getSC encodes it. A known pair is answered "1", then the hub's ping and SIM state.
     */
    private class HubLink implements WebSocketListener {

        private WebSocket socket;
        private long openedAt;

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            socket = webSocket;
            openedAt = System.currentTimeMillis();
        }

        @Override
        public void onMessage(ResponseBody message) throws IOException {
            String login = ResponseDecoder.getReverSC(message.string());
            int and = login.indexOf('&');
            JsonObject hub = and < 0 || login.lastIndexOf('_') < and ? null
                    : AddArea.hubByToken(world, login.substring(and + 1, login.lastIndexOf('_')));
            if (hubLinks.contains(socket) || hub == null || !sessions.containsKey(login.substring(0, and))) {
                return;
            }
            hubLinks.add(socket);
            linkTokens.put(socket, hub.get("devicetoken").getAsString());
            if (hub.has("online") && !hub.get("online").getAsBoolean()) {
                // An offline hub's link isn't up: no "1", so the app sends no pings on it.
                send(socket, frame("/device/offline", "", "", 1, new JsonObject()));
                return;
            }
            send(socket, "1");
            JsonObject ping = new JsonObject();
            ping.addProperty("pingtime", System.currentTimeMillis());
            ping.addProperty("pingduration", System.currentTimeMillis() - openedAt);
            ping.add("ischarge", hub.get("ischarge"));
            ping.add("batterylevel", hub.get("batterylevel"));
            ping.add("nettype", hub.get("nettype"));
            send(socket, frame("/device/ping", "", "", 1, ping));
            JsonObject sim = new JsonObject();
            sim.addProperty("gmtime", System.currentTimeMillis());
            sim.add("data", hub.get("sim"));
            send(socket, frame("/device/sim", "", "", 1, sim));
        }

        @Override
        public void onPong(Buffer payload) {
        }

        @Override
        public void onClose(int code, String reason) {
            hubLinks.remove(socket);
        }

        @Override
        public void onFailure(IOException e, Response response) {
            hubLinks.remove(socket);
        }
    }
}
