// The stand-in cloud's IP cameras (see CloudServer): the hub's camera entries, which the app lists, adds,
// changes and deletes, under the world's "cameras" key. Its "devices" are the cameras on the network
// (uid: password), which the HiChip stand-in reads from the same file.
package cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvazo.http.ResponseDecoder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class CameraArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        if (!endpoint.matches("/device/(listpluginsettingbytype|addipc|deleteipc)/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        JsonObject cameras = cloud.world.getAsJsonObject("cameras");
        JsonArray ipcs = cameras.getAsJsonArray("ipcs");
        switch (endpoint) {
            case "/device/listpluginsettingbytype/":
                if (!cloud.world.getAsJsonObject("hub").get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
                    return CloudServer.error(-21, "No such hub");
                }
                JsonObject result = new JsonObject();
                result.add("datas", "0".equals(form.queryParameter("type")) ? ipcs : new JsonArray());
                return CloudServer.ok(ResponseDecoder.getSC(result.toString()));
            case "/device/addipc/":
                JsonObject data = new JsonParser().parse(form.queryParameter("data")).getAsJsonObject();
                JsonObject ipc = find(ipcs, data.get("id").getAsString());
                if (ipc == null) {
                    ipcs.add(data);
                } else {
                    for (Map.Entry<String, JsonElement> field : data.entrySet()) {
                        ipc.add(field.getKey(), field.getValue());
                    }
                }
                return CloudServer.ok(form.queryParameter("messageid"));
            default:
                JsonObject gone = find(ipcs, form.queryParameter("id"));
                if (gone == null) {
                    return CloudServer.error(-22, "No such camera");
                }
                ipcs.remove(gone);
                return CloudServer.ok(form.queryParameter("messageid"));
        }
    }

    private static JsonObject find(JsonArray ipcs, String id) {
        for (JsonElement element : ipcs) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    @Override
    public MockResponse get(CloudServer cloud, String path) {
        return null;
    }
}
