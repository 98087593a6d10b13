package server;

import com.alibaba.fastjson.JSONObject;

/**
 * Stands in for the form server forms.example: the hot-patch rule form that the app's patch
 * engine (com.baidu.magirain) asks for at start, and the patch packages that form points at.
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

    /** /xpage/patch/NAME.zip: the files of stubs/data/patches/NAME, zipped. */
    private BackendServer.Reply patch(Call call) throws Exception {
        String name = call.path.substring("/xpage/patch/".length());
        if (!name.endsWith(".zip") || name.contains("/") || name.contains("..")) {
            return null;
        }
        byte[] zip = store.zip("patches/" + name.substring(0, name.length() - 4), "");
        return zip == null ? null : bytes("application/zip", zip);
    }
}
