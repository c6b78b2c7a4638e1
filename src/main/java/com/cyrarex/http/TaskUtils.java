/*
 * Entry points that wrap a body in a Request and start a new AsyncPostTask for it; each call
 * creates its own task, because an AsyncTask runs only once. Every overload passes isArray false,
 * so replies are parsed as a single object of the given class. callbackParameter becomes the
 * Request tag and comes back to the handler.
 */
package com.cyrarex.http;

import android.app.Activity;

import com.cyrarex.model.BaseEntity;
import com.cyrarex.model.MediaEntity;
import com.cyrarex.types.MessageType;

import org.apache.http.entity.mime.MultipartEntity;

public class TaskUtils {
	
	/**
	 * Defaults the result class to BaseEntity.
	 */
	public static void send(MessageType messageType, String body,
			BaseHandler handler,Activity activity,boolean isPost,Object callbackParameter){
		send(messageType,body,handler,activity,BaseEntity.class,isPost,callbackParameter);
	}

    
	/**
	 * isPost has no effect for multipart bodies, which are always posted.
	 */
	public static void send(MessageType messageType, MultipartEntity body,
			BaseHandler handler,Activity activity, boolean isPost,Object callbackParameter){
		send(messageType,body,handler,activity,BaseEntity.class,isPost,callbackParameter);
	}
    
	public static void send(MessageType messageType, String body,
			BaseHandler handler,Activity activity,Class<? extends BaseEntity> clazz,boolean isPost,Object callbackParameter) {
		Request request = new Request(messageType, body, callbackParameter);
		AsyncPostTask asyPost = new AsyncPostTask(handler, clazz, false, isPost, activity);
		asyPost.execute(new Request[]{request});
	}
	
	public static void send(MessageType messageType, MultipartEntity body,
			BaseHandler handler,Activity activity,Class<? extends BaseEntity> clazz,boolean isPost,Object callbackParameter) {
		Request request = new Request(messageType, body, callbackParameter);
		AsyncPostTask asyPost = new AsyncPostTask(handler, clazz, false, isPost, activity);
		asyPost.execute(new Request[]{request});
	}
	
	/**
	 * Parses the reply as MediaEntity and sets no tag; isPost false does not matter here, because
	 * multipart bodies are posted anyway.
	 */
	public static void upload(MessageType messageType, MultipartEntity body,
			BaseHandler handler,Activity activity) {
		Request request = new Request(messageType, body);
		AsyncPostTask asyPost = new AsyncPostTask(handler, MediaEntity.class, false, false, activity);
		asyPost.execute(new Request[]{request});
	}
}
