/*
 * Runs a batch of database select queries off the main thread and reports the outcome to an
 * optional handler. The caller passes one map whose keys name the queries and whose values are
 * maps holding the query text, its row arguments and the key under which the result is stored.
 * Each result is either the open cursor or a list of row maps. The handler is told when the task
 * starts and, once it ends, whether any result was produced.
 */
package com.nortavan.pzsharedlibrary.common.utils;

import android.database.Cursor;
import android.os.AsyncTask;

import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;

import java.util.ArrayList;
import java.util.HashMap;

public class pzAsyncTask extends AsyncTask<Object, Void, Object> {

    public interface pzAsynTaskHandler {

        void onAsyncTaskStarting();

        void onAsyncTaskCompleted(boolean success, Object result);

    }

    private pzAsynTaskHandler listener;
    /**
     * When true, cursors are handed back open, and closing them is left to the receiver.
     */
    private boolean returnAsCursor = false;

    public void setListener(pzAsynTaskHandler toSet) {

        listener = toSet;

    }

    public void setReturnAsCursor(boolean yon) {

        returnAsCursor = yon;

    }

    @Override
    public Object doInBackground(Object... params) {

        HashMap<String, Object> resultsMap = new HashMap<>();

        // Only a HashMap first argument is read; anything else, or a batch that stores no result,
        // yields null, which onPostExecute reports as failure.
        if (params[0] instanceof HashMap) {

            HashMap<String, Object> qMap = (HashMap<String, Object>) params[0];

            for (String resultHandle : qMap.keySet()) {

                HashMap<String, Object> thisMap = (HashMap<String, Object>) qMap.get(resultHandle);

                String query = (String) thisMap.get("query");
                String[] rows = (String[]) thisMap.get("rows");
                String resultsReturnedAs = (String) thisMap.get("res");

                // Null or empty query text skips the entry, and an exception from one query is
                // printed while the rest of the batch still runs.
                if (query != null && !query.equalsIgnoreCase("")) {

                    try {

                        Cursor cursor = pzDatabaseManager.getInstance().selectQuery(query, rows);

                        if (returnAsCursor) {

                            resultsMap.put(resultsReturnedAs, cursor);

                        } else {

                            // Zero rows stores nothing under the result key, so the caller finds
                            // the key absent rather than an empty list.
                            if (cursor.getCount() > 0) {

                                ArrayList<HashMap<String, ?>> results = new ArrayList<HashMap<String, ?>>();

                                while (cursor.moveToNext()) {

                                    results.add(pzUtil.cursorToHashMap(cursor));

                                }

                                if (results.size() > 0) {

                                    resultsMap.put(resultsReturnedAs, results);

                                }

                            }

                            try {

                                cursor.close();

                            } catch (Exception e) {

                                e.printStackTrace();

                            }

                        }

                    } catch (Exception e) {

                        e.printStackTrace();

                    }

                }

            }

            if (resultsMap.size() > 0) {

                return resultsMap;

            }

        }

        return null;

    }

    @Override
    public void onPreExecute() {

        if (listener != null) listener.onAsyncTaskStarting();

    }

    @Override
    public void onPostExecute(Object result) {

        if (result != null) {

            if (listener != null) {

                try {
                    listener.onAsyncTaskCompleted(true, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } else {

            if (listener != null) {

                try {
                    listener.onAsyncTaskCompleted(false, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

}
