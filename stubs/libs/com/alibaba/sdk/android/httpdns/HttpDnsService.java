// Stand-in for the Aliyun HttpDNS SDK's resolving service (closed SDK, served by no registry).
// No HTTP DNS server is asked: hosts are resolved over the system resolver (java.net.InetAddress),
// the pre-resolve hosts on a background thread, into a host -> IP cache.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpDnsService {

    private final Map<String, String> cache = new ConcurrentHashMap<String, String>();
    private volatile boolean httpsRequestEnabled;
    private volatile boolean expiredIPEnabled;
    private volatile boolean cachedIPEnabled;

    public void setHTTPSRequestEnabled(boolean enabled) {
        httpsRequestEnabled = enabled;
    }

    public void setPreResolveHosts(ArrayList<String> hosts) {
        final ArrayList<String> toResolve = new ArrayList<String>(hosts);
        Thread resolver = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String host : toResolve) {
                    try {
                        cache.put(host, InetAddress.getByName(host).getHostAddress());
                    } catch (UnknownHostException e) {
                        // left out of the cache; the caller falls back to ordinary DNS
                    }
                }
            }
        }, "httpdns-pre-resolve");
        resolver.setDaemon(true);
        resolver.start();
    }

    public void setExpiredIPEnabled(boolean enabled) {
        expiredIPEnabled = enabled;
    }

    public void setCachedIPEnabled(boolean enabled) {
        cachedIPEnabled = enabled;
    }
}
