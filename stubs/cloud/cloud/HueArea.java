// The stand-in cloud's Philips Hue bridges (see CloudServer): the bridges stored for each hub, under
// "philips" in the world, each with its id (pid) and the name given to it (pname).
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class HueArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        if (!endpoint.startsWith("/philips/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        JsonArray bridges = cloud.world.getAsJsonObject("philips").getAsJsonArray(form.queryParameter("deviceid"));
        if (bridges == null) {
            return CloudServer.error(-21, "No such hub");
        }
        JsonObject bridge = null;
        for (JsonElement element : bridges) {
            if (element.getAsJsonObject().get("pid").getAsString().equals(form.queryParameter("pid"))) {
                bridge = element.getAsJsonObject();
            }
        }
        switch (endpoint) {
            case "/philips/gethubs/":
                return CloudServer.ok(bridges);
            case "/philips/addhub/":
                if (bridge == null) {
                    bridge = new JsonObject();
                    bridge.addProperty("pid", form.queryParameter("pid"));
                    bridges.add(bridge);
                }
                bridge.addProperty("pname", form.queryParameter("pname"));
                return CloudServer.ok("");
            case "/philips/sethubname/":
            case "/philips/delhub/":
                if (bridge == null) {
                    return CloudServer.error(-23, "No such bridge");
                }
                if (endpoint.equals("/philips/delhub/")) {
                    bridges.remove(bridge);
                } else {
                    bridge.addProperty("pname", form.queryParameter("pname"));
                }
                return CloudServer.ok("");
        }
        return CloudServer.error(-1, "No such call");
    }
}
