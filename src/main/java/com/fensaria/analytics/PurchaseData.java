package com.fensaria.analytics;

public class PurchaseData {
	public String ItemID;
	public int Amount;

	// "itemId|amount"; a missing field or a non-numeric amount throws.
	public void setData(String arg1) {
		// The bar is escaped because split takes a regular expression.
		String[] fields = arg1.split("\\|");
		ItemID = fields[0];
		Amount = Integer.valueOf(fields[1]);
	}
}
