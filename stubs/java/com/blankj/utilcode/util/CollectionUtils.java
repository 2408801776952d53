// Stand-in for blankj utilcode's CollectionUtils (support-library flavour): only the members this app calls.
package com.blankj.utilcode.util;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(final Collection coll) {
        return coll == null || coll.size() == 0;
    }

    public static boolean isNotEmpty(final Collection coll) {
        return !isEmpty(coll);
    }
}
