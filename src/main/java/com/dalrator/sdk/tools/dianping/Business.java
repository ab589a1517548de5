/*
 * Holds one business record as public fields, filled by DianpingApi.parseBusinesses from one
 * element of a JSON businesses array. It also renders a short multi-line summary for display, with
 * regions and categories as string lists and deals as Deal objects.
 */
package com.dalrator.sdk.tools.dianping;

import java.util.List;

public class Business {
    public int businessId;
    public String name;
    public String branchName;
    public String address;
    public String telephone;
    public String city;
    public List regions;
    public List categories;
    public float latitude;
    public float longitude;
    public float avgRating;
    public String ratingImgUrl;
    public String ratingSImgUrl;
    public int productGrade;
    public int decorationGrade;
    public int serviceGrade;
    public float productScore;
    public float decorationScore;
    public float serviceScore;
    public int avgPrice;
    public int reviewCount;
    public int distance;
    public String businessUrl;
    public String photoUrl;
    public String sPhotoUrl;
    public int hasCoupon;
    public int couponId;
    public String couponDescription;
    public String couponUrl;
    public int hasDeal;
    public int dealCount;
    /**
     * Holds Deal objects; toString casts the first element to Deal.
     */
    public List deals;
    public int hasOnlineReservation;
    public String onlineReservationUrl;
    
    /**
     * Builds one "label : value" line, each ended by a newline, for id, name, branch, address,
     * regions and categories, then the first deal's description when there is one; other fields
     * are left out. Null strings and lists print as "null", and a list prints through its own
     * toString, e.g. [a, b].
     */
    public String toString() {
	StringBuilder builder = new StringBuilder();
	String Separator = "\n";
	StringBuilder append = builder.append("business_id : ").append(this.businessId).append(Separator);
	append = append.append("name : ").append(this.name).append(Separator);
	append = append.append("branch_name : ").append(this.branchName).append(Separator);
	append = append.append("address : ").append(this.address).append(Separator);
	append = append.append("regions : ").append(this.regions).append(Separator);
	append = append.append("categories : ").append(this.categories).append(Separator);
	// Only appended when deals is non-null with at least one entry; a business built without deals,
	// or with an empty deals array, skips this line.
	if (this.deals != null && !this.deals.isEmpty()) {
	    append = append.append("团购描述 : ").append(((Deal) this.deals.get(0)).description).append(Separator);
	}
	return append.toString();
    }
}
