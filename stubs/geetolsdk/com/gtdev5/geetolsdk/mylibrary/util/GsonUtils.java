// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): JSON helpers.
package com.gtdev5.geetolsdk.mylibrary.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
    /** Parses a JSON array into a list of cls; null when json is null or not such an array. */
    public static <T> List<T> getFromList(String json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
