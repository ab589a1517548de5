package com.dalrator.sdk.engine;

import android.content.Context;

import com.dalrator.sdk.ormdb.entities.CoreData.Favorite;
import com.dalrator.sdk.ormdb.entities.CoreData.FavoriteDao;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.ormdb.entities.CoreData.ItemDao;
import com.dalrator.sdk.ormdb.entities.CoreData.VarSetting;
import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.ui.module.homewatch.DismissListener;
import com.dalrator.sdk.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Favorites of the user, kept in the Favorite table.
 * <p>
 * Adding or cancelling queues a "addfavorite"/"deletefavorite" message to the server (postUrl);
 * RequestTask stores the favorite once the server answers with its id (saveFavorite), or drops it
 * once the server confirms the deletion (removeFavorite). A favorite row keeps the page type to
 * open it with (type) and the list it belongs to, such as "picture" or "goods" (data).
 */
public class FavoriteManager {

    // set when the favorites list opens a picture, so ItemDetailModule shows the local favorites
    public static boolean favoritesLoaded = false;

    public static void addFavorite(Item item, Context context, int type, DismissListener listener, String list) {
        if (item == null) {
            return;
        }
        queueAction("addfavorite", item.getItemId(), null, type, listener, list);
    }

    /**
     * Marks the favorite as being deleted and asks the server to delete it.
     */
    public static void cancelFavorite(Favorite favorite, Context context, DismissListener listener, String list) {
        if (favorite == null) {
            return;
        }
        favorite.setIsDeleting(Favorite.isDeleting_Yes);
        EngineCore.favoriteDao.update(favorite);
        int type = 0;
        try {
            type = Integer.parseInt(favorite.getType());
        } catch (Exception e) {
        }
        queueAction("deletefavorite", favorite.getItemId(), favorite.getFavoriteId(), type, listener, list);
    }

    private static void queueAction(String action, Long itemId, String favoriteId, int type,
                                    DismissListener listener, String list) {
        JSONArray message = new JSONArray();
        try {
            JSONObject data = new JSONObject();
            data.put("item_id", itemId);
            if (favoriteId != null) {
                data.put("favorite_id", favoriteId);
            }
            JSONObject form = new JSONObject();
            form.put("formname", action);
            form.put("data", data);
            message.put(form);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLog.log("FavoriteManager", action + " " + message);
        AppUtils.removeMessage(AppUtils.createTypedMessage(message.toString(), 1, itemId.longValue(),
                action, type, listener, list));
    }

    /**
     * Stores the favorite the server accepted under favoriteId.
     */
    public static void saveFavorite(Long itemId, String favoriteId, String list, int type) {
        Favorite favorite = findFavorite(itemId);
        if (favorite == null) {
            Item item = findItem(itemId);
            favorite = new Favorite(null, favoriteId, itemId, String.valueOf(type),
                    item == null ? null : item.getTitle(), list, Favorite.isDeleting_No);
            EngineCore.favoriteDao.insert(favorite);
        } else {
            favorite.setFavoriteId(favoriteId);
            favorite.setIsDeleting(Favorite.isDeleting_No);
            EngineCore.favoriteDao.update(favorite);
        }
    }

    public static void removeFavorite(Long itemId) {
        List<Favorite> favorites = EngineCore.favoriteDao.queryBuilder()
                .where(FavoriteDao.Properties.ItemId.eq(itemId)).list();
        for (Favorite favorite : favorites) {
            EngineCore.favoriteDao.delete(favorite);
        }
    }

    /**
     * The favorite of the item, also while its deletion is pending; null if none.
     */
    public static Favorite findFavorite(Long itemId) {
        List<Favorite> favorites = EngineCore.favoriteDao.queryBuilder()
                .where(FavoriteDao.Properties.ItemId.eq(itemId)).list();
        return favorites.isEmpty() ? null : favorites.get(0);
    }

    public static Favorite getFavorite(Long itemId) {
        return findFavorite(itemId);
    }

    public static boolean isFavorite(Long itemId) {
        Favorite favorite = findFavorite(itemId);
        return favorite != null && !Favorite.isDeleting_Yes.equals(favorite.getIsDeleting());
    }

    public static Item findItem(Long itemId) {
        List<Item> items = EngineCore.itemDao.queryBuilder()
                .where(ItemDao.Properties.ItemId.eq(itemId)).list();
        return items.isEmpty() ? null : items.get(0);
    }

    /**
     * The favorites of one list, oldest first, without those being deleted.
     */
    public static List<Favorite> getFavoriteEntries(String list) {
        List<Favorite> result = new ArrayList<Favorite>();
        List<Favorite> favorites = EngineCore.favoriteDao.queryBuilder()
                .where(FavoriteDao.Properties.Data.eq(list)).orderAsc(FavoriteDao.Properties.Id).list();
        for (Favorite favorite : favorites) {
            if (!Favorite.isDeleting_Yes.equals(favorite.getIsDeleting())) {
                result.add(favorite);
            }
        }
        return result;
    }

    /**
     * The stored items of one list's favorites; favorites whose item is not stored are left out.
     */
    public static List<Item> getFavoriteItems(String list) {
        List<Item> items = new ArrayList<Item>();
        for (Favorite favorite : getFavoriteEntries(list)) {
            Item item = findItem(favorite.getItemId());
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Opens the page of a favorite.
     */
    public static void sendAction(Context context, int type, Long itemId, Long parentId, String theme,
                                  Long spotLayout) {
        AppUtils.openItemActivity(itemId, parentId, type, theme, spotLayout, EngineCore.prefs, context);
    }

    /**
     * Takes the logged-in user from the cached user info, so AppUtils.matchesCurrentKey can tell
     * the user's own posts and ratings.
     */
    public static void refreshUserId() {
        VarSetting v = AppUtils.getB2Holder().getSetting("userInformation_name", "userInformation_domain");
        UserInfo userInfo = v == null ? null : UserInfo.parseUserInfo(v.getValue());
        if (userInfo == null) {
            clearUserName();
        } else {
            EngineState.currentKey = userInfo.getSocialId() + "-" + userInfo.getProvider();
        }
    }

    public static void loadUserName() {
        refreshUserId();
    }

    public static void refreshUserName() {
        refreshUserId();
    }

    public static void clearUserName() {
        EngineState.currentKey = "";
    }
}
