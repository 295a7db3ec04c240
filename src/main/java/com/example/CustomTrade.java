/*
 * Plain data holder for one configurable trade: result item and amount bounds, up to two cost
 * items, use limit and experience flag.
 */
package com.example;

class CustomTrade {
    public String customName = "";
    public String resultItemData = "";
    public String itemName = "minecraft:calcite";
    public int minAmount = 64;
    public int maxAmount = 64;
    public String costItem1 = "minecraft:emerald";
    public int costAmount1 = 5;
    public String costItem2 = "";
    public int costAmount2 = 0;
    public int maxUses = 12;

    public boolean giveExp = true;
}
