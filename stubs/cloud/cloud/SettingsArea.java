// The stand-in cloud's part for the settings hub (see CloudServer): the hub's accessory counts in its
// data; the home-arm setting (each of the hub's plugins with its "homearm" flag); and the accessory QR
// codes, what the world's "qrcodes" know of each. A code whose accessory is already on the hub (an item
// of the hub's, cameras' or accessories' lists with that id) is refused with 403; an unknown code with
// -1. A camera's code ("!I...") is answered in the encoding that the app's com.rinfon.secret.NativeHelper
// reads (its JSON as Base64); the others with their JSON.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class SettingsArea implements CloudServer.Area {

    private static final String SCAN = "/pluginqrcode/scan/";

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        if (!endpoint.startsWith(SCAN) && !endpoint.equals("/device/listhomearmsetting/v3/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        if (!hub.get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
            return CloudServer.error(-21, "No such hub");
        }
        if (endpoint.equals("/device/listhomearmsetting/v3/")) {
            JsonArray plugins = new JsonArray();
            for (JsonElement element : hub.getAsJsonArray("plugins")) {
                JsonObject plugin = new JsonObject();
                plugin.add("name", element.getAsJsonObject().get("name"));
                plugin.addProperty("homearm", element.getAsJsonObject().has("homearm") && element.getAsJsonObject().get("homearm").getAsBoolean());
                plugins.add(plugin);
            }
            return CloudServer.ok(plugins);
        }
        // the path is SCAN + app code + "/" + code + "/"
        String[] parts = endpoint.substring(SCAN.length()).split("/");
        String code;
        try {
            code = URLDecoder.decode(parts[1], "UTF-8");
        } catch (Exception e) {
            return CloudServer.error(-1, "No such code");
        }
        for (String part : new String[]{"hub", "cameras", "accessories"}) {
            for (Map.Entry<String, JsonElement> list : cloud.world.getAsJsonObject(part).entrySet()) {
                if (list.getValue().isJsonArray()) {
                    for (JsonElement item : list.getValue().getAsJsonArray()) {
                        if (item.isJsonObject() && item.getAsJsonObject().has("id")
                                && code.equals(item.getAsJsonObject().get("id").getAsString())) {
                            return CloudServer.error(403, "message: code:403");
                        }
                    }
                }
            }
        }
        JsonObject codes = cloud.world.getAsJsonObject("qrcodes");
        if (!codes.has(code)) {
            return CloudServer.error(-1, "No such code");
        }
        JsonObject accessory = codes.getAsJsonObject(code);
        if (code.startsWith("!I")) {
            return new MockResponse().setBody(Base64.getEncoder().encodeToString(
                    accessory.toString().getBytes(StandardCharsets.UTF_8)));
        }
        return CloudServer.json(accessory);
    }

    /**
     * The hub's data with how many accessories of each kind it has, counted from the world: the
     * hub's plugins by category (a new-style one by its stype, as the app sorts them), the cameras
     * and the doorbells.
     */
    static JsonObject withCounts(JsonObject world) {
        JsonObject hub = world.getAsJsonObject("hub").deepCopy();
        String[] kinds = {"ipc_camera", "smart_plug", "security_accessories", "doorwin", "doorbell",
                "wireless_siren", "rc_keypad", "relay"};
        int[] counts = new int[kinds.length];
        for (JsonElement element : hub.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject();
            String stype = plugin.has("stype") ? plugin.get("stype").getAsString() : "";
            switch (plugin.get("category").getAsString()) {
                case "smartplug": counts[1]++; break;
                case "security": counts[2]++; break;
                case "doorsensor": counts[3]++; break;
                case "wireless_siren": counts[5]++; break;
                case "keypad": case "remote": counts[6]++; break;
                case "relay": counts[7]++; break;
                case "ask":
                    if (stype.matches("21|22")) {
                        counts[5]++;
                    } else if (stype.matches("11|16|19|1C")) {
                        counts[3]++;
                    } else {
                        counts[2]++;
                    }
                    break;
            }
        }
        counts[0] = size(world, "cameras", "ipcs");
        counts[4] = size(world, "accessories", "doorbells");
        for (int i = 0; i < kinds.length; i++) {
            hub.addProperty(kinds[i], counts[i]);
        }
        return hub;
    }

    private static int size(JsonObject world, String key, String list) {
        JsonObject part = world.getAsJsonObject(key);
        JsonArray items = part == null ? null : part.getAsJsonArray(list);
        return items == null ? 0 : items.size();
    }
}
