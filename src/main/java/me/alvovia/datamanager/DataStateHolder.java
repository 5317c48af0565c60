/*
 * Keeps a single DataState, starting at EMPTY, that subclasses read and replace.
 */
package me.alvovia.datamanager;

public class DataStateHolder {
    
    private DataState state = DataState.EMPTY;
    
    public final DataState getState(){
        return state;
    }
    
    public final void setState(DataState state){
        this.state = state;
    }
}
