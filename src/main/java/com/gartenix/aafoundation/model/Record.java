/*
 * Wallet record holding an amount and a kind, mapped to JSON through NestedEntity.
 */
package com.gartenix.aafoundation.model;

/**
 * 钱包记录
 */
public class Record extends NestedEntity {
	/**
	 * Defaults to 0, not -1 like the other numbers.
	 */
	private double money; // 变动数额（应币为元，应点为点数；支出为负）
	private int action = -1; // 1应币 2应点

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}
}
