/*
 * Callback for loaded data or a failure message, each tagged with a type string.
 */
package com.demo.hdks.view;

public interface ILoadView {
    void loadData(Object object, String type);

    void loadFail(String message, String type);
}
