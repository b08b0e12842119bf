package com.nortavan.pzsharedlibrary.common.utils;

/**
 * Plain holder for a duration split into units. Unset fields stay null.
 */
public class pzUtil$CalendarComponents {
    public Integer YEARS;
    public Integer DAYS;
    public Integer HOURS;
    public Integer MINUTES;
    public Integer SECONDS;
}
