/*
 * Static helpers for MD5 hex digests, fullscreen and status-bar window changes, a progress dialog
 * around a background task, network checks and HTTP client setup, and mobile-number handling.
 * ContactQueryHandler uses stripNonDigits and the same eleven-digit rule as isMobileNumber to
 * normalize numbers. It then uses encodeSignature, which picks cipher hex or a salted MD5 from the
 * account's contact-encrypt setting.
 */
package me.alvovia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.alvovia.cropimage.MonitoredActivity;
import me.alvovia.modle.LoginModel;

import org.apache.http.HttpVersion;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class CommonUtil 
{
    
    /**
     * Hashes the string's bytes in the platform default charset and returns a 32-char lowercase
     * hex digest, or null if hashing throws. A null input is rejected before the try, so that
     * exception is not swallowed.
     */
    public static String md5(String str) 
    {
        if (str == null) 
        {
            throw new IllegalArgumentException("input");
        }
        String result = null;
        try 
        {
            byte[] input = str.getBytes();
            result = md5Hex(input);
        } 
        catch(Exception e) 
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * BigInteger(1, digest) reads the 16 bytes as a positive number, and toString(16) drops
     * leading zeros, so the loop pads with '0' up to 32 chars: a digest starting with byte 0x0a
     * gives 31 hex chars and one pad.
     */
    private static String md5Hex(byte[] input)
    {
        String text;
        if (input == null) 
        {
            throw new IllegalArgumentException("input");
        }
        text = null;
        MessageDigest digest;
        try 
        {
            digest = MessageDigest.getInstance("MD5");
            byte[] result = digest.digest(input);
            BigInteger bigInteger = new BigInteger(1, result);
            text = bigInteger.toString(16);
            do 
            {
                if (text.length() >= 32)
                {
                    break;
                }
                text = (new StringBuilder("0")).append(text).toString();
            } 
            while (true);
        } 
        catch (NoSuchAlgorithmException e) 
        {
            text = null;
        }
        return text;
    }

    /**
     * Undoes enterFullScreen by clearing FLAG_FULLSCREEN through the attributes and then
     * FLAG_LAYOUT_NO_LIMITS; any exception is printed and ignored.
     */
    public static void exitFullScreen(Activity context)
    {
        try
        {
            WindowManager.LayoutParams params = 
                context.getWindow().
                    getAttributes();
            params.flags &= 
                ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            context.getWindow().
                setAttributes(params);
            context.getWindow().
                clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds extra layout flags to the window and pads the top of layout by 26 density-independent
     * pixels. densityDpi / 160 gives the scale, e.g. 480 dpi gives 3.0 and a padding of 78 px.
     */
    public static void setTranslucentStatusBar(Window window, View layout, Context context)
    {
        //沉浸式状态栏
        WindowManager.LayoutParams winParams = window.
                getAttributes();
        winParams.flags |= 0x300;
        window.setAttributes(winParams);

        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        int padHeight = (int) (26 * density);
        layout.setPadding(0, padHeight, 0, 0);
    }

    /**
     * Shows an indeterminate dialog the user cannot cancel, then runs task on a new thread through
     * ProgressTask. The dismissal is posted to handler once task returns or throws, so handler
     * decides which thread dismisses the dialog.
     */
    public static void runWithProgress(MonitoredActivity activity
        , String progress, Runnable task, Handler handler)
    {
        ProgressDialog dialog = ProgressDialog.
                show(activity, null, progress, true, false);
        Thread thread = new Thread(new ProgressTask(activity,
            task, dialog, handler));
        thread.start();
    }

    /**
    * 判断网络是否处于连接状态
    *
    * @return 处于连接状态
    */
    public static boolean isNetworkConnected() 
    {
        boolean connected = false;
        // Needs Program to have been created, since the service comes from its instance; returns
        // true at the first network reporting CONNECTED, and false when the service or the list is
        // missing.
        ConnectivityManager cm = (ConnectivityManager) 
            Program.getInstance().
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) 
        {
            NetworkInfo info[] = cm.
                getAllNetworkInfo();
            if(info != null) 
            {
                for(int index = 0; index < info.length; index++) 
                {
                    if(NetworkInfo.State.CONNECTED == info[index].
                        getState()) 
                    {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }
    
    /**
     * Gives the same lowercase hex as md5 but builds it byte by byte: byte -1 becomes 255 and
     * 'ff', and values below 16 get a leading '0', so 0x05 gives '05'. Returns an empty string if
     * MD5 is unavailable.
     */
    public static String md5String(String str) 
    {
        StringBuffer hexValue = new StringBuffer();
        try 
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            byte[] digests = md5.digest();

            for (int i = 0; i < digests.length; i++) {
                int digest = digests[i];
                if (digest < 0)
                {
                    digest += 256;
                }
                if (digest < 16) 
                {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(digest));
            }
        } 
        catch (NoSuchAlgorithmException e) 
        {
            e.printStackTrace();
        }
        return hexValue.toString();
    }

    /**
     * Builds a client on a thread-safe connection manager, so one client can serve several
     * threads, with HTTP/1.1, UTF-8 content charset, plain sockets on 80 and the default SSL
     * factory on 443. Any setup exception falls back to a default DefaultHttpClient.
     */
    public static DefaultHttpClient newHttpClient()
    {
        DefaultHttpClient client = null;

        try 
        {
            SSLSocketFactory sslFactory = SSLSocketFactory.getSocketFactory();

            HttpParams mHttpParams = new BasicHttpParams();
            HttpProtocolParams.setVersion(mHttpParams, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(mHttpParams, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sslFactory, 443));

            
            ClientConnectionManager manager = new ThreadSafeClientConnManager(mHttpParams, registry);
            client = new DefaultHttpClient(manager, mHttpParams);

        } 
        catch (Exception e) 
        {
            client = new DefaultHttpClient();
        }
        
        return client;
    }

    public static void enterFullScreen(Activity context)
    {
        try
        {
            WindowManager.LayoutParams params = 
                context.getWindow().getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            context.getWindow().setAttributes(params);
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * 产生随机标识（UUID的前8位）
     */
    public static String randomId() 
    {
        String uuid = UUID.randomUUID().
            toString();
        // A random UUID string is 36 chars, so this keeps the eight hex digits before its first
        // hyphen.
        if(uuid.length() > 8)
        {
            uuid = uuid.substring(0, 8);
        }
        return uuid;
    }

    /**
     * 首字符为字母时取其大写，否则取特定汉字或"#"
     */
    public static String getSortKey(String name)
    {
        String key = null;
        // Blank names map to '#'. Only the first untrimmed char is checked, so ' ab' also yields
        // '#', while 'bob' yields 'B'.
        if(name == null || name.trim().length() == 0)
        {
            key = "#";
        }
        else
        {
            // ASCII letters are upper-cased, two specific characters are kept as their own key,
            // and any other first char falls to '#'.
            char ch = name.charAt(0);
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z'))
            {
                key = String.valueOf(ch).toUpperCase(Locale.CHINA);
            }
            else if('\u6700' == ch)
            {
                key = "\u6700";
            }
            else
            {
                if('\u5494' == ch)
                {
                    key = "\u5494";
                }
                else
                {
                    key = "#";
                }
            }
        }
        return key;
    }
    
    /**
     * Checks only a length of 11 and a leading '1', not that the rest are digits;
     * ContactQueryHandler applies the same rule after stripNonDigits.
     */
    public static boolean isMobileNumber(String number) {
        if (number == null)
            return false;

        if (number.length() != 11)
            return false;

        if (!number.startsWith("1"))
            return false;

        return true;
    }
    
    /**
     * Removes every char other than ASCII 0-9, e.g. '+86 138-0013' becomes '861380013'; null gives
     * an empty string.
     */
    public static String stripNonDigits(String number) {
        if (number == null)
            return "";
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(number);
        number = m.replaceAll("");
        m = null;
        p = null;
        return number;
    }
    
    public static String encodeSignature(String mobileNumber) 
    {
        // The account's contact-encrypt code picks the format: 1 or below gives uppercase hex of
        // CipherUtil's ciphertext, two chars per byte, and anything higher gives a salted MD5.
        int encryptCode = LoginModel.getInstance().getContactEncrypt();
        if(encryptCode <= 1)
        {
            byte[] encrypt = CipherUtil.encrypt(mobileNumber.getBytes());
            StringBuffer sb = new StringBuffer();
            for(byte b : encrypt)
            {
                // Masking with 0xFF stops sign extension, and the pad keeps small values two wide:
                // byte -15 gives 'f1' and byte 10 gives '0a'.
                String string = Integer.toHexString(0xFF & b);
                if(string.length() < 2)
                {
                    sb.append(0);
                }
                sb.append(string);
            }
            // 对最终字符串进行一次性转大写
            return sb.toString().toUpperCase(Locale.CHINA);
        }
        else
        {
            //字符串构建器
            StringBuffer sb = new StringBuffer(mobileNumber);

            //salt
            sb.append("SALT_PLACEHOLDER");
            // Hashes the number plus a fixed suffix, keeps md5's lowercase hex and appends its own
            // first char, giving 33 chars.
            String string = md5(sb.toString()).trim();
            sb.setLength(0);
            sb.append(string);
            sb.append(string.charAt(0));
            
            string = sb.toString();
            sb.setLength(0);
            
            return string;
        }
    }
}
