// The stand-in cloud's accessories (see CloudServer): the lists of the hub's accessories (the hub's "plugins":
// older ones by category, ASK ones by stype), the commands that add, rename and delete them, switch a smart
// plug, pick the custom remote's plug, test a siren, set ready to arm and pair a Wi-Fi accessory (its new id comes back), and the doorbells with their
// captures ("accessories"). A command is answered over the websocket under its message id, as the hub
// would; an accessory that is there already is refused with -50, and a new plain one is filed by the kind
// its id gives. /hub/event/ (the hub's devicetoken, cmd, result) is the hub telling of an accessory by
// itself: offline, online, low power, open or closed.
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvazo.http.ResponseDecoder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class AccessoryArea implements CloudServer.Area {

    /** The list number of each category, as the lists ask for them and the hub tells them. */
    private static final Map<String, Integer> CATEGORIES = new HashMap<String, Integer>();

    static {
        CATEGORIES.put("security", 0);
        CATEGORIES.put("keypad", 1);
        CATEGORIES.put("smartplug", 3);
        CATEGORIES.put("wireless_siren", 4);
        CATEGORIES.put("remote", 8);
        CATEGORIES.put("doorbell", 11);
        CATEGORIES.put("relay", 12);
        CATEGORIES.put("doorsensor", 111);
    }

    /** The category of each kind that an id gives (its 2nd and 3rd characters), as the app files them. */
    private static final Map<String, String> KINDS = new HashMap<String, String>();

    static {
        KINDS.put("01", "remote");
        KINDS.put("02", "keypad");
        KINDS.put("03", "smartplug");
        KINDS.put("04", "wireless_siren");
        KINDS.put("06", "doorsensor");
        KINDS.put("0B", "doorsensor");
    }

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        JsonObject accessories = cloud.world.getAsJsonObject("accessories");
        if (endpoint.equals("/hub/event/")) {
            if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
                return CloudServer.error(-21, "No such hub");
            }
            cloud.sendToHubLinks("/device/result", form.queryParameter("cmd"), "", new Gson().fromJson(form.queryParameter("result"), JsonElement.class));
            return CloudServer.ok("");
        }
        if (!endpoint.startsWith("/device/") || answers(endpoint, form) == null) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        String deviceid = form.queryParameter("deviceid");
        String devicetoken = form.queryParameter("devicetoken");
        if (deviceid != null ? !hub.get("deviceid").getAsString().equals(deviceid) : !hub.get("devicetoken").getAsString().equals(devicetoken)) {
            return CloudServer.error(-21, "No such hub");
        }
        JsonArray plugins = hub.getAsJsonArray("plugins");
        int category = form.queryParameter("category") == null ? -1 : Integer.parseInt(form.queryParameter("category"));
        switch (answers(endpoint, form)) {
            case "/device/listdoorsensorsetting/":
                return encoded(list(plugins, "doorsensor", "1C", "11", "16", "19"));
            case "/device/listaccessorysetting/":
                return encoded(list(plugins, "security", "16", "17", "18", "19"));
            case "/device/listspecifypluginsetting/v3/":
                if (category == 11) {
                    JsonObject doorbells = new JsonObject();
                    doorbells.add("doorbelldata", accessories.get("doorbells"));
                    return encoded(doorbells);
                }
                return encoded(list(plugins, "wireless_siren", "21", "22"));
            case "/device/listspecifypluginsetting/v2/":
                JsonObject result = list(plugins, name(category));
                result.add("smartplug", list(plugins, "smartplug").get("datas"));
                JsonObject plugininfo = new JsonObject();
                plugininfo.add("smartplugid", accessories.get("smartplugid"));
                result.add("plugininfo", plugininfo);
                return CloudServer.ok(result);
            case "/device/listrelaysetting/":
                JsonObject relays = new JsonObject();
                relays.add("datas", select(plugins, "relay"));
                return encoded(relays);
            case "/device/getrdasetting/":
                JsonObject setting = new JsonObject();
                setting.add("enable", accessories.get("readytoarm"));
                return CloudServer.ok(setting);
            case "/device/adddoorbell/":
                if (find(accessories.getAsJsonArray("doorbells"), "id", form.queryParameter("id")) != null) {
                    return CloudServer.error(-50, "The doorbell is added already");
                }
                JsonObject doorbell = new JsonObject();
                doorbell.addProperty("id", form.queryParameter("id"));
                doorbell.addProperty("name", form.queryParameter("name"));
                accessories.getAsJsonArray("doorbells").add(doorbell);
                return CloudServer.ok("");
            case "/device/modifydoorbell/":
            case "/device/deletedoorbell/":
                JsonObject known = find(accessories.getAsJsonArray("doorbells"), "id", form.queryParameter("id"));
                if (known == null) {
                    return CloudServer.error(-22, "No such accessory");
                }
                if (endpoint.equals("/device/modifydoorbell/")) {
                    known.addProperty("name", form.queryParameter("name"));
                } else {
                    accessories.getAsJsonArray("doorbells").remove(known);
                }
                return CloudServer.ok("");
            case "/device/listdoorbellcapture/":
                return CloudServer.ok(accessories.get("captures"));
            case "/device/deletedoorbellcapture/":
                accessories.getAsJsonArray("captures").remove(find(accessories.getAsJsonArray("captures"), "id", form.queryParameter("id")));
                return CloudServer.ok("");
        }
        return command(cloud, plugins, accessories, form);
    }

    /**
     * The endpoint, or the command, when it is this area's; else null.
     */
    private static String answers(String endpoint, HttpUrl form) {
        if (!endpoint.equals("/device/sendcmd/")) {
            return endpoint.matches("/device/(listdoorsensorsetting|listaccessorysetting|listspecifypluginsetting/v[23]|listrelaysetting"
                    + "|getrdasetting|adddoorbell|modifydoorbell|deletedoorbell|listdoorbellcapture|deletedoorbellcapture)/") ? endpoint : null;
        }
        String cmd = String.valueOf(form.queryParameter("cmd"));
        return cmd.matches("DELETE_PLUGIN|DELETE_NEWASKPLUGIN|ADD_NEWASKPLUGIN|SET_NEWASKPLUGINDATA|ADD_PLUGIN|SET_PLUGINDATA"
                + "|CUSTOMIZE_BUTTON|TEST_SIREN|SET_READYTOARM|TIGGLE_DEVICE") ? cmd : null;
    }

    private MockResponse command(CloudServer cloud, JsonArray plugins, JsonObject accessories, HttpUrl form) {
        String cmd = form.queryParameter("cmd");
        String messageid = form.queryParameter("messageid");
        JsonObject taken = new JsonObject();
        int status = 1;
        if (cmd.equals("ADD_NEWASKPLUGIN") || cmd.equals("SET_NEWASKPLUGINDATA")) {
            JsonObject data = new Gson().fromJson(form.queryParameter("data"), JsonObject.class);
            JsonObject plugin = find(plugins, "id", data.get("id").getAsString());
            if (cmd.equals("ADD_NEWASKPLUGIN") && plugin != null) {
                status = -50;
            } else if (cmd.equals("ADD_NEWASKPLUGIN")) {
                data.addProperty("category", "ask");
                data.addProperty("sendid", data.get("id").getAsString());
                data.addProperty("keeplive", true);
                data.addProperty("power", true);
                plugins.add(data);
            } else if (plugin == null) {
                status = -22;
            } else {
                plugin.addProperty("name", form.queryParameter("name"));
                data = plugin;
            }
            taken = data;
        } else if (cmd.equals("DELETE_NEWASKPLUGIN") || cmd.equals("DELETE_PLUGIN")) {
            JsonObject plugin = cmd.equals("DELETE_PLUGIN") ? find(plugins, "id", form.queryParameter("pluginid")) : find(plugins, "id", form.queryParameter("id"));
            if (plugin == null) {
                status = -22;
            } else {
                plugins.remove(plugin);
                taken.add("pluginid", plugin.get("id"));
                taken.add("id", plugin.get("id"));
                taken.add("sendid", plugin.get("sendid"));
                taken.add("stype", plugin.get("stype"));
                taken.addProperty("category", CATEGORIES.containsKey(plugin.get("category").getAsString()) ? CATEGORIES.get(plugin.get("category").getAsString()) : 0);
            }
        } else if (cmd.equals("ADD_PLUGIN") || cmd.equals("SET_PLUGINDATA")) {
            String id = form.queryParameter("pluginid");
            JsonObject plugin = find(plugins, "id", id);
            if (cmd.equals("ADD_PLUGIN") && plugin != null || cmd.equals("SET_PLUGINDATA") && plugin == null) {
                status = cmd.equals("ADD_PLUGIN") ? -50 : -22;
            } else {
                if (plugin == null) {
                    String kind = id.length() < 3 ? "" : id.substring(1, 3);
                    plugin = new JsonObject();
                    plugin.addProperty("id", id);
                    plugin.addProperty("category", KINDS.containsKey(kind) ? KINDS.get(kind) : "security");
                    plugin.addProperty("subcategory", kind);
                    plugins.add(plugin);
                }
                plugin.addProperty("name", form.queryParameter("name"));
                taken.addProperty("pluginid", id);
                taken.addProperty("name", form.queryParameter("name"));
                taken.addProperty("category", CATEGORIES.get(plugin.get("category").getAsString()));
            }
        } else if (cmd.equals("TIGGLE_DEVICE")) {
            taken.addProperty("pluginid", "W00" + (1000 + plugins.size()));
            taken.addProperty("kind", form.queryParameter("kind"));
        } else if (cmd.equals("TEST_SIREN")) {
            status = find(plugins, "sendid", form.queryParameter("sendid")) == null ? -22 : 1;
            taken.addProperty("sendid", form.queryParameter("sendid"));
        } else {
            String name = cmd.equals("CUSTOMIZE_BUTTON") ? "smartplugid" : "enable";
            String key = cmd.equals("CUSTOMIZE_BUTTON") ? "smartplugid" : "readytoarm";
            accessories.addProperty(key, form.queryParameter(name));
            if (key.equals("readytoarm")) {
                accessories.addProperty(key, Boolean.parseBoolean(form.queryParameter(name)));
            }
            taken.add(name, accessories.get(key));
        }
        cloud.sendToHubLinks("/device/result", cmd, messageid, status, taken);
        return CloudServer.ok(messageid);
    }

    private static String name(int category) {
        for (Map.Entry<String, Integer> entry : CATEGORIES.entrySet()) {
            if (entry.getValue() == category) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * The hub's older accessories of a category as "datas", and its ASK accessories of the stypes
     * under "newaskdatas", one array a stype.
     */
    private static JsonObject list(JsonArray plugins, String category, String... stypes) {
        JsonArray datas = new JsonArray();
        for (JsonElement element : select(plugins, category)) {
            JsonObject plugin = element.getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("id", plugin.get("id"));
            data.add("name", plugin.get("name"));
            data.add("subcategory", plugin.get("subcategory"));
            data.add("siren_setting", plugin.get("plugin_item_wireless_siren_advanced_setting"));
            data.addProperty("enable", plugin.has("plugin_item_smart_plug_enable")
                    ? "1".equals(plugin.get("plugin_item_smart_plug_enable").getAsString()) : plugin.has("enable") && plugin.get("enable").getAsBoolean());
            datas.add(data);
        }
        JsonObject newaskdatas = new JsonObject();
        for (String stype : stypes) {
            JsonArray ask = new JsonArray();
            for (JsonElement element : select(plugins, "ask")) {
                if (stype.equals(element.getAsJsonObject().get("stype").getAsString())) {
                    JsonObject plugin = element.getAsJsonObject().deepCopy();
                    plugin.add("pluginid", plugin.get("id"));
                    ask.add(plugin);
                }
            }
            if (ask.size() > 0) {
                newaskdatas.add(stype, ask);
            }
        }
        JsonObject result = new JsonObject();
        result.add("datas", datas);
        result.add("newaskdatas", newaskdatas);
        return result;
    }

    private static JsonArray select(JsonArray plugins, String category) {
        JsonArray selected = new JsonArray();
        for (JsonElement element : plugins) {
            if (category.equals(element.getAsJsonObject().get("category").getAsString())) {
                selected.add(element);
            }
        }
        return selected;
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The lists' Result is their JSON text, encoded as the websocket's results are.
     */
    private static MockResponse encoded(JsonObject result) {
        return CloudServer.ok(ResponseDecoder.getSC(result.toString()));
    }
}
