/*
 * One unit of work, run by TaskQueue on its worker thread.
 */
package me.alvovia.api;

public interface Task {
    void execute();
}
