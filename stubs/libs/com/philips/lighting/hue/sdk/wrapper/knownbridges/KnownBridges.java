// Stand-in for the Philips Hue SDK (com.philips.lighting.hue.sdk.wrapper, served by no registry; see HueBridgeDevice).
// The bridges this app has been let in to, kept in a file in the SDK's storage location (Persistence),
// one a line: unique id, IP address, name, last connection time and user name, tab-separated.
package com.philips.lighting.hue.sdk.wrapper.knownbridges;

import com.philips.lighting.hue.sdk.wrapper.Persistence;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KnownBridges {

    private static File file() {
        return Persistence.getStorageLocation() == null ? null : new File(Persistence.getStorageLocation(), "hue_known_bridges");
    }

    public static synchronized List<KnownBridge> getAll() {
        List<KnownBridge> all = new ArrayList<>();
        File file = file();
        if (file == null || !file.exists()) {
            return all;
        }
        try {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                all.add(new KnownBridge(f[0], f[1], f[2], new Date(Long.parseLong(f[3])), f[4]));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return all;
    }

    /** Keeps a bridge the app is let in to now, in place of an older line of it. */
    public static synchronized void store(String uniqueId, String ip, String name, String username) {
        List<String> lines = new ArrayList<>();
        for (KnownBridge known : getAll()) {
            if (!known.getUniqueId().equals(uniqueId)) {
                lines.add(known.getUniqueId() + "\t" + known.getIpAddress() + "\t" + known.getName() + "\t" + known.getLastConnected().getTime() + "\t" + known.getUsername());
            }
        }
        lines.add(uniqueId + "\t" + ip + "\t" + name + "\t" + System.currentTimeMillis() + "\t" + username);
        try {
            Files.write(file().toPath(), lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
