package com.dalrator.sdk.engine;

import com.dalrator.sdk.ormdb.entities.CoreData.Ratings;
import com.dalrator.sdk.ormdb.entities.CoreData.RatingsDao;
import com.dalrator.sdk.tools.DebugLog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ratings of items as the server sent them, kept in the Ratings table.
 */
public class RatingManager {

    /**
     * Newest first.
     */
    public static List<Ratings> loadRatings(Long itemId) {
        return EngineCore.ratingsDao.queryBuilder().where(RatingsDao.Properties.ItemId.eq(itemId))
                .orderDesc(RatingsDao.Properties.CreatedTime).list();
    }

    public static Ratings findRating(Long itemId, Long ratingId) {
        List<Ratings> list = EngineCore.ratingsDao.queryBuilder()
                .where(RatingsDao.Properties.ItemId.eq(itemId), RatingsDao.Properties.RatingId.eq(ratingId))
                .list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * The created time of the newest stored rating, "0" when none is stored.
     */
    public static String queryMaxTime(Long itemId) {
        List<Ratings> list = loadRatings(itemId);
        return list.isEmpty() || list.get(0).getCreatedTime() == null ? "0" : list.get(0).getCreatedTime();
    }

    /**
     * Stores a JSON array of ratings {ratingId, rating, evaluation, createdTime, socialUser};
     * a rating already stored is replaced. Anything else is ignored.
     */
    public static void saveRatings(String ratings, Long itemId) {
        try {
            JSONArray array = new JSONArray(ratings);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                Long ratingId = json.getLong("ratingId");
                Ratings old = findRating(itemId, ratingId);
                if (old != null) {
                    EngineCore.ratingsDao.delete(old);
                }
                EngineCore.ratingsDao.insert(new Ratings(null, ratingId, itemId,
                        (float) json.optDouble("rating", 0), json.optString("evaluation"),
                        json.optString("createdTime"), json.optString("socialUser")));
            }
        } catch (Exception e) {
            DebugLog.log("RatingManager", "ratings not stored: " + e.getMessage());
        }
    }

    /**
     * Stores the one rating the server returned for a sent rating.
     */
    public static void saveRating(String rating, Long itemId) {
        saveRatings("[" + rating + "]", itemId);
    }
}
