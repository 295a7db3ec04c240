/*
 * The constructor takes an item and a count; the class stores no fields.
 */
package com.example;

import net.minecraft.world.item.Item;

public class TradedItem {
    public TradedItem(Item item, int count) {}
}
