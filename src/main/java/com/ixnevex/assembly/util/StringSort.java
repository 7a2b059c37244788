package com.ixnevex.assembly.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the text that the request sign is made of: parameters sorted by name, "k=v" joined by "&".
 */
public class StringSort {

    public static Map<String, String> sortMap(Map<String, String> map) {
        return new TreeMap<String, String>(map);
    }

    public static String getMapSortKeyValue(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
