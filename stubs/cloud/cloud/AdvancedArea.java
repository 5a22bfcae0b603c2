// The stand-in cloud's advanced hub settings (see CloudServer): the time zone of any of the user's hubs, an
// added one too, with the zones it takes; the hub's entry and exit delays with their countdown sound, and its
// siren time with the times it takes. A setting sent to the hub is applied to the world and answered over the
// websocket under its message id.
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
            hub = AddArea.hub(cloud.world, form.queryParameter("deviceid"));
            if (hub == null || !uid.equals(AddArea.owner(cloud.world, hub))) {
                return CloudServer.error(-21, "No such hub");
            }
            JsonObject result = new JsonObject();
            result.add("timezone", hub.get("timezone"));
            result.add("timezonelist", cloud.world.get("timezones"));
            return CloudServer.ok(result);
        }
        JsonObject settings = hub.getAsJsonObject("advanced_setting");
        if (endpoint.matches("/device/(listentrydelaysetting/v3|exitdelaytime|sirentime)/")) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            String key = endpoint.contains("entry") ? "entrydelay" : endpoint.contains("exit") ? "exitdelay" : "sirentime";
            JsonObject result = settings.getAsJsonObject(key).deepCopy();
            if (key.equals("sirentime")) {
                result.add("options", cloud.world.get("sirentimes"));
            }
            return CloudServer.ok(result);
        }
        String cmd = String.valueOf(form.queryParameter("cmd"));
        if (endpoint.equals("/device/sendcmd/") && cmd.matches("SET_ENTRYDELAY|SET_EXITDELAY|SET_SIRENTIME")) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
                return CloudServer.error(-21, "No such hub");
            }
            JsonObject setting = settings.getAsJsonObject(cmd.equals("SET_ENTRYDELAY") ? "entrydelay" : cmd.equals("SET_EXITDELAY") ? "exitdelay" : "sirentime");
            setting.addProperty("time", Integer.parseInt(form.queryParameter("time")));
            setting.addProperty("sound", Boolean.parseBoolean(form.queryParameter("sound")));
            cloud.sendToHubLinks("/device/result", cmd, form.queryParameter("messageid"), setting);
            return CloudServer.ok(form.queryParameter("messageid"));
        }
        if (endpoint.equals("/device/sendcmd/") && "SET_DEVICE_TIMEZONE".equals(form.queryParameter("cmd"))) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            hub = AddArea.hubByToken(cloud.world, form.queryParameter("devicetoken"));
            if (hub == null || !uid.equals(AddArea.owner(cloud.world, hub))) {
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
