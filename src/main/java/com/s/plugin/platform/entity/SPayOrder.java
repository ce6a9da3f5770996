/*
 * Holds the order id that SBasePlatform.doPay generates and onPaySuccess hands back to the game.
 */
package com.s.plugin.platform.entity;

/**
 * One payment as the channel is asked to make it.
 */
public class SPayOrder{
	public String orderId;
}
