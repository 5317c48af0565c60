/*
 * Sends log calls to logcat only while a static enabled flag is set, and when file logging is on
 * appends error reports with stack traces to a file on external storage. readAndUploadLog returns
 * the file URL-encoded and deletes it, and its uploading flag makes writeToFile skip entries
 * during the read.
 */
package me.alvovia.util;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger
{

    /**
     * Gates every logcat call in this class; reset sets it to false.
     */
    private static boolean enabled = false;

    private static PrintWriter writer;
    
    /**
     * writeToFile replaces this with the external storage path when media is mounted, and
     * readAndUploadLog uses whatever value it then holds.
     */
    private static String logDir = "/mnt/sdcard/Renverix/logs";
    
    private static String logFileName = "/renverix.log";
    
    private static boolean fileLogEnabled;
    
    /**
     * Set and cleared by readAndUploadLog around its read.
     */
    private static boolean uploading = false;
    
    private static boolean dirReady = false;
    
    //Device information
    private static String deviceInfo = null;
    
    /**
     * Formats the timestamp line written before each file entry: date parts joined by hyphens,
     * then hour, minute and second joined by dots.
     */
    private static SimpleDateFormat dateFormat = 
        new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss", Locale.CHINA);
    
    public static void reset()
    {
        enabled = false;
        fileLogEnabled = false;
        uploading = false;
    }
    
    /**
     * Appending to a StringBuilder turns a null msg into the text 'null' before it reaches Log.i.
     */
    public static void info(String tag, String msg)
    {
        if(enabled)
        {
            msg = new StringBuilder().append(msg).toString();
            Log.i(tag, msg);
        }
    }

    /**
     * Sends the report to logcat first through errorWithThrowable. Then, if file logging is on and
     * the directory exists, it appends an entry: timestamp, cached device line, tag and message,
     * then e's stack trace.
     */
    public static void writeToFile(String tag, String msg, Throwable e)
    {
        errorWithThrowable(tag, msg, e);
        //读取日志文件期间不写入
        if(uploading)
        {
            return;
        }
        // writer is closed and nulled in the finally block after every entry, so each call
        // resolves the directory again and reopens the file.
        if(writer == null)
        {
            if(fileLogEnabled)
            {
                String state = Environment.getExternalStorageState();
                if(state.equals(Environment.MEDIA_MOUNTED))
                {
                    File root = Environment.getExternalStorageDirectory();
                    logDir = new StringBuilder(root.toString()).append("/Renverix/logs/").toString();
                }
                File file = new File(logDir);
                if(!file.exists())
                {
                    file.mkdirs();
                }
                // mkdirs can fail, so readiness is taken from whether the directory exists
                // afterwards.
                dirReady = file.exists();
            }
            else
            {
                dirReady = false;
            }

            if(fileLogEnabled && dirReady)
            {
                try
                {
                    String string = new StringBuilder(logDir).
                            append(logFileName).
                                toString();
                    // The true flag opens in append mode, so earlier entries are kept until
                    // readAndUploadLog deletes the file.
                    writer = new PrintWriter(new BufferedWriter(new FileWriter(string, true)));
                }
                catch (Throwable throwable1)
                {
                    throwable1.printStackTrace();
                }
            }
        }
        if(writer == null)
        {
            return;
        }

        try 
        {
            Date date = new Date();
            String timeStr = dateFormat.format(date);
            writer.println(timeStr);

            // Device Information
            if(deviceInfo == null)
            {
                // Built once and cached as '#', version name, '#', device model, '#', OS release,
                // then '#360#'.
                StringBuffer buffer = new StringBuffer();
                    
                buffer.append("#");
                buffer.append(Program.getInstance().
                    getVersionName());

                buffer.append("#");
                buffer.append(Build.MODEL);

                buffer.append("#");
                buffer.append(Build.VERSION.RELEASE);
                    
                buffer.append("#");
                buffer.append("360");
                    
                buffer.append("#");
                deviceInfo = buffer.toString();
                buffer.delete(0, buffer.length());
            }
            writer.println(deviceInfo);
            writer.print(" T: " + tag);
            writer.println(" M: " + msg);
            e.printStackTrace(writer);
            writer.flush();
        } 
        catch(Exception e1) 
        {
            e1.printStackTrace();
        }
        finally
        {
            if(writer != null)
            {
                writer.close();
                writer = null;
            }
        }
    }
    
    /**
     * Returns the log file's contents URL-encoded, with tabs replaced by spaces and each line
     * ending in a newline. Returns null when the file is missing, empty or unreadable, and deletes
     * the file afterwards whether or not reading worked.
     */
    public static String readAndUploadLog()
    {
        String string = null;
        File file = new File(new StringBuilder(logDir).
                append(logFileName).
                    toString());
        if(file.exists())
        {
            uploading = true;

            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try
            {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                
                StringBuffer fileBuffer = new StringBuffer();
                String line;
                while((line=bufferedReader.
                        readLine())!=null)
                {
                        line = line.replace('\t', ' ');
    
                        fileBuffer.append(line);
                        fileBuffer.append('\n');
                }

                if(fileBuffer.length() > 0)
                {
                    // The one-argument encode uses the platform default charset, so spaces become
                    // '+' and newlines '%0A'.
                    string = URLEncoder.
                            encode(fileBuffer.toString());
                }
            }
            catch (FileNotFoundException notFoundException)
            {
                notFoundException.printStackTrace();
            }
            catch (IOException ioException)
            {
            }
            finally
            {
                // Clearing the flag here lets writeToFile resume even if reading threw; the delete
                // that follows discards the log after every call.
                uploading = false;
                if (fileReader != null)
                {
                    try
                    {
                        fileReader.close();
                    }
                    catch(IOException ioException)
                    {

                    }
                }
                if(bufferedReader != null)
                {
                    try
                    {
                        bufferedReader.close();
                    }
                    catch(IOException ioException)
                    {

                    }
                }
                //clear up work
                file.delete();
            }
        }
        return string;
    }

    /**
     * Does the same null-to-'null' conversion as info, but at error level.
     */
    public static void error(String tag, String msg)
    {
        if (enabled)
        {
            msg = new StringBuilder().
                append(msg).
                    toString();
            Log.e(tag, msg);
        }
    }
    
    public static void infoWithThrowable(String tag, String msg, Throwable e)
    {
        if(enabled)
        {
            Log.i(tag, msg, e);
        }
    }

    /**
     * writeToFile also calls this, so every file entry is mirrored to logcat while logging is
     * enabled.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable e)
    {
        if (enabled)
        {
            Log.e(tag, msg, e);
        }
    }
    
    public static boolean isEnabled()
    {
    	return enabled;
    }
    
}
