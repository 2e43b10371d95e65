/*
 * Parses one pipe-separated purchase record into the values GameAgent.purchase passes to
 * UMGameAgent.pay. Each successful setData overwrites all five fields.
 */
package com.fensaria.analytics;

public class PurchaseLogData {
	public double Money;
	public String Item;
	public int Number;
	public double Price;
	public int Source;

	// "money|item|number|price|source"; a missing field or a non-number throws.
	public void setData(String arg1) {
		String[] fields = arg1.split("\\|");
		Money = Double.valueOf(fields[0]);
		Item = fields[1];
		Number = Integer.valueOf(fields[2]);
		Price = Double.valueOf(fields[3]);
		Source = Integer.valueOf(fields[4]);
	}
}
