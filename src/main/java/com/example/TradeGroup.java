/*
 * Named, switchable pool of custom trades with a spawn chance and a count of trades to pick.
 */
package com.example;

import java.util.ArrayList;
import java.util.List;

class TradeGroup {
    public String groupName = "New Group";
    public boolean isEnabled = true;

    // Шанс появления (0.1 = 10% шанс, 1.0 = 100%)
    public double spawnChance = 1.0;

    public int tradesToPick = 1;
    public List<CustomTrade> trades = new ArrayList<>();
}
