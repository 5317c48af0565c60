package me.alvovia.util;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Creates plain DefaultHttpClient instances with the given user agent, for platforms without
 * AndroidHttpClient.
 */
final class LegacyHttpClientFactory extends
    HttpClientFactory 
{

    @Override
    final HttpClient createClient(String userAgent)
    {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
        return client;
    }

    @Override
    final void closeClient(HttpClient client) 
    {
        // Shutting the connection manager down releases the client's connections; null is ignored.
        if(client != null)
        {
            client.getConnectionManager().shutdown();
        }
    }
}
