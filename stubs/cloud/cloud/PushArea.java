// The stand-in cloud's push area: the push SDK's alias API (/push/setalias/, /push/unsetalias/), the FCM
// link that plays Google's FCM servers for the app's Firebase stand-in (/fcm/connect), and the hub's
// pushes: /hub/push/ (a hub's devicetoken, cmdtype, code, body) sends the push to its owner's bound alias,
// as the hub does when it arms, disarms, raises SOS, goes offline or online, or is reset.
package cloud;

import com.apns.secret.NativeHelper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.ws.WebSocket;
import okhttp3.ws.WebSocketListener;
import okio.Buffer;

class PushArea implements CloudServer.Area {

    static final PushArea PUSH = new PushArea();

    /** The push SDK's app id and secret key: the manifest's SyvazoPush_APPID and SyvazoPush_SECRETKEY. */
    private static final String PUSH_APPID = "YOUR_PUSH_APPID";
    private static final String PUSH_SECRET = "YOUR_PUSH_SECRETKEY";

    /** The FCM links of the phones, by their push token. */
    private final Map<String, WebSocket> phones = new ConcurrentHashMap<String, WebSocket>();

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject world = cloud.world;
        if (!world.has("aliases")) {
            world.add("aliases", new JsonObject());
        }
        switch (endpoint) {
            case "/push/setalias/":
            case "/push/unsetalias/":
                JsonObject args;
                try {
                    args = new Gson().fromJson(decodePushArgs(form.queryParameter("Args")), JsonObject.class);
                } catch (RuntimeException e) {
                    args = null;
                }
                if (!PUSH_APPID.equals(form.queryParameter("AppId")) || args == null || !args.has("Uid")) {
                    return CloudServer.error(-1, "Args are not encoded with the app's push secret");
                }
                if (endpoint.equals("/push/setalias/")) {
                    world.getAsJsonObject("aliases").add(args.get("Uid").getAsString(), args.get("Token"));
                } else {
                    world.getAsJsonObject("aliases").remove(args.get("Uid").getAsString());
                }
                return CloudServer.ok(new JsonObject());
            case "/hub/push/":
                JsonObject hub = AddArea.hubByToken(world, form.queryParameter("devicetoken"));
                if (hub == null) {
                    return CloudServer.error(-21, "No such hub");
                }
                String body = form.queryParameter("body");
                return CloudServer.ok(push(cloud, hub, form.queryParameter("cmdtype"), form.queryParameter("code"),
                        body == null ? form.queryParameter("cmdtype") : body));
        }
        return null;
    }

    @Override
    public MockResponse get(CloudServer cloud, String path) {
        return path.equals("/fcm/connect") ? new MockResponse().withWebSocketUpgrade(link()) : null;
    }

    /**
     * Sends the hub's push to the phone of its owner's bound alias, on the channel (sound) of its kind;
     * gives the aliases whose phone it reached, with the phone's token.
     */
    JsonObject push(CloudServer cloud, JsonObject hub, String cmdType, String code, String body) {
        JsonObject data = new JsonObject();
        data.addProperty("deviceid", hub.get("deviceid").getAsString());
        data.addProperty("devicename", hub.get("name").getAsString());
        data.addProperty("cmdtype", cmdType);
        data.addProperty("code", code == null ? "0" : code);
        data.addProperty("sound", "TASK_SOS".equals(cmdType) ? "sos"
                : cmdType.matches("TASK_ARM|TASK_HOMEARM|TASK_DISARM|ONLINE_STATE") ? "status_message" : "system_message");
        data.addProperty("body", body);
        JsonObject notification = new JsonObject();
        notification.addProperty("title", hub.get("name").getAsString());
        notification.addProperty("body", body);
        JsonObject message = new JsonObject();
        message.add("data", data);
        message.add("notification", notification);
        JsonObject reached = new JsonObject();
        for (Map.Entry<String, JsonElement> alias : cloud.world.getAsJsonObject("aliases").entrySet()) {
            WebSocket phone = phones.get(alias.getValue().getAsString());
            if (phone != null && alias.getKey().equals(AddArea.owner(cloud.world, hub)) && send(phone, message.toString())) {
                reached.add(alias.getKey(), alias.getValue());
            }
        }
        return reached;
    }

    private boolean send(WebSocket phone, String text) {
        try {
            phone.sendMessage(RequestBody.create(WebSocket.TEXT, text));
            return true;
        } catch (IOException | IllegalStateException e) {
            phones.values().remove(phone);
            return false;
        }
    }

    /**
     * One phone's FCM link: its first frame is its push token, confirmed with {"token": ...}.
     */
    private WebSocketListener link() {
        return new WebSocketListener() {
            private WebSocket socket;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket = webSocket;
            }

            @Override
            public void onMessage(ResponseBody message) throws IOException {
                String token = message.string();
                phones.put(token, socket);
                JsonObject confirm = new JsonObject();
                confirm.addProperty("token", token);
                send(socket, confirm.toString());
            }

            @Override
            public void onPong(Buffer payload) {
            }

            @Override
            public void onClose(int code, String reason) {
                phones.values().remove(socket);
            }

            @Override
            public void onFailure(IOException e, Response response) {
                phones.values().remove(socket);
            }
        };
    }

    /**
     * Args is RC4 (keyed with the push secret) of a JSON text, in hex. RC4 is a key stream XOR-ed
     * over the data, so encoding as many NUL characters as there are bytes gives that stream.
     */
    private static String decodePushArgs(String hex) {
        byte[] data = new byte[hex.length() / 2];
        String stream = NativeHelper.getEncode(PUSH_SECRET, new String(new char[data.length]));
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16) ^ Integer.parseInt(stream.substring(2 * i, 2 * i + 2), 16));
        }
        return new String(data, Charset.forName("UTF-8"));
    }
}
