/*
 * Holds the income summary as three floats: total, frozen and withdrawable. Float storage means
 * the amounts may need rounding before display.
 */
package com.galbenia.easystore.json.service.income;

import java.io.Serializable;

/**
 * 我的收入：总收入、冻结金额、可提现金额
 */
public class MyIncome implements Serializable {
	private static final long serialVersionUID = 1L;
	private float Total;
	private float Frozen;
	private float Money;

	public float getTotal() {
		return Total;
	}

	public void setTotal(float total) {
		Total = total;
	}

	public float getFrozen() {
		return Frozen;
	}

	public void setFrozen(float frozen) {
		Frozen = frozen;
	}

	public float getMoney() {
		return Money;
	}

	public void setMoney(float money) {
		Money = money;
	}

}
