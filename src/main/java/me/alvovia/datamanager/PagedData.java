/*
 * Pairs a DataState with a page's raw JSON array and a list of items; page starts at 1, and
 * markClean only clears the dirty flag.
 */
package me.alvovia.datamanager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class PagedData extends DataStateHolder {
    private JSONArray data;
    private int page = 1;
    private List items = new ArrayList();
    private boolean dirty;
    
    public final void setData(JSONArray array){
        data = array;
    }
    
    public final List getItems(){
        return items;
    }
    
    public final JSONArray getData(){
        return data;
    }
    
    public final void markClean(){
        dirty = false;
    }
}
