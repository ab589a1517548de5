// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.Overlay): what BaiduMap.addOverlay returns.
package com.baidu.mapapi.map;

public class Overlay {
}
