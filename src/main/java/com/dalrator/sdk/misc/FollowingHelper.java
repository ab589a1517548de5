/*
 * Starts a LoginTask for the user's following list and stores followed item ids as Following rows
 * through EngineCore.followingDao.
 */
package com.dalrator.sdk.misc;

import android.content.Context;

import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.engine.broker.request.UserInfoRequest;
import com.dalrator.sdk.ormdb.entities.CoreData.Following;
import com.dalrator.sdk.ui.fragments.SwitchCallback;
import com.dalrator.sdk.ui.module.task.LoginTask;

import java.util.List;

public class FollowingHelper {

    public static void loadFollowing(Context ctx, SwitchCallback callback) {

        UserInfoRequest req = new UserInfoRequest("following", 0, 1);
        LoginTask task = new LoginTask(req, ctx, callback);
        task.execute(new String[0]);
    }


    public static void saveFollowing(List<Long> objs, boolean deleteAll){
        // A null or empty list returns before deleteAll, so an empty result never clears the
        // stored rows.
        if (objs == null) return;
        int size = objs.size();
        if(size == 0) return;

        if (deleteAll) {
            EngineCore.followingDao.deleteAll();
        }

        // Each id is inserted as its own Following with status "followed".
        for (int i=0;i<size; i++) {
            Following following = new Following();
            following.setItemId(objs.get(i));
            following.setStatus("followed");

            EngineCore.followingDao.insert(following);
        }
    }


}
