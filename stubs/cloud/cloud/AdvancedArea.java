// The stand-in cloud's advanced hub settings (see CloudServer): the hub's time zone with the zones it takes.
// A setting sent to the hub is applied to the world and answered over the websocket under its message id.
package cloud;

import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class AdvancedArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        if (endpoint.equals("/device/gettimezonesetting/")) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            if (!hub.get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
                return CloudServer.error(-21, "No such hub");
            }
            JsonObject result = new JsonObject();
            result.add("timezone", hub.get("timezone"));
            result.add("timezonelist", cloud.world.get("timezones"));
            return CloudServer.ok(result);
        }
        if (endpoint.equals("/device/sendcmd/") && "SET_DEVICE_TIMEZONE".equals(form.queryParameter("cmd"))) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
                return CloudServer.error(-21, "No such hub");
            }
            hub.addProperty("timezone", form.queryParameter("timezone"));
            JsonObject taken = new JsonObject();
            taken.addProperty("timezone", form.queryParameter("timezone"));
            cloud.sendToHubLinks("/device/result", "SET_DEVICE_TIMEZONE", form.queryParameter("messageid"), taken);
            return CloudServer.ok(form.queryParameter("messageid"));
        }
        return null;
    }
}
