/*
 * Base for UI-side receivers of AsyncPostTask results: each Message is split into a MessageType,
 * the parsed body and the caller's tag, and these are passed to the subclass.
 */
package com.cyrarex.http;

import android.os.Handler;
import android.os.Message;

import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.util.LogUtils;

public abstract class BaseHandler extends Handler {  
	
	@Override
	public void handleMessage(Message msg) {
		MessageType type = MessageType.valueOf(msg.what);
        // msg.obj must be null or a Response; this cast sits outside the try, so any other object
        // throws out of handleMessage.
        Response response = (Response)msg.obj;  
        // Anything the subclass throws is logged and dropped here.
        try{
        	if(response != null){
        		handleMessage(type,response.getBody(),response.getTag());
        	}else{
        		handleMessage(type,null,null);
        	}
        }catch(Throwable e){
        	LogUtils.e("httphandler","处理消息时发生异常",e);
        }
    }  

	/**
	 * Receives null body and tag for EMPTY and NOT_NET messages.
	 */
	protected abstract void handleMessage(MessageType type,BaseEntity responseBody,Object tag);  
 
}
