/*
 * Creates the platform's AndroidHttpClient for a user agent and closes it again; closeClient does
 * nothing for null or for a client of any other type.
 */
package me.alvovia.util;

import android.net.http.AndroidHttpClient;

import org.apache.http.client.HttpClient;

final class AndroidHttpClientFactory extends
    HttpClientFactory 
{

    @Override
    final HttpClient createClient(String userAgent)
    {
        return AndroidHttpClient.newInstance(userAgent);
    }

    @Override
    final void closeClient(HttpClient client) 
    {
        if(client != null && client instanceof AndroidHttpClient)
        {
            ((AndroidHttpClient)client).close();
        }
    }
}
