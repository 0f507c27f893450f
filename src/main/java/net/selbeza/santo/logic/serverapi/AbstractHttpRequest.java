/*
 * Base for the server API classes: HttpGet sends a GET and parses a 200 response body as JSON,
 * getStatus turns that object's numeric "status" into a ServerAPIStatusCode value, and getData
 * then reaches its "data" object. Callers call them in that order.
 */
package net.selbeza.santo.logic.serverapi;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractHttpRequest {
	/**
	 * Returns null on a non-200 status or on any protocol, I/O or JSON error, printing the stack
	 * trace, so null is the only failure signal. param is appended as-is, so it must already be
	 * encoded and start right after the '?' that ends each HttpAddress constant.
	 */
	protected static JSONObject HttpGet(String url,String param){
		JSONObject result = null;
		HttpGet request = new HttpGet(url+param);
		HttpClient httpClient= new DefaultHttpClient();
		// Read timeout 5 s, connect timeout 30 s, both given in milliseconds.
		httpClient.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
		httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		try {
			HttpResponse response = httpClient.execute(request);
			if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				String strResult = EntityUtils.toString(response.getEntity());
				result = new JSONObject(strResult);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// A new client is built per call, so its connections are shut down here on success and
			// failure alike.
			httpClient.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * A null object becomes ST_HTTP_CONNECT_ERROR. Login and auth failures both become
	 * ST_ERROR_PASSWORD. Example: server status 200 gives ST_OK (1), 52 gives ST_ACCOUT_NOT_EXIST
	 * (2), and a missing field reads as 0 and gives ST_OTHER_ERROR.
	 */
	protected static int getStatus(JSONObject jsonObj){
		if (jsonObj == null)
			return ServerAPIStatusCode.ST_HTTP_CONNECT_ERROR;
		else{
			int status = jsonObj.optInt("status");
			if (status == ServerStatusCode.ST_OK)
				return ServerAPIStatusCode.ST_OK;
			else if (status == ServerStatusCode.ST_COMMON_USER_NOT_FOUND)
				return ServerAPIStatusCode.ST_ACCOUT_NOT_EXIST;
			else if (status == ServerStatusCode.ST_COMMON_USERNAME_ALREADY_EXISTS)
				return ServerAPIStatusCode.ST_REDUPLICATE_USERNAME;
			else if (status == ServerStatusCode.ST_COMMON_LOGIN_FAILED)
				return ServerAPIStatusCode.ST_ERROR_PASSWORD;
			else if (status == ServerStatusCode.ST_COMMON_AUTH_FAILED)
				return ServerAPIStatusCode.ST_ERROR_PASSWORD;
			else
				return ServerAPIStatusCode.ST_OTHER_ERROR;
				
		}
	}
	
	protected static JSONObject getData(JSONObject jsonObj){
		if (jsonObj != null)
			return jsonObj.optJSONObject("data");
		else
			return null;
	}
}
