/*
 * Single click callback that passes the clicked item and a type string.
 */
package com.demo.hdks.listener;

public interface IRecyclerViewClickListener {
    void onClickListener(Object object, String type);
}
