/*
 * Holds one transport order (route, use time, vehicle type, cargo text, demand flags, amounts and
 * fares), mostly through plain getters and setters. The constructor picks edition 2 or 1 by
 * comparing EngineCore.uniKey with a fixed key. describeRequirements turns the two demand flags
 * into display text. The static default vehicle type and fares are shared by all orders and are
 * copied in by OrderFormModule.submitOrder.
 */
package com.dalrator.sdk.ui.module.suyun;

import com.dalrator.sdk.engine.EngineCore;

public class TransportOrder {

	public int edition = 2;
	private int state;
	private SuyunRoute route;
	private String useTime;
	private boolean needsMoving;
	private boolean needsReceipt;
	private String vehicleType;
	private String orderTime;
	private int payMode;
	static public String defaultVehicleType;
	private double amount;
	private double serviceFee;

	public TransportOrder() {
		// 按应用标识区分版本
		if (EngineCore.uniKey.equals("5513719eb971e")) {
			edition = 2;
		} else {
			edition = 1;
		}
	}

	/**
	 * Returns the moving text, the receipt text, both joined by a comma, or an empty string when
	 * neither flag is set.
	 */
	public String describeRequirements() {
		StringBuffer sb = new StringBuffer();
		if (this.needsMoving) {
			if (this.needsReceipt) {
				sb.append("需要搬运(与司机协商价格) , ");
				sb.append("需要回单");
			} else {
				sb.append("需要搬运(与司机协商价格)");
			}
		} else {
			if (this.needsReceipt) {
				sb.append("需要回单");
			}
		}
		return sb.toString().trim();
	}

	public double getServiceFee() {
		return serviceFee;
	}

	public void setServiceFee(double serviceFee) {
		this.serviceFee = serviceFee;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public SuyunRoute getRoute() {
		return route;
	}

	public void setRoute(SuyunRoute route) {
		this.route = route;
	}

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String time) {
		this.useTime = time;
	}

	public void setNeedsMoving(boolean needsMoving) {
		this.needsMoving = needsMoving;
	}

	public void setNeedsReceipt(boolean needsReceipt) {
		this.needsReceipt = needsReceipt;
	}

	/**
	 * Set by submitOrder from the form's comment to the driver.
	 */
	private String cargo;

	public String getCargo() {
		return cargo;
	}

	public void setCargo(String cargo) {
		this.cargo = cargo;
	}

	/**
	 * Static defaults shared by every order; left unset they are 0.0, and defaultVehicleType is
	 * null.
	 */
	static public double defaultDistanceFare;
	static public double defaultBaseFare;
	static public double defaultTimeFare;

	/**
	 * Instance fares start at 33, 5 and 3; submitOrder overwrites them with the static defaults.
	 */
	public double baseFare = 33;
	public double distanceFare = 5;
	public double timeFare = 3;
}
