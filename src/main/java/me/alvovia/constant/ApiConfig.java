/*
 * Static API settings: the base URL, set by system property alvovia.api, and method names.
 */
package me.alvovia.constant;

public final class ApiConfig {

	/** 服务器地址 */
	public static String baseUrl = System.getProperty("alvovia.api", "http://q.service.example");

	/** 接口方法列表 */
	public static String apiMethods = "get_simple_userinfo,get_idollist,get_fanslist,add_t,get_app_friends";
}
