package com.nortavan.pzsharedlibrary.common.parsers;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Orders maps by sort_day, ascending.
 */
class pzArtistParser$1 implements Comparator<HashMap<String, Object>> {
    final pzArtistParser parser;

    pzArtistParser$1(pzArtistParser parser) {
        this.parser = parser;
    }

    @Override
    public int compare(HashMap<String, Object> o1, HashMap<String, Object> o2) {
        int i = 0;
        try{
            Integer one = (Integer) o1.get("sort_day");
            Integer two = (Integer) o2.get("sort_day");
            // A missing or non-Integer sort_day makes the pair compare equal instead of aborting
            // the sort.
            i = one.compareTo(two);
        }catch (Exception e){
            e.printStackTrace();
        }

        return i;
    }
}
