/*
 * Builds signed GET requests to a business-search web API and turns its JSON business list into
 * Business objects. buildQueryString calls sign over the same parameter map and puts appkey and
 * sign before the raw pairs. httpGet sends that query, URL-encoded as UTF-8, and returns the body
 * as text, possibly partial or empty on failure. parseBusinesses reads a JSON array text of
 * business objects into Business and Deal instances; DianpingModule passes it the businesses value
 * taken from a response. Every map key and value must be a String, since each one is cast.
 */
package com.dalrator.sdk.tools.dianping;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.util.URIUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianpingApi {
    /**
     * Output order is appkey, sign, then the map's own iteration order, which for a HashMap is
     * unspecified; the signature does not depend on it because sign sorts the keys itself. Values
     * go in raw here and are encoded later in httpGet, e.g. appKey "k" and {format=json} give
     * "appkey=k&sign=<40 hex chars>&format=json".
     */
    public static String buildQueryString(String appKey, String partnerKey, Map paramMap) {
	String sign = sign(appKey, partnerKey, paramMap);
	StringBuilder queryString = new StringBuilder();
	queryString.append("appkey=").append(appKey).append("&sign=").append(sign);
		for(Iterator iterator = paramMap.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			queryString.append('&').append((String)entry.getKey()).append('=').append((String)entry.getValue());
		}
		return queryString.toString();
    }
    
    
    /**
     * Returns the body with every line followed by the platform line separator, so the result ends
     * with one even when the body has no trailing newline. The status code returned by
     * executeMethod is ignored, so any response body is returned alike.
     */
    public static String httpGet(String baseUrl, String appKey, String partnerKey, Map paramMap) {
		String queryString = buildQueryString(appKey, partnerKey, paramMap);
		StringBuffer buffer = new StringBuffer();
		HttpClientParams params = new HttpClientParams();
		// Limits only the wait, in milliseconds, for a connection from the connection manager; it
		// is neither a connect nor a read timeout.
		params.setConnectionManagerTimeout(1000L);
        
        final HttpClient client = new HttpClient(params);
        HttpMethod httpGet = new GetMethod(baseUrl);
        
        try {
        	// encodeQuery percent-encodes characters not allowed in a query, such as non-ASCII
        	// parameter values, as UTF-8, while & and = stay as separators.
        	if (queryString != null && !queryString.isEmpty())
        		httpGet.setQueryString(URIUtil.encodeQuery(queryString, "UTF-8"));
    			
    		client.executeMethod(httpGet);
    		InputStream inputStream = httpGet.getResponseBodyAsStream();
    		BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    		
    		String str;
            // readLine strips each line terminator, and the loop then appends the system separator
            // in its place.
            while ((str = br.readLine()) != null) {
            	buffer.append(str).append(System.getProperty("line.separator"));
            }
            br.close();
        
		} catch (URIException e) {
			// whatever was read so far is returned
		} catch (IOException e) {
			// whatever was read so far is returned
		} finally {
			// Runs on every path, including after an exception, so the connection is handed back
			// to the client.
			httpGet.releaseConnection();
		}
        
        return buffer.toString();
    }
	
    // Upper-case hex SHA-1 of appKey, the key/value pairs sorted by key, and partnerKey
    public static String sign(String appKey, String partnerKey, Map paramMap) {
	// Sorting the keys makes the signature independent of the map's iteration order. Example:
	// appKey "A", map {limit=1, city=X} and partnerKey "P" sign the string "AcityXlimit1P".
	String[] keys = (String[]) paramMap.keySet().toArray(new String[0]);
	Arrays.sort(keys);
	StringBuilder bodyBuilder = new StringBuilder();
	bodyBuilder.append(appKey);
	String[] sortedKeys = keys; 
	int keyCount = sortedKeys.length; 
	for (int index = 0; index < keyCount; index++) {
	    String key = sortedKeys[index];
	    // Key and value are joined with no separator; a null value appends the text "null".
	    bodyBuilder.append(key).append((String)paramMap.get(key));
	}
	bodyBuilder.append(partnerKey);
	// DigestUtils.sha gives the 20-byte SHA-1 digest, which encodeHex turns into 40 lowercase hex
	// characters that are then upper-cased.
	String sign = new String(Hex.encodeHex(DigestUtils.sha(bodyBuilder.toString()))).toUpperCase();
	return sign;
    }
    
    /**
     * Parses a JSON array text into Business objects in array order. Every field is read with a
     * strict getter, so a business that lacks a key, or holds a value the getter cannot convert,
     * throws JSONException. That ends the whole loop and returns the businesses parsed before it,
     * and text that is not a JSON array returns an empty list.
     */
    public static List parseBusinesses(String businessesString) {
    	List businessList = new ArrayList();
        try{
        	JSONArray array = new JSONArray(businessesString);
            int recordCount = array.length();
            if(recordCount == 0)
            	return businessList;
            for(int i=0; i<recordCount; i++){
            	Business business = new Business();
            	// Each element must be a JSON object; any other element makes the cast throw
            	// ClassCastException, which is not caught here.
            	JSONObject ob = (JSONObject)array.opt(i);
            	business.businessId = ob.getInt("business_id");
            	business.name = ob.getString("name");
            	business.branchName = ob.getString("branch_name");
            	business.address = ob.getString("address");
            	business.telephone = ob.getString("telephone");
            	business.city = ob.getString("city");
            	
            	// Regions
            	List regions = new ArrayList();
            	JSONArray regionArray = ob.getJSONArray("regions");
            	int regionNum = regionArray.length();
            	if (regionNum > 0) {
            		for (int j=0; j<regionNum; j++) {
            			// Each region must be a JSON string, else the cast throws
            			// ClassCastException.
            			regions.add((String) regionArray.opt(j));
            		}
            	}
            	business.regions = regions;
            	
            	// Categories
            	List categories = new ArrayList();
            	JSONArray categoryArray = ob.getJSONArray("categories");
            	int categoryNum = categoryArray.length();
            	if (categoryNum > 0){
            		for (int j=0; j<categoryNum; j++) {
            			categories.add((String) categoryArray.opt(j));
            		}
            	}
            	business.categories = categories;
            	
            	// Latitude & longitude
            	business.latitude = (float) ob.getDouble("latitude");
            	business.longitude = (float) ob.getDouble("longitude");
            	
            	// Rating
            	business.avgRating = (float) ob.getDouble("avg_rating");
            	business.ratingImgUrl = ob.getString("rating_img_url");
            	business.ratingSImgUrl = ob.getString("rating_s_img_url");
            	
            	// Rating Score
            	business.productGrade = ob.getInt("product_grade");
            	business.decorationGrade = ob.getInt("decoration_grade");
            	business.serviceGrade = ob.getInt("service_grade");
            	// Read as a double and narrowed to float, like the two scores below.
            	business.productScore = (float) ob.getDouble("product_score");
            	business.decorationScore = (float) ob.getDouble("decoration_score");
            	business.serviceScore = (float) ob.getDouble("service_score");
            	
            	// Other info
            	business.avgPrice = ob.getInt("avg_price");
            	business.reviewCount = ob.getInt("review_count");
            	business.distance = ob.getInt("distance");
            	business.businessUrl = ob.getString("business_url");
            	business.photoUrl = ob.getString("photo_url");
            	business.sPhotoUrl = ob.getString("s_photo_url");
            	
            	// Coupon
            	business.hasCoupon = ob.getInt("has_coupon");
            	business.couponId = ob.getInt("coupon_id");
            	business.couponDescription = ob.getString("coupon_description");
            	business.couponUrl = ob.getString("coupon_url");
            	
            	// Deals
            	business.hasDeal = ob.getInt("has_deal");
            	business.dealCount = ob.getInt("deal_count");
            	
        		// The deals value is read as text and parsed again into a JSONArray; text that is
        		// not an array throws JSONException and stops the whole parse.
        		JSONArray dealArray = new JSONArray(ob.getString("deals"));
        		int dealNum = dealArray.length();
        		List deals = new ArrayList();
        		// Deals keep the array's order, so Business.toString shows the first one listed.
        		for(int j=0;j<dealNum;j++){
        			JSONObject dealOb = (JSONObject)dealArray.opt(j);
        			Deal deal = new Deal();
        			deal.dealId = dealOb.getString("id");
        			deal.description = dealOb.getString("description");
        			deal.url = dealOb.getString("url");
        			deals.add(deal);
        		}
        		business.deals = deals;
        		
        		// Reservation
            	business.hasOnlineReservation = ob.getInt("has_online_reservation");
            	business.onlineReservationUrl = ob.getString("online_reservation_url");
            	// A business is added only after all its fields have parsed, so the list never
            	// holds a partly filled entry.
            	businessList.add(business);
            }
        }catch(JSONException e){
            // The exception is printed and swallowed, so the caller sees a shorter list rather
            // than an error.
            e.printStackTrace();
        }
        return businessList;
    }
}
