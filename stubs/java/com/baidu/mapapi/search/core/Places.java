// Part of the Baidu Map SDK stand-in (not in the SDK): the small table of places that PoiSearch
// searches and that PlanNode.withCityNameAndPlaceName resolves names against. Coordinates are
// approximate.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Places {
	private static final Object[][] TABLE = {
		{ "北京", "天安门", "北京市东城区东长安街", 39.9087, 116.3975 },
		{ "北京", "王府井", "北京市东城区王府井大街", 39.9147, 116.4104 },
		{ "北京", "北京站", "北京市东城区毛家湾胡同", 39.9029, 116.4272 },
		{ "北京", "北京西站", "北京市丰台区莲花池东路", 39.8946, 116.3220 },
		{ "北京", "北京南站", "北京市丰台区永外大街", 39.8652, 116.3786 },
		{ "北京", "首都国际机场", "北京市顺义区机场路", 40.0799, 116.6031 },
		{ "北京", "国家体育场(鸟巢)", "北京市朝阳区国家体育场南路", 39.9929, 116.3965 },
		{ "北京", "国贸", "北京市朝阳区建国门外大街", 39.9088, 116.4605 },
		{ "北京", "三里屯", "北京市朝阳区三里屯路", 39.9368, 116.4551 },
		{ "北京", "中关村", "北京市海淀区中关村大街", 39.9834, 116.3162 },
		{ "北京", "北京大学", "北京市海淀区颐和园路", 39.9869, 116.3059 },
		{ "北京", "颐和园", "北京市海淀区新建宫门路", 39.9999, 116.2755 },
	};

	/** Places whose name or address contains the keyword, in the city (any city when it is empty). */
	public static List<PoiInfo> search(String city, String keyword) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		String key = keyword == null ? "" : keyword.trim();
		for (Object[] row : TABLE) {
			boolean inCity = city == null || city.length() == 0 || city.startsWith((String) row[0]);
			if (inCity && key.length() > 0 && (((String) row[1]).contains(key) || ((String) row[2]).contains(key))) {
				PoiInfo info = new PoiInfo();
				info.name = (String) row[1];
				info.address = (String) row[2];
				info.location = new LatLng((Double) row[3], (Double) row[4]);
				found.add(info);
			}
		}
		return found;
	}
}
