/*
 * Runs queued Task objects one at a time, in arrival order, on one background thread. enqueue
 * appends a task and wakes the thread. run executes the head task, logs any Throwable, removes the
 * task, and waits when the queue is empty. Nothing runs until start is called.
 */
package me.alvovia.api;

import java.util.Vector;

import me.alvovia.util.Logger;

public final class TaskQueue implements Runnable {
    private static TaskQueue instance = null;
    
    private Thread worker = null;
    private Vector tasks = new Vector();

    public static final synchronized TaskQueue getInstance() {
        if(instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    public final void start() {
        worker = new Thread(this);
        worker.start();
    }

    public final void enqueue(Task task) {
        synchronized(tasks) {
            tasks.addElement(task);
            tasks.notify();
        }
    }

    @Override
    public final void run() {
        Thread current = Thread.currentThread();

        // Only the thread held in worker keeps looping. Calling start again replaces it, and the
        // older thread exits once it next wakes and checks this condition.
        while(worker == current) {
            while(!tasks.isEmpty()) {
                Task task = (Task)tasks.elementAt(0);
                try {
                    task.execute();
                } catch(Throwable ex) {
                    // A failing task is logged and still removed, so later tasks keep running.
                    Logger.error("TaskQueue", String.valueOf(ex));
                }
                synchronized(tasks) {
                    tasks.removeElement(task);
                }
            }
            synchronized(tasks) {
                try {
                    if(tasks.isEmpty()) tasks.wait();
                } catch(InterruptedException ex) {
                }
            }
        }
    }
}
