// Stand-in for the Philips Hue bridge on the home network, a device that can't be had here: the one
// bridge that the Hue SDK stand-in (com.philips.lighting.hue.sdk.wrapper) finds and talks to, kept in
// memory. It has a few lights, one of them out of reach, and one new light in range that a search for
// new lights joins. It lets a new app in only within 30 seconds of a press of its link button.
package huedevice;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class HueBridgeDevice {

    public static final long LINK_WINDOW = 30000;

    private static HueBridgeDevice device = new HueBridgeDevice();

    /** One light as the bridge keeps it: brightness 1..254, colour as CIE x/y. */
    public static class Light {
        public final String id;
        public final String modelId = "LCT015";
        public final String swVersion = "1.46.13";
        public String name;
        public boolean on;
        public boolean reachable = true;
        public int bri = 254;
        public double x = 0.3227;
        public double y = 0.329;

        Light(String id, String name, boolean on) {
            this.id = id;
            this.name = name;
            this.on = on;
        }

        Light copy() {
            Light copy = new Light(id, name, on);
            copy.reachable = reachable;
            copy.bri = bri;
            copy.x = x;
            copy.y = y;
            return copy;
        }
    }

    private final String uniqueId = "001788fffe6a0b2c";
    private final String ip = InetAddress.getLoopbackAddress().getHostAddress();
    private String name = "Philips hue";
    private final Map<String, Light> lights = new LinkedHashMap<>();
    private final List<Light> inRange = new ArrayList<>();
    private final Set<String> users = new HashSet<>();
    private long linkPressedAt = -LINK_WINDOW;

    private HueBridgeDevice() {
        add(new Light("1", "Hue color lamp 1", true));
        add(new Light("2", "Hue color lamp 2", false));
        Light away = new Light("3", "Hue go", false);
        away.reachable = false;
        add(away);
        inRange.add(new Light("4", "Hue color lamp 4", false));
    }

    private void add(Light light) {
        lights.put(light.id, light);
    }

    public static synchronized HueBridgeDevice get() {
        return device;
    }

    /** The bridge as it leaves the factory: its lights back, no app let in. */
    public static synchronized void reset() {
        device = new HueBridgeDevice();
    }

    /** The time the bridge takes to answer on the network. */
    public static void answerDelay() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getIp() {
        return ip;
    }

    public synchronized String getName() {
        return name;
    }

    public synchronized void setName(String name) {
        this.name = name;
    }

    public synchronized void pressLinkButton() {
        linkPressedAt = System.currentTimeMillis();
    }

    /** A new user name for an app, or null when the link button wasn't pressed in the last 30 s. */
    public synchronized String createUser(String deviceType) {
        if (System.currentTimeMillis() - linkPressedAt > LINK_WINDOW) {
            return null;
        }
        String user = UUID.randomUUID().toString().replace("-", "");
        users.add(user);
        return user;
    }

    public synchronized boolean isUser(String user) {
        return users.contains(user);
    }

    public synchronized List<Light> getLights() {
        List<Light> copies = new ArrayList<>();
        for (Light light : lights.values()) {
            copies.add(light.copy());
        }
        return copies;
    }

    /** Sets what is given (null leaves it); the error, or null. */
    public synchronized String updateLight(String id, Boolean on, Integer bri, Double x, Double y) {
        Light light = lights.get(id);
        if (light == null) {
            return "resource, /lights/" + id + ", not available";
        }
        if (!light.reachable) {
            return "light " + id + " is not reachable";
        }
        if (on != null) {
            light.on = on;
        }
        if (bri != null) {
            light.bri = Math.max(1, Math.min(254, bri));
        }
        if (x != null && y != null) {
            light.x = x;
            light.y = y;
        }
        return null;
    }

    public synchronized String renameLight(String id, String name) {
        if (!lights.containsKey(id)) {
            return "resource, /lights/" + id + ", not available";
        }
        lights.get(id).name = name;
        return null;
    }

    public synchronized String deleteLight(String id) {
        return lights.remove(id) == null ? "resource, /lights/" + id + ", not available" : null;
    }

    /** Joins the new lights in range; their ids. */
    public synchronized List<String> joinNewLights() {
        List<String> joined = new ArrayList<>();
        for (Light light : inRange) {
            add(light);
            joined.add(light.id);
        }
        inRange.clear();
        return joined;
    }
}
