package com.nortavan.pzsharedlibrary.common.parsers;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders maps by sort_current_day, ascending. Maps lacking the key compare equal to all others.
 */
class pzArtistParser$2 implements Comparator {
    final pzArtistParser parser;

    pzArtistParser$2(pzArtistParser parser) {
        this.parser = parser;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        if(lhs instanceof HashMap && rhs instanceof HashMap){
            HashMap lMap = (HashMap) lhs;
            HashMap rMap = (HashMap) rhs;

            if(lMap.containsKey("sort_current_day") && rMap.containsKey("sort_current_day")){
                Integer l = (Integer) lMap.get("sort_current_day");
                Integer r = (Integer) rMap.get("sort_current_day");
                // Subtraction is fine for day ids of small magnitude.
                return l - r;
            }
        }

        return 0;
    }
}
