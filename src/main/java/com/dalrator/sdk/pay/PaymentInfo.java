/*
 * Plain mutable record of one payment's method, enabled flag, order number, description, price and
 * product name.
 */
package com.dalrator.sdk.pay;

public class PaymentInfo {
    public String payMethod;
    public boolean enabled;
    public String orderNo;
    public String description;
    public String price;
    public String productName;
}
