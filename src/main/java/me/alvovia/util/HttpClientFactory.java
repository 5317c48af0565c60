/*
 * Chooses one client factory at class load: AndroidHttpClientFactory from API level 8 (FROYO) up,
 * otherwise LegacyHttpClientFactory. Callers reach it through getInstance and should close each
 * client with the same factory's closeClient.
 */
package me.alvovia.util;

import android.os.Build;

import org.apache.http.client.HttpClient;

abstract class HttpClientFactory 
{

    private static HttpClientFactory instance;
    
    static 
    {
        // Level 3 is assumed if the field cannot be read (SDK_INT came with level 4), which selects
        // LegacyHttpClientFactory.
        int sdkVersion = Build.VERSION_CODES.CUPCAKE;
        try 
        {
            sdkVersion = Build.VERSION.class.getDeclaredField("SDK_INT").getInt(null);
        } 
        catch(Throwable t)
        {
        }
        // If reading SDK_INT fails, the version stays at CUPCAKE and the legacy factory is picked.
        if(sdkVersion >= Build.VERSION_CODES.FROYO)
        {
            instance = new AndroidHttpClientFactory();
        } 
        else 
        {
            instance = new LegacyHttpClientFactory();
        }
    }
    
    static HttpClientFactory getInstance()
    {
        return instance;
    }

    abstract HttpClient createClient(String userAgent);
    
    abstract void closeClient(HttpClient client);
}
