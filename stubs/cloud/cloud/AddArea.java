// The stand-in cloud's add-device area: the accounts and hubs that adding a hub over Bluetooth needs (the
// world's "addworld": more accounts, the Wi-Fi networks around the hubs, and the hubs made for set-up, each
// with its "owner"). It answers /device/getdevicetoken/, /auth/getuserdata/ (the user's hubs again) and the
// data of those hubs, and hears a hub come online (BleHub): the hub is the owner's from then on, and the
// links of its device token (AddDeviceService) get a /device/result that names it.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class AddArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject world = cloud.world;
        switch (endpoint) {
            case "/device/getdevicetoken/":
                JsonObject hub = hub(world, form.queryParameter("deviceid"));
                if (uid == null) {
                    return CloudServer.error(-12, "Please log in again");
                }
                return hub == null ? CloudServer.error(-21, "No such hub") : CloudServer.ok(hub.get("devicetoken").getAsString());
            case "/auth/getuserdata/":
                if (uid == null) {
                    return CloudServer.error(-12, "Please log in again");
                }
                JsonObject result = new JsonObject();
                result.addProperty("token", form.queryParameter("token"));
                result.addProperty("uid", uid);
                result.add("device", devices(world, uid));
                return CloudServer.ok(result);
            case "/device/threeinone/v2/":
            case "/device/homepage/v2/":
                JsonObject made = hub(world, form.queryParameter("deviceid"));
                if (made == null || made == world.getAsJsonObject("hub")) {
                    return null;
                }
                return uid != null && uid.equals(owner(world, made)) ? CloudServer.ok(made) : CloudServer.error(-21, "No such hub");
        }
        return null;
    }

    private static JsonObject addWorld(JsonObject world) {
        return world.getAsJsonObject("addworld");
    }

    static boolean isAccount(JsonObject world, String uid, String password) {
        for (JsonElement account : addWorld(world).getAsJsonArray("accounts")) {
            if (account.getAsJsonObject().get("uid").getAsString().equals(uid)
                    && account.getAsJsonObject().get("password").getAsString().equals(password)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The world's hub is its account's; a hub made for set-up is its owner's once bound.
     */
    static String owner(JsonObject world, JsonObject hub) {
        if (hub == world.getAsJsonObject("hub")) {
            return world.getAsJsonObject("account").get("uid").getAsString();
        }
        return hub.has("owner") ? hub.get("owner").getAsString() : null;
    }

    /**
     * The user's hubs, as the login's "device" list.
     */
    static JsonArray devices(JsonObject world, String uid) {
        JsonArray devices = new JsonArray();
        for (JsonObject hub : hubs(world)) {
            if (uid.equals(owner(world, hub))) {
                JsonObject device = new JsonObject();
                device.add("deviceid", hub.get("deviceid"));
                device.add("name", hub.get("name"));
                devices.add(device);
            }
        }
        return devices;
    }

    private static java.util.List<JsonObject> hubs(JsonObject world) {
        java.util.List<JsonObject> hubs = new java.util.ArrayList<JsonObject>();
        hubs.add(world.getAsJsonObject("hub"));
        for (JsonElement hub : addWorld(world).getAsJsonArray("hubs")) {
            hubs.add(hub.getAsJsonObject());
        }
        return hubs;
    }

    static JsonObject hub(JsonObject world, String deviceId) {
        synchronized (world) {
            for (JsonObject hub : hubs(world)) {
                if (hub.get("deviceid").getAsString().equals(deviceId)) {
                    return hub;
                }
            }
            return null;
        }
    }

    static JsonObject hubByToken(JsonObject world, String devicetoken) {
        synchronized (world) {
            for (JsonObject hub : hubs(world)) {
                if (hub.get("devicetoken").getAsString().equals(devicetoken)) {
                    return hub;
                }
            }
            return null;
        }
    }

    /**
     * The hub is on the network (uid: who set it up or bound it, "" for nobody new); cmd is the
     * hub's command that brought it there.
     */
    static void hubOnline(CloudServer cloud, String deviceId, String uid, String cmd) {
        JsonObject hub = hub(cloud.world, deviceId);
        synchronized (cloud.world) {
            hub.addProperty("online", true);
            if (hub != cloud.world.getAsJsonObject("hub") && uid != null && !uid.isEmpty()) {
                hub.addProperty("owner", uid);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("deviceid", deviceId);
        cloud.sendToDeviceLinks(hub.get("devicetoken").getAsString(), "/device/result", cmd, "", result);
    }
}
