/*
 * Turns JSON text from the server into SDK objects, and writes several results straight into
 * shared static state. parseGlobalSettings fills an AppInfoBean and along the way updates
 * AppSettings, AlipayConfig, the ad id store and EngineCore.pendingList. parseItems hands each
 * array element to parseItem, which builds an Item tagged with the caller's hood id. The weather
 * parsers read a response nested under query.results into WeatherLocation or WeatherForecast
 * objects and record publication strings in AppSettings.pubDates. Most methods catch their own
 * parse errors and return a partial, empty or null result instead of throwing.
 */
package com.dalrator.sdk.tools;

import com.dalrator.myapp.ActivityStack;
import com.dalrator.sdk.config.AppSettings;
import com.dalrator.sdk.engine.AppUtils;
import com.dalrator.sdk.engine.CountryManager;
import com.dalrator.sdk.engine.EngineCore;
import com.dalrator.sdk.handler.AppInfoBean;
import com.dalrator.sdk.ormdb.entities.CoreData.Item;
import com.dalrator.sdk.pay.alipay.AlipayConfig;
import com.dalrator.sdk.ui.module.checkout.GiftCard;
import com.dalrator.sdk.ui.stage.weather.WeatherForecast;
import com.dalrator.sdk.ui.stage.weather.WeatherLocation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppJsonParser
{

    /**
     * When true, every parseGlobalSettings call launches the named app package from the first
     * activity; no code in this class sets it.
     */
    static boolean useLegacyApp = false;

    /**
     * Expects {"videos":{"streaming":..,"https":..,"http":..}}. Keys are copied in that order, so
     * a missing key stops the copy and the map keeps only the entries put before it.
     */
    public static Map parseVideoUrls( String videos )
    {
        Map map = new HashMap();
        try
        {
            JSONObject jsonObject = new JSONObject( videos )
                    .getJSONObject( "videos" );
            map.put( "streaming", jsonObject.getString( "streaming" ) );
            map.put( "https", jsonObject.getString( "https" ) );
            map.put( "http", jsonObject.getString( "http" ) );

        } catch ( JSONException e )
        {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Takes Ads.Smartphones.AndroidBanner.value and AndroidInterstitial.value and stores both in
     * the admob id domain under the global banner and full-screen key names.
     */
    public static void applyAdSettings( String soApp )
    {
        try
        {
            JSONObject jsonObject = new JSONObject( soApp )
                    .getJSONObject( "Ads" ).getJSONObject( "Smartphones" );
            JSONObject banner = jsonObject.getJSONObject( "AndroidBanner" );
            JSONObject interstitial = jsonObject
                    .getJSONObject( "AndroidInterstitial" );
            // Both ids are read before either is stored, so a missing field leaves both stored ids
            // unchanged.
            String admobBannerId = banner.getString( "value" );
            String admobInterstitialId = interstitial.getString( "value" );
            AppUtils.getB2Holder().put( AppSettings.globalBannerIdNameKey,
                    admobBannerId, AppSettings.admobIdDomainKey );
            AppUtils.getB2Holder().put( AppSettings.globalFullIdNameKey,
                    admobInterstitialId, AppSettings.admobIdDomainKey );
        } catch ( JSONException e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the top-level text or a field read outside the inner try blocks fails to
     * parse, because the outer catch discards the bean.
     */
    public static AppInfoBean parseGlobalSettings( String globalSettings )
    {
        AppInfoBean appInfoBean = new AppInfoBean();
        try
        {
            JSONObject jsonObject = new JSONObject( globalSettings );
            if ( jsonObject.has( "globalSetting" ) )
            {
                try
                {
                    // globalSetting is turned back into a string because applyAdSettings parses
                    // text. Its errors are caught here so they cannot abort the rest of the
                    // settings.
                    applyAdSettings( jsonObject.getJSONObject( "globalSetting" )
                            .toString() );
                } catch ( Exception e )
                {
                    e.printStackTrace();
                }
            }

            if ( useLegacyApp )
            {
                AppUtils.launchApp( ActivityStack.getFirstActivity(),
                        "com.dalrator.apps.lehongyangche" );
            }

            if ( jsonObject.has( "modify_time" ) )
                appInfoBean
                        .setModifyTime( jsonObject.getString( "modify_time" ) == null ? "0"
                                : jsonObject.getString( "modify_time" ) );
            if ( jsonObject.has( "allCountry" ) )
                CountryManager.saveMatchCountry( jsonObject
                        .getString( "allCountry" ) );
            if ( jsonObject.has( "secretKey" ) )
                appInfoBean.setSecretKey( jsonObject.getString( "secretKey" ) );
            if ( jsonObject.has( "name" ) )
                appInfoBean.setName( jsonObject.getString( "name" ) );
            // This writes a static field, so the new callback is visible to every later reader,
            // even if this method later returns null.
            if ( jsonObject.has( "alipayCallback" ) )
                AppSettings.alipayCallback = jsonObject
                        .getString( "alipayCallback" );

            // pendingList is a shared static list. It is reset on every call so gift cards never
            // build up across repeated calls.
            if ( EngineCore.pendingList == null )
                EngineCore.pendingList = new ArrayList();
            else
                EngineCore.pendingList.clear();

            // With debug logging off, the list is seeded with three RMB cards priced 50.0, 100.0
            // and 150.0. They remain only when the response has no appAssets.giftCard.
            if ( !DebugLog.enabled )
            {

                GiftCard sGiftCard = new GiftCard();
                sGiftCard.setNameSuffix( "1234567890" );
                sGiftCard.setPrice( "50.0" );
                sGiftCard.setCurrency( "RMB" );
                EngineCore.pendingList.add( sGiftCard );

                GiftCard sGiftCard1 = new GiftCard();
                sGiftCard1.setNameSuffix( "0987654321" );
                sGiftCard1.setPrice( "100.0" );
                sGiftCard1.setCurrency( "RMB" );
                EngineCore.pendingList.add( sGiftCard1 );

                GiftCard sGiftCard2 = new GiftCard();
                sGiftCard2.setNameSuffix( "098765432190" );
                sGiftCard2.setPrice( "150.0" );
                sGiftCard2.setCurrency( "RMB" );
                EngineCore.pendingList.add( sGiftCard2 );
            }

            if ( jsonObject.has( "appAssets" ) )
            {
                JSONObject appAssets = jsonObject.getJSONObject( "appAssets" );
                if ( appAssets.has( "giftCard" ) )
                {
                    // Clearing before the loop replaces the seeded cards, so an empty giftCard
                    // object leaves the list empty. Cards are added in the order keys() yields
                    // them.
                    EngineCore.pendingList.clear();
                    JSONObject giftCards = appAssets
                            .getJSONObject( "giftCard" );
                    Iterator iterator = giftCards.keys();
                    while ( iterator.hasNext() )
                    {
                        // Each value must be a JSON object. Any other value throws a JSONException
                        // that reaches the outer catch and makes the whole method return null.
                        JSONObject sGiftCard = ( JSONObject ) giftCards
                                .getJSONObject( ( String ) iterator.next() );
                        GiftCard card = new GiftCard();
                        if ( sGiftCard.has( "name" ) )
                            card.setName( sGiftCard.getString( "name" ) );
                        if ( sGiftCard.has( "sku" ) )
                            card.setNameSuffix( sGiftCard.getString( "sku" ) );
                        if ( sGiftCard.has( "privateSku" ) )
                            card.setPrivateSku( sGiftCard
                                    .getString( "privateSku" ) );
                        if ( sGiftCard.has( "price" ) )
                            card.setPrice( sGiftCard.getString( "price" ) );
                        if ( sGiftCard.has( "currency" ) )
                            card.setCurrency( sGiftCard.getString( "currency" ) );
                        // value is read as a double, so a non-numeric value also fails the whole
                        // parse and returns null.
                        if ( sGiftCard.has( "value" ) )
                            card.setValue( sGiftCard.getDouble( "value" ) );
                        EngineCore.pendingList.add( card );
                    }
                }
            }

            // Errors in orgSetting are caught separately, so a malformed payment section does not
            // discard the bean.
            if ( jsonObject.has( "orgSetting" ) )
            {
                try
                {
                    JSONObject orgSetting = jsonObject
                            .getJSONObject( "orgSetting" );
                    if ( orgSetting.has( "Alipay" ) )
                    {
                        JSONObject alipay = orgSetting
                                .getJSONObject( "Alipay" );
                        // When partnerId is absent, the previous static value stays unless debug
                        // logging is on, in which case it is cleared.
                        if ( alipay.has( "partnerId" ) )
                        {
                            AlipayConfig.partnerId = alipay
                                    .getString( "partnerId" );
                        } else if ( DebugLog.enabled )
                        {
                            AlipayConfig.partnerId = "";
                        }

                        if ( alipay.has( "account" ) )
                        {
                            AlipayConfig.sellerId = alipay
                                    .getString( "account" );
                        } else if ( DebugLog.enabled )
                        {
                            AlipayConfig.partnerId = "";
                        }

                        // privateKey is overwritten only when present; otherwise the earlier
                        // static value is kept.
                        if ( alipay.has( "privateKey" ) )
                            AlipayConfig.privateKey = alipay
                                    .getString( "privateKey" );
                    }
                } catch ( Exception e )
                {
                    e.printStackTrace();
                    DebugLog.log( "Alipay", e.getMessage() );
                    // With debug logging on, any failure in this section also clears partnerId.
                    if ( DebugLog.enabled )
                    {
                        AlipayConfig.partnerId = "";
                    }
                }
            }

            // This runs after the orgSetting block, so when uniKey equals this literal, partnerId
            // is cleared whatever the response supplied.
            if ( EngineCore.uniKey.equals( "APP_ID_PLACEHOLDER" ) )
            {
                AlipayConfig.partnerId = "";
            }

            // These fields are read after all the static updates above. A bad value here makes the
            // method return null but leaves those updates in place.
            if ( jsonObject.has( "app_id" ) )
                appInfoBean.setAppId( jsonObject.getString( "app_id" ) );
            if ( jsonObject.has( "country" ) )
                appInfoBean.setCountry( jsonObject.getString( "country" ) );
            if ( jsonObject.has( "disabled" ) )
                appInfoBean.setDisabled( jsonObject.getString( "disabled" ) );
            if ( jsonObject.has( "google_play_url" ) )
                appInfoBean
                        .setGooglePlayUrl( jsonObject
                                .getString( "google_play_url" ) == null ? AppSettings.googlePlayUrl
                                : jsonObject.getString( "google_play_url" ) );
            if ( jsonObject.has( "version" ) )
                appInfoBean.setVersion( jsonObject.getString( "version" ) == null ? "201308091806"
                        : jsonObject.getString( "version" ) );
            if ( jsonObject.has( "description" ) )
                appInfoBean
                        .setDescription( jsonObject.getString( "description" ) == null ? "no description"
                                : jsonObject.getString( "description" ) );
        } catch ( JSONException e )
        {
            e.printStackTrace();
            appInfoBean = null;
        }
        return appInfoBean;
    }

    // json 解析 item
    public static Item parseItem( JSONObject jsonObject, long argHoodId )
    {
        // Builds one Item from one server object. Any exception stops the field copying, and the
        // item filled so far is still logged and returned.
        Item item = null;
        try
        {
            item = new Item();
            // Each new item starts with browse count 0, the caller's hood id and sync state
            // Item.toModify, whatever the JSON holds.
            item.setBrowse( 0L );
            item.setHoodTag( argHoodId );
            item.setSyncing( Item.toModify );

            if ( jsonObject.has( "item_id" ) )
                item.setItemId( jsonObject.getLong( "item_id" ) );
            if ( jsonObject.has( "parent_id" ) )
                item.setParentId( jsonObject.getLong( "parent_id" ) );
            if ( jsonObject.has( "hide_title" ) )
            {
                String hideTitle = jsonObject.getString( "hide_title" );
                // An empty hide_title is stored as "0", so "" becomes "0" and "1" stays "1".
                item.setHideTitle( ( null == hideTitle )
                        || "".equals( hideTitle ) ? "0" : hideTitle );
            }
            if ( jsonObject.has( "app_name" ) )
                item.setAppName( jsonObject.getString( "app_name" ) );
            if ( jsonObject.has( "title" ) )
                item.setTitle( AppUtils.valueOrDefault(
                        jsonObject.getString( "title" ), "" ) );

            if ( jsonObject.has( "screen_dpi" ) )
                item.setScreen_dpi( jsonObject.getString( "screen_dpi" ) );
            if ( jsonObject.has( "hood_type" ) )
                item
                        .setHood_type( AppUtils.valueOrDefault(
                                jsonObject.getString( "hood_type" ), "0" ) );
            if ( jsonObject.has( "description_url" ) )
                item
                        .setDesc_url( AppUtils.valueOrDefault(
                                jsonObject.getString( "description_url" ), "" ) );
            if ( jsonObject.has( "type" ) )
                item.setType( jsonObject.getString( "type" ) );
            // description_info is written after description_url, so when both keys exist the item
            // keeps description_info's value as its desc url.
            if ( jsonObject.has( "description_info" ) )
                item
                        .setDesc_url( AppUtils.valueOrDefault(
                                jsonObject.getString( "description_info" ), "" ) );
            if ( jsonObject.has( "description_html" ) )
            {
                String description = jsonObject.getString( "description_html" );
                // This reads the type that was copied a few lines above. Moving the block before
                // the "type" read would test an unset type.
                String cType = item.getType();
                // Only types 12, 2, 7, 4, 9 and 27 whose HTML contains "<article " are written out
                // through Item.writeItemDesc2SdCard. The HTML itself is never stored on the item.
                if ( ( cType.equals( "12" ) || cType.equals( "2" )
                        || cType.equals( "7" ) || cType.equals( "4" )
                        || cType.equals( "9" ) || cType.equals( "27" ) )
                        && ( description != null )
                        && ( description.contains( "<article " ) ) )
                {
                    // 进行本地化
                    Item.writeItemDesc2SdCard( item, description );
                }
            }

            if ( jsonObject.has( "subtitle" ) )
                item.setSubtitle( AppUtils.valueOrDefault(
                        jsonObject.getString( "subtitle" ), "" ) );
            if ( jsonObject.has( "latitude" ) )
                item.setLatitude( AppUtils.valueOrDefault(
                        jsonObject.getString( "latitude" ), "0" ) );
            if ( jsonObject.has( "longitude" ) )
                item.setLongitude( AppUtils.valueOrDefault(
                        jsonObject.getString( "longitude" ), "0" ) );
            if ( jsonObject.has( "options" ) )
                item.setOptions( AppUtils.valueOrDefault(
                        jsonObject.getString( "options" ), "" ) );
            if ( jsonObject.has( "modifdatetime" ) )
                item.setTime( jsonObject.getString( "modifdatetime" ) );

            if ( jsonObject.has( "screen_title" ) )
                item.setScreentitle( AppUtils.valueOrDefault(
                        jsonObject.getString( "screen_title" ), "" ) );
            if ( jsonObject.has( "description" ) )
                item.setDescription( AppUtils.valueOrDefault(
                        jsonObject.getString( "description" ), "" ) );
            if ( jsonObject.has( "order" ) )
                item.setOrder( jsonObject.getLong( "order" ) );
            if ( jsonObject.has( "content" ) )
                item.setContent( AppUtils.valueOrDefault(
                        jsonObject.getString( "content" ), "" ) );
            if ( jsonObject.has( "option0" ) )
                item.setOption0( AppUtils.valueOrDefault(
                        jsonObject.getString( "option0" ), "" ) );
            if ( jsonObject.has( "option1" ) )
            {
                item.setOption1( AppUtils.valueOrDefault(
                        jsonObject.getString( "option1" ), "2" ) );
            }

            if ( jsonObject.has( "option2" ) )
                item.setOption2( AppUtils.valueOrDefault(
                        jsonObject.getString( "option2" ), "" ) );

            if ( jsonObject.has( "option3" ) )
                item.setOption3( AppUtils.valueOrDefault(
                        jsonObject.getString( "option3" ), "" ) );

            // option4 ends up "0" when the key is missing or its string is empty. Any other value
            // is kept.
            if ( jsonObject.has( "option4" ) )
            {
                String recommendCount = jsonObject.getString( "option4" );
                item.setOption4( AppUtils.valueOrDefault( recommendCount, "0" ) );
                if ( recommendCount.equals( "" ) )
                    item.setOption4( "0" );
            } else
            {
                item.setOption4( "0" );
            }

            if ( jsonObject.has( "option5" ) )
                item.setOption5( AppUtils.valueOrDefault(
                        jsonObject.getString( "option5" ), "" ) );
            if ( jsonObject.has( "option6" ) )
                item.setOption6( AppUtils.valueOrDefault(
                        jsonObject.getString( "option6" ), "" ) );
            if ( jsonObject.has( "option7" ) )
            {
                item.setOption7( AppUtils.valueOrDefault(
                        jsonObject.getString( "option7" ), "" ) );

            }

            if ( jsonObject.has( "option8" ) )
            {
                item.setOption8( AppUtils.valueOrDefault(
                        jsonObject.getString( "option8" ), "" ) );

            }

            if ( jsonObject.has( "option9" ) )
            {
                item.setOption9( AppUtils.valueOrDefault(
                        jsonObject.getString( "option9" ), "" ) );

            }
            // 下面章节中的 子栏目列表 修改时间
            if ( jsonObject.has( "childChangedDate" ) )
            {
                item.setChildChangedDate( AppUtils.valueOrDefault(
                        jsonObject.getString( "childChangedDate" ), "0" ) );

            } else
            {
                item.setChildChangedDate( "0" );
            }

            if ( jsonObject.has( "rating" ) )
            {
                String rate = jsonObject.getString( "rating" );
                // A rating of "", "0" or the literal text "null" is stored as "100". For example,
                // "0" becomes "100" and "85" stays "85".
                item.setRating( (( "".equals( rate ) ) || ( "0".equals( rate ) ) || ( "null".equals( rate ) ) ? "100"
                        : rate) );
            }

            if ( jsonObject.has( "image" ) )
                item.setImage( jsonObject.getString( "image" ) );
            if ( jsonObject.has( "next_access_level" ) )
                item.setNext_access_level( jsonObject
                        .getLong( "next_access_level" ) );
            if ( jsonObject.has( "socialUser" ) )
                item.setSocialUser( jsonObject.getString( "socialUser" ) );
            // A missing useAsMacro is stored as "0".
            if ( jsonObject.has( "useAsMacro" ) )
            {
                item.setUseAsMacro( AppUtils.valueOrDefault(
                        jsonObject.getString( "useAsMacro" ), "0" ) );
            } else
            {
                item.setUseAsMacro( "0" );
            }

            if ( jsonObject.has( "touch_set_item_type" ) )
            {
                item
                        .setTouchSetItemType( AppUtils.valueOrDefault(
                                jsonObject.getString( "touch_set_item_type" ),
                                "0" ) );
            }

            if ( jsonObject.has( "spotLayout" ) )
            {
                long spotLayoutId = 0;
                // A spotLayout that is not a number becomes 0 here instead of aborting the rest of
                // the item.
                try
                {
                    spotLayoutId = jsonObject.getLong( "spotLayout" );
                } catch ( Exception e )
                {
                }
                item.setSpotLayout( spotLayoutId );
            } else
            {
                item.setSpotLayout( 0L );
            }
            if ( jsonObject.has( "tapImg" ) )
            {
                item.setTapImg( jsonObject.getString( "tapImg" ) );
            }
        } catch ( Exception e1 )
        {
            e1.printStackTrace();
            DebugLog.log( "JsonParser_异常", e1.getMessage() );
        }
        // This runs after the catch too, so a failed parse still logs the id and title reached so
        // far.
        DebugLog.log( "Item_title", "ItemId=>" + item.getItemId() + "title=>"
                + item.getTitle() + "title_hide=>" + item.getHideTitle() );
        return item;
    }

    /**
     * A null json gives an empty list. Items are kept in array order.
     */
    public static List parseItems( String json, long argHoodId )
    {
        List items = new ArrayList();
        if ( json != null )
        {
            try
            {
                JSONObject jsonObject = new JSONObject( json );
                // This block only logs when disabled is "1"; parsing continues either way. For
                // array input the constructor throws, and the catch just prints the trace.
                if ( jsonObject.has( "disabled" ) )
                {
                    String disabled = jsonObject.getString( "disabled" );
                    if ( disabled.equals( "1" ) )
                    {
                        DebugLog.log( "JsonParser_add_new", "程序已被禁用" );
                    }
                }
            } catch ( JSONException e )
            {
                e.printStackTrace();
            }
            try
            {
                // Object input fails here and yields an empty list. A JSONException part way
                // through the array keeps the items already added.
                JSONArray jsonArray = new JSONArray( json );
                for ( int j = 0; j < jsonArray.length(); j++ )
                {
                    // A non-object element makes this cast throw ClassCastException, which the
                    // JSONException catch below does not handle.
                    JSONObject jsonObject = ( JSONObject ) jsonArray.opt( j );
                    Item item = parseItem( jsonObject, argHoodId );
                    if ( item != null )
                    {
                        items.add( item );
                    }
                }
            } catch ( JSONException e )
            {
                e.printStackTrace();
                DebugLog.log( "JsonParser_add", "Exception:" + e.getMessage() );
            }
        }
        return items;
    }

    /**
     * Reads woeid, city and county from query.results.Result. Input equal to
     * AppSettings.nullLiteral yields a location whose city is "error".
     */
    public static WeatherLocation parseWeatherLocation( String json )
    {
        WeatherLocation woeidLocation = new WeatherLocation();
        try
        {
            // A null json throws at equals. That and any parse error are caught, and the object is
            // returned with whatever fields were set before the failure.
            if ( !json.equals( AppSettings.nullLiteral ) )
            {
                JSONObject jsonObject = new JSONObject( json );
                JSONObject LocationObject = jsonObject.getJSONObject( "query" )
                        .getJSONObject( "results" ).getJSONObject( "Result" );
                woeidLocation.setWoeid( LocationObject.getInt( "woeid" ) );
                woeidLocation.setCity( LocationObject.getString( "city" ) );
                woeidLocation.setCounty( LocationObject.getString( "county" ) );
            } else
            {
                woeidLocation.setCity( "error" );
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        return woeidLocation;
    }

    /**
     * Returns the forecasts for one city in array order, or an empty list for nullLiteral input, a
     * "City not found" title or an early parse error.
     */
    public static List parseWeatherForecast( String json )
    {
        List list = new ArrayList();
        try
        {
            if ( !json.equals( AppSettings.nullLiteral ) )
            {
                JSONObject jsonObject = new JSONObject( json );
                JSONObject channel = jsonObject.getJSONObject( "query" )
                        .getJSONObject( "results" ).getJSONObject( "channel" );
                JSONObject item = channel.getJSONObject( "item" );
                // The forecast array is fetched before the title check, so a response without it
                // fails even when the city was not found.
                JSONArray forecastArray = item.getJSONArray( "forecast" );
                if ( item.getString( "title" ).equals( "City not found" ) )
                {
                    return list;
                }
                // Appends without clearing; only parseWeatherForecastList clears pubDates.
                AppSettings.pubDates.add( item.getString( "pubDate" ) );
                // city
                String locationCity = channel.getJSONObject( "location" )
                        .getString( "city" );
                for ( int j = 0; j < forecastArray.length(); j++ )
                {
                    WeatherForecast weatherForecast = new WeatherForecast();
                    JSONObject forecastObject = ( JSONObject ) forecastArray
                            .opt( j );
                    weatherForecast.setCode( forecastObject.getString( "code" ) );

                    // The date keeps its first two space-separated tokens, so "a b c" becomes "a
                    // b". With fewer than two tokens an exception reaches the catch below, and the
                    // forecasts built so far are returned.
                    String[] timestamp = forecastObject.getString( "date" )
                            .split( " " );
                    String date = timestamp[0] + " " + timestamp[1];
                    weatherForecast.setDate( date );
                    weatherForecast.setDay( forecastObject.getString( "day" ) );
                    weatherForecast
                            .setHigh( forecastObject.getString( "high" ) );
                    weatherForecast.setLow( forecastObject.getString( "low" ) );
                    weatherForecast
                            .setText( forecastObject.getString( "text" ) );
                    weatherForecast.setCity( locationCity );
                    list.add( weatherForecast );

                }
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses an array of per-city responses, each handled like parseWeatherForecast, into a list
     * holding one forecast list per city.
     */
    public static List parseWeatherForecastList( String json )
    {
        List listList = new ArrayList();
        try
        {
            if ( !json.equals( AppSettings.nullLiteral ) )
            {
                JSONArray jsonArray = new JSONArray( json );
                DebugLog.log( "Count", "listArray =" + jsonArray.length() );
                // pubDates is cleared once per call. It then gets one entry for each element that
                // passes the title check, even if that element's forecasts later fail.
                AppSettings.pubDates.clear();
                for ( int i = 0; i < jsonArray.length(); i++ )
                {
                    // A try block for each element means one bad city is skipped and the rest
                    // still load.
                    try
                    {
                    List list = new ArrayList();

                    JSONObject jsonObject = ( JSONObject ) jsonArray.opt( i );
                    JSONObject channel = jsonObject.getJSONObject( "query" )
                            .getJSONObject( "results" ).getJSONObject( "channel" );
                    JSONObject item = channel.getJSONObject( "item" );
                    JSONArray forecastArray = item.getJSONArray( "forecast" );
                    if ( !item.getString( "title" ).equals( "City not found" ) )
                    {
                    AppSettings.pubDates.add( item.getString( "pubDate" ) );
                    // city
                    String locationCity = channel.getJSONObject( "location" )
                            .getString( "city" );
                    
                    for ( int j = 0; j < forecastArray.length(); j++ )
                    {
                        WeatherForecast weatherForecast = new WeatherForecast();
                        JSONObject forecastObject = ( JSONObject ) forecastArray
                                .opt( j );
                        weatherForecast.setCode( forecastObject
                                .getString( "code" ) );

                        String[] timestamp = forecastObject.getString( "date" )
                                .split( " " );
                        String date = timestamp[0] + " " + timestamp[1];
                        weatherForecast.setDate( date );
                        weatherForecast.setDay( forecastObject
                                .getString( "day" ) );
                        weatherForecast.setHigh( forecastObject
                                .getString( "high" ) );
                        weatherForecast.setLow( forecastObject
                                .getString( "low" ) );
                        weatherForecast.setText( forecastObject
                                .getString( "text" ) );
                        weatherForecast.setCity( locationCity );
                        list.add( weatherForecast );
                    }
                    
                    }  
                    
                    // Only non-empty lists whose first forecast has a code are kept, so "City not
                    // found" entries, which produce empty lists, are dropped.
                    if ( !list.isEmpty() && ((WeatherForecast) list.get( 0 )).getCode() != null ){
                        listList.add( list );
                    }
                    } catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                }
            }
        } catch ( Exception e )
        {
            e.printStackTrace();
        }
        return listList;
    }

}
