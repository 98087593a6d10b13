/*
 * Keeps event tables in an LRU cache keyed by state path and fills it from BuriedFileCache on a
 * miss. A miss loads the whole asset file and caches every table in it, so later lookups of other
 * paths from the same file are served from memory.
 */
package service.buried.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.util.LruCache;

import java.util.HashMap;

import uniform.custom.utils.ApplicationHolder;
import uniform.custom.utils.Logger2;

public class BuriedMemoryCache {
	private LruCache<String, HashMap<String, String>> cache;
	private BuriedFileCache fileCache;
	
	public BuriedMemoryCache() {
		int size = getCacheSize();
		Logger2.debug("BuriedMemoryCache :size:" + size);
		// Capacity and entry sizes are both counted in bytes, so the limit applies to the summed
		// key bytes of the cached maps.
		cache = new LruCache<String, HashMap<String, String>>(size) {
			@Override
			protected int sizeOf(String key, HashMap<String, String> value) {
				return getMapByteSize(value);
			}
		};
		fileCache = new BuriedFileCache();
	}
	
	// Only the keys of the map are counted towards its size.
	private int getMapByteSize(HashMap<String, String> map) {
		Logger2.debug("getMapSize before:");
		int result = 0;
		for (String key : map.keySet()) {
			result = result + key.getBytes().length;
		}
		Logger2.debug("getMapSize after:" + result);
		return result;
	}
	
	public HashMap<String, String> getBuried(String statePath) {
		HashMap<String, String> state = getFromMemCache(statePath);
		if (state == null) { 
			state = new HashMap<String, String>();
			HashMap<String, HashMap<String, String>> allStates = fileCache.loadBuried(statePath);
			// When the path is empty, loadBuried returns null and the empty map is the result. A
			// file that lacks the exact path key makes this method return null.
			if (allStates != null) {
				for (String key : allStates.keySet()) {
					putToMemCache(key, allStates.get(key));
				}
				state = allStates.get(statePath);
			}
		}
		return state;
	}
	
	private HashMap<String, String> getFromMemCache(String key) {
		Logger2.debug("getBuriedFromMemCache :size:" + cache.size());
		return cache.get(key);
	}
	private void putToMemCache(String key, HashMap<String, String> entity) {
		cache.put(key, entity);
	}
	
	public int getCacheSize() {
		int memClassMBytes = ((ActivityManager) ApplicationHolder.getInstance()
				.application.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024;
		// Uses one sixteenth of the app's memory class in bytes. For example, a 256 MB class gives
		// 268435456 / 16 = 16777216.
		int size = memClassMBytes / 16;
		return size;
	}
}
