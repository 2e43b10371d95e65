package com.fensaria.analytics;

public class PurchaseData {
	public String ItemID;
	public int Amount;

	// "itemId|amount"; a missing field or a non-numeric amount throws.
	public void setData(String arg1) {
		String[] GetStringArray = arg1.split("\\|");
		ItemID = GetStringArray[0];
		Amount = Integer.valueOf(GetStringArray[1]);
	}
}
