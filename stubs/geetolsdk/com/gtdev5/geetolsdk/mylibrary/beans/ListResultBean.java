// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): a list answer of the server.
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class ListResultBean<T> {
    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
