package com.dalrator.sdk.ui.module.map.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.navi.NaviPara;

/**
 * Hands a route to the installed map app through a "geo:" link to the end point.
 */
public class NaviLauncher {

    public static void startNavigation(NaviPara para, Context context) {
        String point = para.endPoint.latitude + "," + para.endPoint.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + Uri.encode(para.endName) + ")"));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请安装地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    public static void startNavi(NaviPara para, Context context) {
        startNavigation(para, context);
    }
}
