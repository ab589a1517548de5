package com.dalrator.sdk.pay.alipay;

/**
 * Alipay receiving account of the app, from the app-info document (orgSetting.Alipay). Empty
 * until configured; payment by Alipay is refused while partnerId or sellerId is empty.
 */
public class AlipayConfig {
	public static String partnerId = "";
	public static String sellerId = "";
	public static String privateKey = "";
}
