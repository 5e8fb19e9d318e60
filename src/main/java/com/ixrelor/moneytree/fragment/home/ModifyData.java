package com.ixrelor.moneytree.fragment.home;

/**
 * Lets the function grid tell the home setting screen that the item at a position was added to or
 * removed from the user's functions.
 */
public interface ModifyData {
    void add(int position);

    void delete(int position);
}
