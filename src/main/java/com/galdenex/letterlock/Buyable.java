package com.galdenex.letterlock;

/**
 * Just a clearinghouse for values relating to price and buyable entities.
 */
interface Buyable {
    /**
     * Interface fields are implicitly public static final, so these are compile-time constants.
     */
    int HOW_MANY_COST = 200;
    int HOW_MANY_ITEM_ID = 1;
    int FRIEND_MODE_COST = 100;
    int FRIEND_MODE_ITEM_ID = 1;
}
