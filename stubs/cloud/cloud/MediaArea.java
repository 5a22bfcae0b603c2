// The stand-in cloud's web pages and images (see CloudServer): the hosts that the app's code names for them
// (statics.example, img.example, ...) are served here under the host's name, as ApiConfig.local maps them.
// Each file is named in the world's "media" (host and path, then the file in media/ beside this one).
package cloud;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

class MediaArea implements CloudServer.Area {

    @Override
    public MockResponse post(CloudServer cloud, String endpoint, HttpUrl form, String uid) {
        return null;
    }

    @Override
    public MockResponse get(CloudServer cloud, String path) {
        String name = path.substring(1).split("\\?")[0];
        if (!cloud.world.has("media") || !cloud.world.getAsJsonObject("media").has(name)) {
            return null;
        }
        File file = new File(new File(System.getProperty("syvazo.cloud.world", "stubs/cloud/cloud/world.json")).getParentFile(),
                "media/" + cloud.world.getAsJsonObject("media").get(name).getAsString());
        try {
            Buffer body = new Buffer().readFrom(new FileInputStream(file));
            String type = file.getName().endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
            return new MockResponse().setHeader("Content-Type", type).setBody(body);
        } catch (IOException e) {
            return new MockResponse().setResponseCode(404);
        }
    }
}
