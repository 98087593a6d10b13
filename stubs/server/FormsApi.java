package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for the form server forms.example: the hot-patch rule form that the app's patch
 * engine (com.baidu.magirain) asks for at start, and the patch packages that form points at, with
 * the code of their fix classes.
 */
class FormsApi extends Api {

    FormsApi(Store store) {
        super(store);
        on("/xpage/form/getform", this::getForm);
        under("/xpage/patch/", this::patch);
    }

    /** The form named by id, as {"data":{"form_data":{...}}}. */
    private BackendServer.Reply getForm(Call call) {
        String id = call.param("id", "");
        JSONObject form = store.forms.getJSONObject(id);
        if (form == null) {
            return fail(404, "no form " + id);
        }
        JSONObject data = new JSONObject(true);
        data.put("form_data", form);
        return ok(data);
    }

    /**
     * /xpage/patch/NAME.zip: its rules (stubs/data/patches/NAME/patch.json) and, as patch.dex, the
     * compiled fix classes they name (stubs/patch), zipped.
     */
    private BackendServer.Reply patch(Call call) throws Exception {
        String name = call.path.substring("/xpage/patch/".length());
        if (!name.endsWith(".zip") || name.contains("/") || name.contains("..")) {
            return null;
        }
        String rules = store.read("patches/" + name.substring(0, name.length() - 4) + "/patch.json");
        if (rules == null) {
            return null;
        }
        ByteArrayOutputStream code = new ByteArrayOutputStream();
        JSONArray methods = JSON.parseObject(rules).getJSONArray("package_method_list");
        for (int i = 0; i < methods.size(); i++) {
            String fix = methods.getJSONObject(i).getString("fix_class_path").replace('.', '/') + ".class";
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(fix)) {
                code.write(in.readAllBytes());
            }
        }
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        entries.put("patch.json", rules.getBytes("UTF-8"));
        entries.put("patch.dex", code.toByteArray());
        return bytes("application/zip", Store.zip(entries));
    }
}
