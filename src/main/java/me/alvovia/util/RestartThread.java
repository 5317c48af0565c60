/*
 * Started by Program.uncaughtException. SystemClock.sleep ignores interruption, and once it ends
 * every registered activity is finished before exitProcess kills the process.
 */
package me.alvovia.util;

import android.os.SystemClock;

final class RestartThread extends
    Thread 
{

    final Program program;

    RestartThread(Program program)
    {
        super();
        this.program = program;
    }

    @Override
    public final void run() 
    {
        // 延时后关闭所有页面并结束进程
        try
        {
            SystemClock.sleep(2000L);
        } 
        catch(Throwable e)
        {
            
        }
        Program.finishAllActivities();
        program.exitProcess();
    }
}
