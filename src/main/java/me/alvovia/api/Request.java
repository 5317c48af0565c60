/*
 * Holds one call's method name, id, listener and string parameters, and turns them into form pairs
 * or a cache key for JsonRpcClient. The id is what the callbacks report. Only the constructor that
 * takes a cacheable flag can make processNext answer from the cache instead of the network.
 */
package me.alvovia.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.alvovia.view.cache.CacheUtil;

import org.apache.http.message.BasicNameValuePair;

public class Request
{
	private String method;
	private String id;
	private String namespace;
	private Object result;
	private JsonRpcCallback listener;
	private Map params;
	private boolean cacheable = false;

	public Request(String method, String namespace, String id, JsonRpcCallback listener)
	{
		this.method = method;
		this.id = id;
		this.namespace = namespace;
		this.result = null;
		this.listener = listener;
		this.params = new HashMap();
	}

	/**
	 * Without a given id, a random UUID string serves as the id.
	 */
	public Request(String method, String namespace, JsonRpcCallback listener)
	{
		this.method = method;
		this.id = UUID.randomUUID().toString();
		this.namespace = namespace;
		this.result = null;
		this.listener = listener;
		this.params = new HashMap();
	}
	
	public Request(String method, String namespace, boolean cacheable, JsonRpcCallback listener)
	{
		this.method = method;
		this.id = UUID.randomUUID().toString();
		this.namespace = namespace;
		this.result = null;
		this.cacheable = cacheable;
		this.listener = listener;
		this.params = new HashMap();
	}

	public final void putParam(String key, String value)
	{
		// Null values are dropped, so toPairs and the upload parts never receive a null value
		// through this method.
		if (value != null)
			this.params.put(key, value);
	}

	public final String getId()
	{
		return this.id;
	}

	public final Object getResult()
	{
		return this.result;
	}

	/**
	 * Returns the live map, not a copy, so changes made through it alter what is sent.
	 */
	public final Map getParams()
	{
		return this.params;
	}

	public final JsonRpcCallback getListener()
	{
		return this.listener;
	}

	/**
	 * Builds one pair per parameter in HashMap iteration order, which is unspecified; an empty map
	 * gives an empty list.
	 */
	public final List toPairs()
	{
		List nameValuePairs = new ArrayList();
		if (params.size() > 0)
		{
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext())
			{
				String key = (String) iterator.next();
				nameValuePairs.add(new BasicNameValuePair(key, (String) params
						.get(key)));
			}
			return nameValuePairs;
		} else
		{
			return nameValuePairs;
		}
	}

	public final String getMethod()
	{
		return this.method;
	}
	
	/**
	 * Joins the uid parameter and the method through CacheUtil.concat, so uid 42 with method list
	 * gives concat("42", "list"); without a uid parameter the uid part is empty.
	 */
	public final String getCacheKey()
	{
		String uid = "";
		if(params.containsKey("uid"))
		{
			uid = String.valueOf(params.get("uid"));
		}
		return CacheUtil.concat(uid, method);
	}
	
	public final boolean isCacheable()
	{
		return cacheable;
	}
}
