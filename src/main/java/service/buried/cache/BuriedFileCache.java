/*
 * Reads a JSON asset chosen by a state path and returns it as a map from each top-level key to a
 * map of string pairs. loadBuried builds the asset name with toLowerCaseName and toLowerChar,
 * reads the file whole, and parses it with fastjson.
 */
package service.buried.cache;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import uniform.custom.utils.ApplicationHolder;

public class BuriedFileCache {
	public HashMap<String, HashMap<String, String>> loadBuried(String statePath){
		HashMap<String, HashMap<String, String>> state = null;
		if (!TextUtils.isEmpty(statePath)) { 
			String[] pathArr = statePath.split("_");
			// A path made only of underscores splits into an empty array, so this check keeps
			// pathArr[0] in range.
			if (pathArr.length >= 1) {
				InputStream is = null;
				ByteArrayOutputStream bout = null;
				// The map is created before reading, so a failed open or parse returns an empty or
				// partly filled map. Null comes back only for an empty path.
				state = new HashMap<String, HashMap<String, String>>();
				try {
					// For example, "Home_Main" opens "buried/home.json".
					String assetPath = "buried/" + toLowerCaseName(pathArr[0] + ".json");
					Log.d("BuriedFileCache", "openBuriedFile :" + assetPath);
					is = ApplicationHolder.getInstance().application.getApplicationContext().getAssets().open(assetPath);
					bout = new ByteArrayOutputStream();
					byte[] bytes = new byte[4096];
					int readCount = -1;
					while((readCount = is.read(bytes)) != -1) {
						bout.write(bytes, 0, readCount);
					}
					Map statesMap = JSON.parseObject(new String(bout.toByteArray()), Map.class);
					for (Object key : statesMap.keySet()) {
						// Each top-level value is turned back into text with toString and parsed
						// again, and every inner value is stored as its toString text.
						Map stateMap = JSON.parseObject(statesMap.get(key).toString(), Map.class);
						HashMap<String, String> stateMap1 = new HashMap<String, String>();
						for (Object key1 : stateMap.keySet()) {
							stateMap1.put(key1.toString(), stateMap.get(key1).toString());
						}
						state.put((String) key, stateMap1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if (is != null) {
							is.close();
						}
						if (bout != null) {
							bout.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
						Log.e("BuriedFileCache", "getStates", e);
					}
				}
			}
		}
		return state;
	}
	
	private String toLowerCaseName(String name) {
		char[] chars = name.toCharArray();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < chars.length; i++) {
			sb.append(toLowerChar(chars[i]));
		}
		return sb.toString();
	}
	
	private char toLowerChar(char src) {
		// Only ASCII A to Z (codes 65 to 90) are shifted by 32 to lower case; every other
		// character passes through unchanged.
		if (src<=90 && src>=65) {
			return (char) (src + 32);
		} else {
			return src;
		}
	}
}
