// Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves: written
// from this app's calls (Builder(context).maxCacheSize(bytes).build()) plus getProxyUrl for the
// video list. No local caching proxy is run: getProxyUrl hands back the original url, so players
// stream straight from the server and the cache size is accepted but unused.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private HttpProxyCacheServer() {
    }

    /** The url to give the player: here the original url itself. */
    public String getProxyUrl(String url) {
        return url;
    }

    public static final class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheSize(long maxSize) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
