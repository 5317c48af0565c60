/*
 * Refuses every HTTP redirect for JsonRpcClient: isRedirectRequested always returns false, so
 * execute receives the 3xx reply itself and reports it as error code 0.
 */
package me.alvovia.api;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

final class NoRedirectHandler
  implements RedirectHandler
{
  final JsonRpcClient client;

  NoRedirectHandler(JsonRpcClient client)
  {
		this.client = client;
  }

  public final URI getLocationURI(HttpResponse response, HttpContext context)
  {
    return null;
  }

  public final boolean isRedirectRequested(HttpResponse response, HttpContext context)
  {
    return false;
  }
}
