/*
 * Writes an image request to an HttpURLConnection: the common headers, the POST method, then a
 * JSON body of the ImageRequest fields written straight to the output stream. Only non-null fields
 * are included, except exact, which defaults to "0_0". Any failure is printed and not passed on.
 */
package com.dalrator.sdk.engine.broker.request;

import com.dalrator.sdk.tools.DebugLog;
import com.dalrator.sdk.user.ImageRequest;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public class FlyerRequest  extends BaseRequest{
	
	ImageRequest params;
	
	public FlyerRequest(ImageRequest iRequest){
		this.params = iRequest;
	}
	@Override
	public void applyHeaders(HttpURLConnection request, Long memId) {
		// Common headers go first, since request properties can only be set before getOutputStream
		// opens the connection.
		super.applyHeaders(request, memId);
		JSONObject obj = new JSONObject(); 
        try {  
        	request.setRequestMethod("POST");
        	String type = params.getType();
    		String nativeType = params.getNativeType();
    		String id = params.getId();
    		String size = params.getSize();
    		String exact = params.getExact();
    		String repoName = params.getRepoName();
    		String mark = params.getMark();
    		String isThumbnail = params.getIsThumbnail();
    		String tartoo = params.getTartoo();
    		
        	// For example type "a" with id and exact null gives a body with type "a" and exact
        	// "0_0" and no id.
        	if(type!=null)
        	obj.put("type", type); 
        	if(nativeType!=null)
        	obj.put("native", nativeType); 
        	if(id!=null)
        	obj.put("id", id); 
        	if(size!=null)
        	obj.put("size", size);
        	if(exact!=null)
        	obj.put("exact", exact);
        	else
        		obj.put("exact","0_0");
        	if(repoName!=null)
        	obj.put("repoName", params.getRepoName());
        	if(mark!=null)
        	obj.put("mark", params.getMark());
        	if(isThumbnail!=null)
        	obj.put("isThumbnail", params.getIsThumbnail());
        	if(tartoo!=null)
        	obj.put("tartoo", params.getTartoo());
        	DebugLog.log("Flyer", obj.toString()); 
			// Must come before getOutputStream, which connects; HttpURLConnection refuses new
			// request properties after that.
			request.setRequestProperty("Accept-Encoding", "identity");
            OutputStream out = request.getOutputStream();
            try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out, "UTF-8"));
            writer.write(obj.toString());
            // Closing the writer flushes the buffered JSON and closes out as well; the finally
            // still closes out when the write throws.
            writer.close();
            } finally {
            out.close();
            }
        } catch (Exception e) {  
            e.printStackTrace();  
        } 
	}

}
