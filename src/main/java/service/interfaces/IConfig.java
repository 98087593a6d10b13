/*
 * Serializable contract for reading settings through a Context: int, string and boolean lookups by
 * string keys, with overloads that take one extra argument. It also gives access to a named
 * SharedPreferences, the default search query and a zip download.
 */
package service.interfaces;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.Serializable;

public interface IConfig extends Serializable {
    String getSearchDefaultQuery(Context realContext);

    Integer getInt(Context realContext, String playerSettedID, String key);

    Integer getInt(Context realContext, String moduleSettings, String isRun, int i);

    SharedPreferences getSp(Context context, String tingshu);

    String getString(Context realContext, String playerSettedID, String key);

    String getString(Context realContext, String moduleSettings, String logo, String Lic);

    Boolean getBoolean(Context realContext, String moduleSettings, String isRun);

    Boolean getBoolean(Context realContext, String moduleSettings, String isRun, boolean b);

    void downloadZip(Context context);
}
