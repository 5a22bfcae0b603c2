// The stand-in cloud's device plugins (see CloudServer): the plugin entry for the app's version, one plugin
// a hub hardware version, and each plugin's bundle file.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class PluginArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        if (!endpoint.equals("/deviceaddon/listaddonverbyappver/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        JsonArray entry = new JsonArray();
        for (JsonElement element : cloud.world.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject();
            if (plugin.get("appver").getAsString().equals(form.queryParameter("appver"))) {
                JsonObject item = new JsonObject();
                item.add("hardwareversion", plugin.get("hardwareversion"));
                item.add("addonver", plugin.get("addonver"));
                item.addProperty("url", "http://" + System.getProperty("syvazo.cloud") + "/plugin/"
                        + plugin.get("hardwareversion").getAsString() + "/main.jsbundle");
                entry.add(item);
            }
        }
        return CloudServer.ok(entry);
    }

    @Override
    public MockResponse get(CloudServer cloud, String path) {
        if (!path.startsWith("/plugin/")) {
            return null;
        }
        for (JsonElement element : cloud.world.getAsJsonArray("plugins")) {
            JsonObject plugin = element.getAsJsonObject();
            if (path.equals("/plugin/" + plugin.get("hardwareversion").getAsString() + "/main.jsbundle")) {
                return new MockResponse().setHeader("Content-Type", "application/javascript").setBody(plugin.get("bundle").getAsString());
            }
        }
        return new MockResponse().setResponseCode(404);
    }
}
