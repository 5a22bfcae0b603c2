// The stand-in cloud's account and members area (see CloudServer): binding the account to a username,
// changing and resetting the password, the hub's members and phone contacts with their alert channels,
// and the hub's SOS text.
package cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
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
        if (endpoint.equals("/device/generatesharecode/") && hub.has("sharelifetime") && hub.get("sharelifetime").getAsInt() <= 0) {
            // A code lives the hub's share lifetime (seconds): with none left, it would be born expired.
            return CloudServer.error(-26, "The share code has expired");
        }
        if (endpoint.equals("/device/sendcmd/") && "SET_SOSTEXT".equals(form.queryParameter("cmd"))) {
            if (uid == null) {
                return CloudServer.error(-12, "Please log in again");
            }
            if (!hub.get("devicetoken").getAsString().equals(form.queryParameter("devicetoken"))) {
                return CloudServer.error(-21, "No such hub");
            }
            hub.addProperty("sostext", form.queryParameter("sostext"));
            hub.addProperty("sostextlang", form.queryParameter("lang"));
            hub.addProperty("hasdevicetextset", true);
            JsonObject taken = new JsonObject();
            taken.addProperty("sostext", form.queryParameter("sostext"));
            taken.addProperty("lang", form.queryParameter("lang"));
            cloud.sendToHubLinks("/device/result", "SET_SOSTEXT", form.queryParameter("messageid"), taken);
            return CloudServer.ok(form.queryParameter("messageid"));
        }
        if (!endpoint.matches("/auth/(modifyuidpsw|changepwd/v2)/|/device/(listmembersetting|listemergencycontacts"
                + "|addmulticontactmanually/v2|deletecontactmanually|unbinduser|modifyuserpermission|modifydevicecontact|getdevicetext)/")) {
            return null;
        }
        if (uid == null) {
            return CloudServer.error(-12, "Please log in again");
        }
        if (endpoint.startsWith("/device/")) {
            if (!hub.get("deviceid").getAsString().equals(form.queryParameter("deviceid"))) {
                return CloudServer.error(-21, "No such hub");
            }
            return members(hub, endpoint, form);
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
        memberSetting(hub);
        account.addProperty("uid", newUid);
        account.addProperty("password", form.queryParameter("password"));
        return CloudServer.ok(session(cloud, newUid));
    }

    /**
     * The hub's members (by uid) and its phone-only contacts (by phone).
     */
    private static MockResponse members(JsonObject hub, String endpoint, HttpUrl form) {
        JsonArray members = hub.getAsJsonArray("members");
        JsonArray contacts = hub.getAsJsonArray("contacts");
        switch (endpoint) {
            case "/device/listmembersetting/":
                return CloudServer.ok(members);
            case "/device/listemergencycontacts/":
                return CloudServer.ok(contacts);
            case "/device/getdevicetext/":
                JsonObject text = new JsonObject();
                text.add("lang", hub.get("sostextlang"));
                text.add("sostext", hub.get("sostext"));
                return CloudServer.ok(text);
            case "/device/addmulticontactmanually/v2/":
                for (JsonElement contact : new Gson().fromJson(form.queryParameter("contacts"), JsonArray.class)) {
                    if (find(contacts, "phone", contact.getAsJsonObject().get("phone").getAsString()) == null) {
                        contacts.add(contact);
                    }
                }
                return CloudServer.ok("");
            case "/device/deletecontactmanually/":
                return remove(contacts, find(contacts, "phone", form.queryParameter("phone")));
        }
        JsonObject member = find(members, "uid", form.queryParameter("uid"));
        if (member == null) {
            return CloudServer.error(-23, "No such member");
        }
        switch (endpoint) {
            case "/device/unbinduser/":
                MockResponse removed = remove(members, member);
                memberSetting(hub);
                return removed;
            case "/device/modifyuserpermission/":
                member.addProperty("permission", Integer.parseInt(form.queryParameter("permission")));
                return CloudServer.ok("");
            default:
                member.addProperty("push", Boolean.parseBoolean(form.queryParameter("push")));
                member.addProperty("sms", Boolean.parseBoolean(form.queryParameter("sms")));
                member.addProperty("call", Boolean.parseBoolean(form.queryParameter("call")));
                return CloudServer.ok("");
        }
    }

    /**
     * The hub data's member count and the first members' names, as the settings page shows them.
     */
    private static void memberSetting(JsonObject hub) {
        JsonObject setting = new JsonObject();
        JsonArray info = new JsonArray();
        for (JsonElement member : hub.getAsJsonArray("members")) {
            JsonObject entry = new JsonObject();
            entry.add("name", member.getAsJsonObject().get("uid"));
            entry.add("photo", member.getAsJsonObject().get("photo"));
            info.add(entry);
        }
        setting.addProperty("member_total", info.size());
        setting.add("member_info", info);
        hub.add("member_setting", setting);
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement element : list) {
            if (element.getAsJsonObject().has(key) && element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static MockResponse remove(JsonArray list, JsonObject item) {
        if (item == null || !list.remove(item)) {
            return CloudServer.error(-23, "No such contact");
        }
        return CloudServer.ok("");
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
