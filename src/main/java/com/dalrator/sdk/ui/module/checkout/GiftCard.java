/*
 * Holds one gift card option: display name and suffix, price and currency strings, a numeric value
 * and a SKU; TopUpModule labels each card by its value and currency.
 */
package com.dalrator.sdk.ui.module.checkout;

public class GiftCard {

	private String name;

	private String nameSuffix;
	private String price;
	private String currency;
	private double value;

	private String privateSku;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPrivateSku(String privateSku) {
		this.privateSku = privateSku;
	}

	/**
	 * The SKU also serves as the card's id.
	 */
	public String getId() { return privateSku; }

	/**
	 * The description is the name suffix, not a separate field.
	 */
	public String getDescription() { return nameSuffix; }

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getNameSuffix() {
		return nameSuffix;
	}

	public void setNameSuffix(String nameSuffix) {
		this.nameSuffix = nameSuffix;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	@Override
	public String toString() {
		// name and nameSuffix are joined with no separator between them.
		return "GiftCard [name=" + name + "" +nameSuffix +
				", price=" + price + ", currency=" + currency
				+ ", value=" + value + ", privateSku=" + privateSku + "]";
	}
}
