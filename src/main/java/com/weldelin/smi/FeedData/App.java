/*
 * Holds one lazily built HttpProxyCacheServer on the application object, so every caller of
 * getProxy shares a single video cache.
 */
package com.weldelin.smi.FeedData;

import android.app.Application;
import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class App extends Application {
	private HttpProxyCacheServer proxy;

	public static HttpProxyCacheServer getProxy(Context context) {
		// Throws ClassCastException unless the application context is an App.
		App app = (App) context.getApplicationContext();
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;

	}

	private HttpProxyCacheServer newProxy() {
		// 1024 * 1024 * 1024 bytes (1 GB) of cache, room for videos.
		return new HttpProxyCacheServer.Builder(this)
				.maxCacheSize(1024 * 1024 * 1024)
				.build();
	}

}
