/*
 * Five states a DataStateHolder can hold, starting at EMPTY.
 */
package me.alvovia.datamanager;

public enum DataState {
    EMPTY,
    REQUESTING,
    CACHEDATA_IN,
    NETWORKDATA_IN,
    FINISHED;
}
