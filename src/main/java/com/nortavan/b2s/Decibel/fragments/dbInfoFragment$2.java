package com.nortavan.b2s.Decibel.fragments;

import com.nortavan.pzsharedlibrary.common.utils.pzAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles the query result. A failed result, or one without "info", leaves the list as it was.
 */
class dbInfoFragment$2 implements pzAsyncTask.pzAsynTaskHandler
{
        final dbInfoFragment fragment;

        dbInfoFragment$2(dbInfoFragment fragment)
        {
                this.fragment = fragment;
        }
        
        @Override
        public void onAsyncTaskStarting()
        {
        }
        
        @Override
        public void onAsyncTaskCompleted(boolean successful, Object returnValue)
        {
                if (successful)
                {
                        if (returnValue != null && returnValue instanceof HashMap)
                        {
                                if (((HashMap) returnValue).containsKey("info"))
                                {
                                        ArrayList infoList = new ArrayList();
                                        ArrayList oldInfo = (ArrayList) ((HashMap) returnValue).get("info");
                                        int itemCount = oldInfo.size();
                                        
                                        //Remove header and format all items
                                        for (int i = 0; i < itemCount; i++)
                                        {
                                                // Every row must have a String info_title. Rows
                                                // titled "header" (any case) are moved to
                                                // headerInfo, and if there are several, the last one
                                                // wins.
                                                HashMap infoItem = (HashMap) oldInfo.get(i);
                                                if (((String) infoItem.get("info_title")).equalsIgnoreCase("header"))
                                                {
                                                        fragment.headerInfo = infoItem;
                                                }
                                                else
                                                {
                                                        infoList.add(infoItem);
                                                }
                                        }
                                        // The clone is a shallow copy, so the row maps are shared
                                        // with the query result.
                                        fragment.infoItems = (ArrayList)infoList.clone();
                                        
                                        // The header is added before the adapter is first set.
                                        // Before API 19, ListView accepted header views only
                                        // before setAdapter.
                                        if (fragment.getActivity() != null)
                                        {
                                                dbInfoFragment.showHeader(fragment);
                                                dbInfoFragment.showInfoList(fragment);
                                        }
                                }
                        }
                }
        }
}
