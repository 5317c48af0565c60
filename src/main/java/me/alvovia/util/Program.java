/*
 * Application singleton that keeps a static list of registered activities and loads a native
 * library at class load. The first registerActivity resets Logger and creates MainModel. An
 * uncaught exception on the thread that ran onCreate is written to the log file and starts a
 * RestartThread, which finishes every listed activity and then calls exitProcess.
 */
package me.alvovia.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;

import me.alvovia.modle.FindFriendModel;
import me.alvovia.modle.FriendModel;
import me.alvovia.modle.LoginModel;
import me.alvovia.modle.MainModel;

public class Program extends Application implements UncaughtExceptionHandler{

    private final String tag = "Program";

    private static Program instance = null;

    /**
     * Holds registered activities in order; finishAllActivities empties it.
     */
    private static ArrayList activities = null;
    
    private MediaScanReceiver receiver;
    
    /**
     * Runs at class load, before any Program instance exists; a missing library fails with
     * UnsatisfiedLinkError.
     */
    static
    {
        System.loadLibrary("pinyinkaka");
    }

    /**
     * The static accessors return null until this constructor has run.
     */
    public Program() 
    {
        super();
        instance = this;
        activities = new ArrayList();
    }

    public static Program getInstance() 
    {
        return instance;
    }

    public static void registerActivity(Activity activity) 
    {
        // An empty list means the first component is starting, so Logger is reset and MainModel is
        // created, with failures printed rather than thrown.
        if(activities.size() == 0)
        {
            try 
            {
                Logger.reset();
                if(Logger.isEnabled())
                {
                    Logger.info("Program", "First app entry component");
                }
                MainModel.getInstance();
            } 
            catch(Exception e1) 
            {
                e1.printStackTrace();
            }
        }
        activities.add(activity);
    }

    /**
     * Removal uses equals on the given context, so it must be the same object passed to
     * registerActivity.
     */
    public static void unregisterActivity(Context context) 
    {
        //remove current activity
        activities.remove(context);

        if(activities.size() == 0) 
        {
            if(Logger.isEnabled())
            {
                Logger.info("Program", "Last app entry component, exit");
            }
        }
    }

	/**
	 * Exceptions are caught per activity so one failure does not stop the rest, and the list is
	 * cleared at the end.
	 */
	public static void finishAllActivities() 
	{
	    Activity activity;
	    for(int index = 0; index < activities.size(); index++)
	    {
	        activity = (Activity)activities.get(index);
            if(activity != null) 
            {
                try 
                {
                    activity.finish();
                } 
                catch (Exception e) 
                {
                    e.printStackTrace();
                }
            }
	    }
	    activities.clear();
	}

	/**
	 * Reads the own uid first, then loads device contacts before findFriends uses that uid, and
	 * loads cached friends before refreshing them.
	 */
	public static void initLoadData() 
	{
		Logger.info("Program", "~~~~~~~~~~~ initLoadData ~~~~~~~~~~~~~~");
		String selfMobile = LoginModel.getInstance().getUid();
		//加载手机联系人数据
		FindFriendModel.getInstance().loadContacts();
		FindFriendModel.getInstance().
			findFriends(selfMobile, true);
		//加载已有好友数据
		FriendModel.getInstance().
			loadCachedFriends();
		FriendModel.getInstance().
			refreshFriends(true);
	}

    /**
     * Joins versionName and versionCode with '.', e.g. '2.1' and 37 give '2.1.37'; a null
     * versionName gives 'null.37', and a lookup failure gives an empty string.
     */
    public final String getVersionName() 
    {
        String str = "";
        try 
        {
            Context localContext = getApplicationContext();
            String packageName = localContext.getPackageName();
            PackageManager packageManager = localContext.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            str = new StringBuilder(String.valueOf(info.versionName)).append(".").append(info.versionCode).toString();
        } 
        catch(Exception e) 
        {
            Logger.errorWithThrowable(tag, "", e);
        }
        return str;
    }
    
    /**
     * Unregisters the media receiver, if one is set, before killing this process.
     */
    public final void exitProcess() 
    {
        if(receiver != null)
        {
            unregisterReceiver(receiver);
            receiver = null;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * Any failure, including a null launch intent, is printed and ignored.
     */
    public final void restartApp()
    {
        try
        {
            Intent intent = getBaseContext().
                getPackageManager().
                    getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        catch(Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The handler is set only on the thread running onCreate, not as the default handler.
     */
    @Override
    public void onCreate()
    {
        Thread.currentThread().
            setUncaughtExceptionHandler(this);
        super.onCreate();
    }

    @Override
    public void onLowMemory() 
    {
        if(Logger.isEnabled())
        {
            Logger.info("Program", "Low Memory");
        }
        
        // Collects twice around runFinalization so objects released by finalizers can be reclaimed
        // too.
        System.gc();
        System.runFinalization();
        System.gc();
        
        super.onLowMemory();
    }

    @Override
    public void onTerminate() 
    {
        if(Logger.isEnabled())
        {
            Logger.info("Program", "Terminated");
        }
        super.onTerminate();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) 
    {
        // flag becomes false only for a null throwable, and only then is the default handler
        // called; a non-null throwable goes to the log file instead.
        boolean flag = true;
        Logger.error(tag, ex.getLocalizedMessage());
        if(ex == null) 
        {
            flag = false;
        } 
        else 
        {
            Logger.writeToFile(tag, "Uncaught exception", ex);
        }
        if(!flag) 
        {
            UncaughtExceptionHandler handler = 
                Thread.getDefaultUncaughtExceptionHandler();
            if(handler != null) 
            {
                handler.uncaughtException(thread, ex);
            }
        }
        // After either branch, a RestartThread finishes the activities and kills the process once
        // its delay ends.
        Thread restartThread = new RestartThread(this);
        restartThread.start();
    }

}
