// The stand-in cloud's account and members area (see CloudServer): binding the account to a username,
// changing and resetting the password, the hub's members and phone contacts with their alert channels,
// and the hub's SOS text.
package cloud;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

class AccountArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        JsonObject account = cloud.world.getAsJsonObject("account");
        JsonObject hub = cloud.world.getAsJsonObject("hub");
        if (endpoint.equals("/auth/forgetchangepwd/v2/")) {
            // A reset code is good once, for the account it was sent to.
            if (!account.get("uid").getAsString().equals(form.queryParameter("uid")) || !account.has("resetcode")
                    || !account.get("resetcode").getAsString().equals(form.queryParameter("code"))) {
                return CloudServer.error(-14, "Wrong reset code");
            }
            account.remove("resetcode");
            account.addProperty("password", form.queryParameter("password"));
            return CloudServer.ok(session(cloud, account.get("uid").getAsString()));
        }
        if (!endpoint.matches("/auth/(modifyuidpsw|changepwd/v2)/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        if (endpoint.equals("/auth/changepwd/v2/")) {
            if (!account.get("password").getAsString().equals(form.queryParameter("oldpassword"))) {
                return CloudServer.error(-13, "Wrong password");
            }
            account.addProperty("password", form.queryParameter("newpassword"));
            return CloudServer.ok(session(cloud, uid).get("token").getAsString());
        }
        String newUid = form.queryParameter("uid");
        for (JsonElement member : hub.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("uid").getAsString().equals(newUid) && !newUid.equals(uid)) {
                return CloudServer.error(-22, "The uid is taken");
            }
        }
        for (JsonElement member : hub.getAsJsonArray("members")) {
            if (member.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                member.getAsJsonObject().addProperty("uid", newUid);
            }
        }
        account.addProperty("uid", newUid);
        account.addProperty("password", form.queryParameter("password"));
        return CloudServer.ok(session(cloud, newUid));
    }

    /**
     * A new session token for the account.
     */
    private static JsonObject session(CloudServer cloud, String uid) {
        String token = UUID.randomUUID().toString();
        cloud.sessions.put(token, uid);
        JsonObject result = new JsonObject();
        result.addProperty("uid", uid);
        result.addProperty("token", token);
        return result;
    }
}
