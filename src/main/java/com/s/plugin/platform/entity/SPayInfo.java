/*
 * Holds, as public fields with no checks, the product, its price and the paying role and zone that
 * the game passes to doPay.
 */
package com.s.plugin.platform.entity;

/**
 * What the game asks to pay for, and by which role.
 */
public class SPayInfo{
	public String productName;
	public String productDesc;
	public double productPrice;
	public double balance;
	public String roleId;
	public String roleName;
	public int roleLevel;
	public int roleVipLevel;
	public String zoneId;
	public String zoneName;
}
