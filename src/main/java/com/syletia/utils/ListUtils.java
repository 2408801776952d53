/*
 * Null-tolerant size lookup for callers that may hold no list at all.
 */
package com.syletia.utils;

import java.util.List;

public class ListUtils {

    /**
     * 列表长度, null 时为 0
     */
    public static int getSize(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
