package com.dalrator.sdk.engine;

import android.content.Context;

import com.dalrator.sdk.handler.RatingResult;
import com.dalrator.sdk.ui.module.CommentModule;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues the rating actions of CommentModule ("send_rating", "delete_rating") to the server;
 * RequestTask stores or removes the rating and calls the module back.
 */
public class CommentService {

    public static void submitRating(RatingResult result, CommentModule module, Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("item_id", result.getTime());
            data.put("rating", (double) result.getScore());
            data.put("evaluation", result.getComment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queue("send_rating", result.getTime(), data, module);
    }

    /**
     * Asks the server to delete rating ratingId of the item.
     */
    public static void requestItemAction(Long itemId, Long ratingId, CommentModule module, Context context) {
        JSONObject data = new JSONObject();
        try {
            data.put("item_id", itemId);
            data.put("rating_id", ratingId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        queue("delete_rating", itemId.longValue(), data, module);
    }

    private static void queue(String action, long itemId, JSONObject data, CommentModule module) {
        JSONArray message = new JSONArray();
        try {
            message.put(new JSONObject().put("formname", action).put("data", data));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppUtils.removeMessage(AppUtils.createFragmentMessage(message.toString(), 1, itemId, action, module));
    }
}
