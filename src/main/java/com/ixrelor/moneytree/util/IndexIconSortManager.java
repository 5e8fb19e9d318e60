package com.ixrelor.moneytree.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixrelor.moneytree.bean.Function;

import java.util.Collections;
import java.util.List;

/**
 * Persists the icon order as comma-joined ids in the package-named preferences.
 */
public class IndexIconSortManager 
{
    public static final String KEY_INDEX_ICON_SORT = "KEY_INDEX_ICON_SORT";
    private Context mContext;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    public IndexIconSortManager( Context ctx ) {
        mContext = ctx;
        mPreferences = ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
        mEditor = mPreferences.edit();
    }

    public void saveSort(List<Function> functionList) {
        StringBuilder sb = new StringBuilder();
        // Ids are joined without a trailing comma, e.g. a, b, c becomes "a,b,c".
        for (int i = 0; i < functionList.size(); i++) {
            Function f = functionList.get(i);
            sb.append(f.getId());
            if (i < functionList.size() - 1) {
                sb.append(',');
            }
        }
        mEditor.putString(KEY_INDEX_ICON_SORT, sb.toString());
        // commit writes synchronously, so the order is on disk before returning.
        mEditor.commit();
    }

    public void saveSort(String sort) {
        mEditor.putString(KEY_INDEX_ICON_SORT, sort);
        mEditor.commit();
    }

    public void loadAndSort(List<Function> functionList) {
        String str = mPreferences.getString(KEY_INDEX_ICON_SORT, null);
        // With no saved order, the list keeps its current order.
        if (str == null) {
            return ;
        }

        String[] ids = str.split(",");
        // Each saved id found at or after the next free position is swapped into it, so placed
        // items are not moved again. Ids no longer in the list are skipped; functions missing from
        // the saved order end up after the placed ones.
        int pos = 0;
        for( int i=0; i < ids.length; i ++ ) {
            String id = ids[i];
            for( int j=pos; j < functionList.size(); j ++ ) {
                if (functionList.get(j).getId().equals(id)) {
                    Collections.swap(functionList, j, pos);
                    pos ++;
                    break;
                }
            }
        }
    }
}
