/*
 * One deal of a business: its id, description text and link.
 */
package com.dalrator.sdk.tools.dianping;

public class Deal {
    public String dealId;
    public String description;
    public String url;
}
