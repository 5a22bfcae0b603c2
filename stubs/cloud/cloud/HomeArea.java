// The stand-in cloud's home page (see CloudServer): the home grid's accessories, and the hub's answers to
// its tasks (arm, home-arm, disarm, SOS) and SwitchBot commands. As the hub would, it changes the world's
// arm state, adds the task to the hub's event list (a /device/revice frame), names the world's open
// door sensors on arm, and answers under the command's message id (a /device/result frame).
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class HomeArea implements CloudServer.Area {

    private static final String[] TASKS = {"TASK_ARM", "TASK_HOMEARM", "TASK_DISARM"};

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        String cmd = String.valueOf(form.queryParameter("cmd"));
        boolean task = endpoint.equals("/device/sendcmd/") && (cmd.startsWith("TASK_") && !cmd.equals("TASK_SWITCH_BOT_STATUS") || cmd.equals("SET_SWITCH_BOT"));
        if (!endpoint.equals("/device/getplugindatas/") && !task) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        if (endpoint.equals("/device/getplugindatas/")) {
            JsonObject result = new JsonObject();
            JsonArray plugs = new JsonArray();
            for (JsonElement element : hub.getAsJsonArray("plugins")) {
                JsonObject plugin = element.getAsJsonObject();
                if (plugin.has("category") && "smartplug".equals(plugin.get("category").getAsString())) {
                    JsonObject plug = new JsonObject();
                    plug.add("id", plugin.get("id"));
                    plug.add("name", plugin.get("name"));
                    plug.addProperty("enable", plugin.has("plugin_item_smart_plug_enable")
                            ? "1".equals(plugin.get("plugin_item_smart_plug_enable").getAsString()) : plugin.has("enable") && plugin.get("enable").getAsBoolean());
                    plugs.add(plug);
                }
            }
            result.add("smartplugs", plugs);
            JsonArray bots = new JsonArray();
            for (JsonElement element : hub.getAsJsonArray("switchbots")) {
                if (element.getAsJsonObject().has("collected") && element.getAsJsonObject().get("collected").getAsBoolean()) {
                    bots.add(element);
                }
            }
            result.add("switchbots", bots);
            return CloudServer.ok(result);
        }
        if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
            return CloudServer.error(-21, "No such hub");
        }
        String messageId = form.queryParameter("messageid");
        long now = System.currentTimeMillis();
        if (cmd.equals("SET_SWITCH_BOT")) {
            for (JsonElement element : hub.getAsJsonArray("switchbots")) {
                JsonObject bot = element.getAsJsonObject();
                if (bot.get("id").getAsString().equals(form.queryParameter("id"))) {
                    if (!bot.get("onebtn").getAsBoolean()) {
                        bot.addProperty("enable", "on".equals(form.queryParameter("action")));
                    }
                    JsonObject result = new JsonObject();
                    result.add("id", bot.get("id"));
                    result.addProperty("actMode", !bot.get("onebtn").getAsBoolean());
                    result.add("status", bot.get("enable"));
                    cloud.sendToHubLinks("/device/result", cmd, messageId, result);
                    return CloudServer.ok(messageId);
                }
            }
            return CloudServer.error(-22, "No such SwitchBot");
        }
        JsonObject event = new JsonObject();
        event.addProperty("messageid", messageId);
        event.addProperty("cmdtype", cmd);
        event.addProperty("time", now * 1000000);
        event.addProperty("user", uid);
        event.addProperty("result", 1);
        hub.getAsJsonArray("eventlist").add(event);
        JsonObject result = new JsonObject();
        result.addProperty("gmtime", now * 1000000);
        for (int state = 0; state < TASKS.length; state++) {
            if (TASKS[state].equals(cmd)) {
                hub.addProperty("armstate", state);
            }
        }
        if (cmd.equals("TASK_ARM")) {
            JsonArray open = new JsonArray();
            for (JsonElement element : hub.getAsJsonArray("plugins")) {
                JsonObject plugin = element.getAsJsonObject();
                if (plugin.has("open") && plugin.get("open").getAsBoolean()) {
                    JsonObject sensor = new JsonObject();
                    sensor.add("id", plugin.get("id"));
                    sensor.add("name", plugin.get("name"));
                    open.add(sensor);
                }
            }
            if (open.size() > 0) {
                event = event.deepCopy();
                event.add("plugins", open);
                result.add("plugins", open);
            }
        }
        cloud.sendToHubLinks("/device/revice", cmd, messageId, event);
        cloud.sendToHubLinks("/device/result", cmd, messageId, result);
        return CloudServer.ok(messageId);
    }
}
