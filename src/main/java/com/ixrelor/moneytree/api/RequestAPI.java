/*
 * Builds server requests and passes them to the inherited mServerTalker, or fetches a URL
 * directly. The path-based request overload picks GET or POST. GET appends a URL-encoded authToken
 * query parameter to mBaseUri plus the path. POST parses a JSON string into body parameters and
 * adds authToken to them. The action-based overloads wrap action, token and a params map under the
 * keys held in the three fields below, while executeHttpGet reads a response body on the calling
 * thread.
 */
package com.ixrelor.moneytree.api;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixrelor.moneytree.network.MTHttpParameters;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTJSONUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class RequestAPI extends BaseAPI {

	/**
	 * Keys under which the action-based overloads store action, token and params.
	 */
	String actionField = "action";
	String tokenField = "token";
	String paramsField= "params";
	
	
	public void request(OnResponseListener listener , String targetUrl , String method , String paramStr , String token){
		// Any method other than GET, compared case-insensitively, is sent as POST, and a null
		// method would throw here.
		if(method.equalsIgnoreCase("GET")){
			httpGet(listener, targetUrl, token);
		}else{
			httpPost(listener, targetUrl, paramStr, token);
		}
	}
	
	public void request(OnResponseListener listener , String action , String token){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField , action);
		params.setParameter(tokenField, token);
		// An empty map is sent so that the params key is present even when the call has no
		// arguments.
		HashMap<String , Object> map = new HashMap<String, Object>();
		params.setParameter(paramsField, map);
		mServerTalker.executeHttpMethod(listener, action, params);
	}
	
	public void request(OnResponseListener listener , String action , String token , HashMap <String , Object>  paramsMap){
		MTHttpParameters params = new MTHttpParameters();
		params.setParameter(actionField , action);
		params.setParameter(tokenField, token);
		params.setParameter(paramsField, paramsMap);
		mServerTalker.executeHttpMethod(listener, action, params);
	}
	
	
	private void httpGet(OnResponseListener listener , String targetUrl , String token){
		StringBuilder str = new StringBuilder();
		str.append(mBaseUri);
		str.append(targetUrl);
		if(token != null){
			try {
				String encodedToken = URLEncoder.encode(token, "utf-8");
				// Picks the separator, so "/items" becomes "/items?authToken=abc" but
				// "/items?page=2" becomes "/items?page=2&authToken=abc".
				if(targetUrl.indexOf("?") < 0){
					str.append("?authToken=" + encodedToken);
				}else{
					str.append("&authToken=" + encodedToken);
				}
			} catch (UnsupportedEncodingException e) {
			}
		}
		mServerTalker.executeHttpMethod(listener, null, str.toString(), "GET", null , true);
	}
	
	private void httpPost(OnResponseListener listener , String targetUrl , String params , String token){
		StringBuilder str = new StringBuilder();
		str.append(mBaseUri);
		str.append(targetUrl);
		// paramStr must be a JSON object, since it is read as a map of names to values.
		Map<String, Object> map = MTJSONUtil.convertJsonToObj(params, new TypeReference<Map<String, Object>>(){});
		MTHttpParameters requestParams = new MTHttpParameters();
		requestParams.setMap(map);
		if(token != null){
			requestParams.setParameter("authToken" , token);
		}
		mServerTalker.executeHttpMethod(listener, null, str.toString(), "POST", requestParams, true);
	}
	
	
	public String executeHttpGet(String strUrl) 
    {
		HttpURLConnection urlconn = null;
		InputStreamReader inputStreamReader = null;
		String httpResponse = null;
		
		try{
			URL url = new URL(strUrl);  
			urlconn = (HttpURLConnection)url.openConnection(); 
			
        	inputStreamReader = new InputStreamReader(urlconn.getInputStream());
        	BufferedReader buffer = new BufferedReader(inputStreamReader);  
        	StringBuffer strBuffer = new StringBuffer();  
        	String line = null;
		
        	// readLine strips line terminators, so the lines of the body are joined with no
        	// newlines between them.
        	while ((line = buffer.readLine()) != null) {  
        		strBuffer.append(line);   
        	}
        	httpResponse = strBuffer.toString();
			
		}catch (Exception e) {
			e.printStackTrace();   
		}finally{
			if(urlconn != null){
				urlconn.disconnect();
			}
			if(inputStreamReader != null){
				try {
					inputStreamReader.close();
					
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
      
		// Stays null if opening the connection or reading the body threw.
		return httpResponse;  
    } 
	
}
