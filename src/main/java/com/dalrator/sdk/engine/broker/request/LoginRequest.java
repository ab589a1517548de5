/*
 * Sends phone, plus username and password when they are present, as a UTF-8 form-encoded body
 * before applying BaseRequest's headers. The one-argument constructor leaves username and password
 * null, so only phone is sent.
 */
package com.dalrator.sdk.engine.broker.request;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class LoginRequest extends BaseRequest{

	String phone;
	String username;
	String password;
	
	public LoginRequest(String phone,String username,String password){
		this.phone = phone;
		this.username = username;
		this.password = password;
	}
	
	public LoginRequest(String phone){
		this.phone = phone;
	}
	
	@Override
	public void applyHeaders(HttpPost request,Long requestTime){
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    	// phone is added even when null; the other two fields are skipped when null.
    	nameValuePairs.add(new BasicNameValuePair("phone", phone));
    	if(username!=null)
    	nameValuePairs.add(new BasicNameValuePair("username", username));
    	
    	if(password!=null)
    		nameValuePairs.add(new BasicNameValuePair("password", password));
    	// If the UTF-8 encoding is rejected, the stack trace is printed and the request continues
    	// with no body set.
    	try{
    		request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
    	}catch(UnsupportedEncodingException ex){
    		ex.printStackTrace();
    	}
		super.applyHeaders(request, requestTime);
	}
	
}
