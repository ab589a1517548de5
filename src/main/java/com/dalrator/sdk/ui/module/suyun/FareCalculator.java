/*
 * Scales an order's base fare and its timeFare by a discount rate chosen by level 1, 2 or 3. The
 * constructor refills static lookup tables shared by all instances before it stores the values.
 */
package com.dalrator.sdk.ui.module.suyun;

import java.util.HashMap;
import java.util.Map;

public class FareCalculator {

	public int level = 1;
	public boolean enabled = false;
	private double basePrice;
	private double distance;
	private static Map levelRates;
	private static Map levelNames;

	public FareCalculator(int level, TransportOrder o) {
		initLevelNames();
		initRates();
		this.setBasePrice(o.baseFare);
		this.level = level;
		this.setDistance(o.timeFare);
	}

	public double getFare() {
		return basePrice * getRate();
	}

	private void setBasePrice(double basePrice) {
		this.basePrice = basePrice;
	}

	private void setDistance(double d) {
		this.distance = d;
	}

	public double getDistanceFare() {
		return distance * getRate();
	}

	/**
	 * Levels other than 1 to 3 have no entry, so unboxing the null lookup throws. For example,
	 * level 2 with a base fare of 20 gives a getFare result of 18.0.
	 */
	public double getRate() {
		return (Double) levelRates.get(level);
	}

	private void initRates() {
		if (levelRates == null) {
			levelRates = new HashMap();
		}
		levelRates.put(1, 1.0);
		levelRates.put(2, 0.9);
		levelRates.put(3, 0.7);
	}

	private void initLevelNames() {
		if (levelNames == null) {
			levelNames = new HashMap();
		}
		levelNames.put(1, "");
		levelNames.put(2, "");
		levelNames.put(3, "");
	}

	public String getLevelName() {
		return (String) levelNames.get(level);
	}
}
