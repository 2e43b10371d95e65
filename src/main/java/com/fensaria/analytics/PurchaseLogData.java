package com.fensaria.analytics;

public class PurchaseLogData {
	public double Money;
	public String Item;
	public int Number;
	public double Price;
	public int Source;

	// "money|item|number|price|source"; a missing field or a non-number throws.
	public void setData(String arg1) {
		String[] GetStringArray = arg1.split("\\|");
		Money = Double.valueOf(GetStringArray[0]);
		Item = GetStringArray[1];
		Number = Integer.valueOf(GetStringArray[2]);
		Price = Double.valueOf(GetStringArray[3]);
		Source = Integer.valueOf(GetStringArray[4]);
	}
}
