package com.dalrator.sdk.engine;

import com.dalrator.sdk.handler.FormData;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ui.module.dazibao.DazibaoModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The requests of the dazibao (bulletin board): a new post and the deletion of a post.
 */
public class DazibaoRequests {

    /**
     * [{"formname":"posting_dazibao","data":{item_id, parent_id, title, content, type, portal,
     * image}}]; item_id is 0 for a new post, parent_id the board.
     */
    public static JSONArray buildReplyRequest(FormData form, Item item) {
        JSONArray request = new JSONArray();
        try {
            JSONObject data = new JSONObject();
            data.put("item_id", item.getItemId());
            data.put("parent_id", item.getParentId());
            data.put("title", form.getTitle());
            data.put("content", form.getContent());
            data.put("type", form.getType());
            data.put("portal", form.getPortal());
            data.put("image", form.getImageKey());
            request.put(new JSONObject().put("formname", "posting_dazibao").put("data", data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * Queues the deletion of post itemId; RequestTask deletes the returned ids locally and
     * refreshes the module.
     */
    public static void deleteDazibao(Long itemId, DazibaoModule module) {
        JSONArray request = new JSONArray();
        try {
            request.put(new JSONObject().put("formname", "delete_dazibao")
                    .put("data", new JSONObject().put("item_id", itemId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.removeMessage(AppUtils.createModuleMessage(request.toString(), 1, itemId.longValue(),
                "delete_dazibao", module));
    }
}
