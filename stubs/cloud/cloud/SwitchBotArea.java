// The stand-in cloud's SwitchBots (see CloudServer): the bots the hub sees (the hub's "switchbots" in the
// world), which of them are collected on the hub, their names, and their wall-switch mode. As the hub would,
// it reports every bot it sees after the list is read (TASK_SWITCH_BOT_STATUS), and answers each change with
// its websocket result; a bot that is offline gets no answer.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvazo.http.ResponseDecoder;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class SwitchBotArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        boolean useMode = endpoint.equals("/device/sendcmd/") && "SET_SWITCH_BOT".equals(form.queryParameter("cmd"))
                && form.queryParameter("actmode") != null;
        if (!useMode && !endpoint.matches("/device/(listswitchbotsetting|collectswitchbot|deleteswitchbot|setswitchbot)/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        JsonArray bots = hub.getAsJsonArray("switchbots");
        if (endpoint.equals("/device/listswitchbotsetting/")) {
            JsonArray collected = new JsonArray();
            JsonArray seen = new JsonArray();
            for (JsonElement element : bots) {
                JsonObject bot = element.getAsJsonObject();
                if (bot.get("collected").getAsBoolean()) {
                    JsonObject item = new JsonObject();
                    item.add("id", bot.get("id"));
                    item.add("name", bot.get("name"));
                    collected.add(item);
                }
                if (bot.get("online").getAsBoolean()) {
                    seen.add(status(bot));
                }
            }
            JsonObject result = new JsonObject();
            result.add("datas", collected);
            report(cloud, seen);
            return CloudServer.ok(ResponseDecoder.getSC(result.toString()));
        }
        JsonObject bot = null;
        for (JsonElement element : bots) {
            if (element.getAsJsonObject().get("id").getAsString().equals(form.queryParameter("id"))) {
                bot = element.getAsJsonObject();
            }
        }
        if (bot == null) {
            return CloudServer.error(-22, "No such SwitchBot");
        }
        JsonObject result = new JsonObject();
        result.add("id", bot.get("id"));
        if (useMode) {
            if (!bot.get("online").getAsBoolean()) {
                return CloudServer.ok(form.queryParameter("messageid"));
            }
            bot.addProperty("onebtn", !Boolean.parseBoolean(form.queryParameter("actmode")));
            cloud.sendToHubLinks("/device/result", "SET_SWITCH_BOT", form.queryParameter("messageid"), status(bot));
            return CloudServer.ok(form.queryParameter("messageid"));
        }
        if (endpoint.equals("/device/collectswitchbot/")) {
            bot.addProperty("collected", true);
            bot.addProperty("name", form.queryParameter("name"));
            cloud.sendToHubLinks("/device/result", "COLLECT_SWITCHBOT", "", result);
        } else if (endpoint.equals("/device/deleteswitchbot/")) {
            bot.addProperty("collected", false);
            cloud.sendToHubLinks("/device/result", "DELETE_SWITCHBOT", "", result);
        } else {
            bot.addProperty("name", form.queryParameter("name"));
            result.add("name", bot.get("name"));
            cloud.sendToHubLinks("/device/result", "SET_SWITCH_BOT_NAME", "", result);
        }
        return CloudServer.ok("");
    }

    /**
     * The hub reports the bots it sees a moment after the list is read.
     */
    private static void report(final CloudServer cloud, final JsonArray seen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    return;
                }
                cloud.sendToHubLinks("/device/result", "TASK_SWITCH_BOT_STATUS", "", seen);
            }
        }).start();
    }

    private static JsonObject status(JsonObject bot) {
        JsonObject status = new JsonObject();
        status.add("id", bot.get("id"));
        status.add("status", bot.get("enable"));
        status.addProperty("actMode", !bot.get("onebtn").getAsBoolean());
        return status;
    }
}
