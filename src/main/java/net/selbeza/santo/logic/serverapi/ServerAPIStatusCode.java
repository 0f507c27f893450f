/*
 * Client-side results of the server API methods. 1–5 mirror server answers, 100–120 are local
 * storage or parsing failures, and 200 is an HTTP exchange with no usable JSON.
 */
package net.selbeza.santo.logic.serverapi;

/**
 * HTTP Api 返回值 状态定义
 */
public class ServerAPIStatusCode {
	// HttpAPI返回值
	public final static int ST_DEFAULT = 0;
	public final static int ST_OK = 1;
	public final static int ST_ACCOUT_NOT_EXIST = 2;
	public final static int ST_REDUPLICATE_USERNAME = 3;
	public final static int ST_ERROR_PASSWORD = 4;
	public final static int ST_OTHER_ERROR = 5;
	
	//数据库 服务器 返回值
	public final static int ST_DB_ERROR = 100;
	public final static int ST_RETURN_DATA_IS_NULL = 110;
	public final static int ST_JSON_ERROR = 120;
	
	//HTTP 错误 
	public final static int ST_HTTP_CONNECT_ERROR = 200;
}
