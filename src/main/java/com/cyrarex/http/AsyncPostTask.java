/*
 * Runs one HTTP request off the UI thread and reports the outcome to a Handler as a Message.
 * doInBackground takes the Request, builds the URL from its MessageType and the access token read
 * at construction, then sends a multipart POST, a string POST or a GET, and parses the reply with
 * fastjson into resultClass. onPostExecute turns the result into a message code: EMPTY for null,
 * NOT_NET for the "notnet" marker, and otherwise the request's type code with a Response as obj.
 * The type field is written in doInBackground and read in onPostExecute.
 */
package com.cyrarex.http;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.cyrarex.model.BaseEntity;
import com.cyrarex.types.MessageType;
import com.cyrarex.util.ConstantUtils;
import com.cyrarex.util.LogUtils;
import com.cyrarex.util.Utils;

import org.apache.http.entity.mime.MultipartEntity;

public class AsyncPostTask extends AsyncTask<Request, Integer, Object> {
	private Handler handler;
	private Class<?> resultClass;
	private boolean isArray;
	private boolean isPost;
	private MessageType type;
	private int uid;
	private Activity activity;
	private String accessToken;

	public AsyncPostTask(Handler handler, Class<?> resultClass,
			boolean isArray, boolean isPost, Activity activity){
		super();
		this.handler = handler;
		this.resultClass = resultClass;
		this.isArray = isArray;
		this.activity = activity;
		this.isPost = isPost;
		// The token is read once, here, so a token saved after this task is built is not used;
		// null is returned when none is stored.
		accessToken = Utils.getSharedPreferences(activity, ConstantUtils.TOKEN_KEY, null);
		LogUtils.d("accessToken......"+(accessToken != null ? "present" : "null"));
	}

	@Override
	protected Object doInBackground(Request... params) {
		Object results = null;
		if(Utils.isNetworkAvailable(activity)){
			String body = null;
			// Only the first Request is used; any extra params are ignored.
			Request request = params[0];
			try {
				type = request.getMessageType();
				Object o = request.getBody();
				// Multipart bodies are always posted, whatever isPost says.
				if(o instanceof MultipartEntity){
					MultipartEntity entity = (MultipartEntity)o;
					LogUtils.i(entity.toString());
					// Only UPLOAD_AVATAR adds the current user's id to the URL.
					if(type == MessageType.UPLOAD_AVATAR){
						uid = Utils.getMyself(activity).getUserid();
						body = HttpClient.post(ConstantUtils.getURL(request.getMessageType(),accessToken,uid), entity);
					}else{
						body = HttpClient.post(ConstantUtils.getURL(request.getMessageType(),accessToken), entity);
					}
					results = body;
				}else{
					// Any body that is not a MultipartEntity is cast to String; another type
					// throws, is logged below and leaves results null, which becomes EMPTY.
					String json = (String)o;
					LogUtils.i(json);
					if(isPost){
						if(type == MessageType.UPLOAD_AVATAR){
							uid = Utils.getMyself(activity).getUserid();
							body = HttpClient.post(ConstantUtils.getURL(request.getMessageType(),accessToken,uid), json);
						}else{
							body = HttpClient.post(ConstantUtils.getURL(request.getMessageType(),accessToken), json);
						}
					}else{
						// For GET the string body is only logged; the request carries nothing but
						// the URL.
						body = HttpClient.get(ConstantUtils.getURL(request.getMessageType(),accessToken));
					}
					results = body;
				}
			} catch (Exception e) {
				LogUtils.e("http",e.getMessage(),e);
			}
			// A null reply skips parsing, and a reply equal to the "notnet" marker passes through
			// unchanged, so it is reported as NOT_NET.
			if(results != null && !"notnet".equals(results)){
				LogUtils.i(body);
				try {
					// The parsed value is cast to BaseEntity; any parse or cast failure sets
					// results to null, so the handler sees EMPTY.
					results = new Response((BaseEntity)doResult(body),request.getTag());
				} catch (Exception e) {
					LogUtils.e("parse json","parse failed.",e);
					results = null;
				}
			}
		}else{
			results = "notnet";
		}

		return results;
	}

	/**
	 * With isArray set, the whole body is parsed as a JSON array into a List of resultClass;
	 * otherwise it is parsed as one resultClass object.
	 */
	private Object doResult(String result){
		Object ret = null;
		if(isArray){
			ret = JSON.parseArray(result, resultClass);
		}else{
			ret = JSON.parseObject(result, resultClass);
		}
		return ret;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Object response) {
		super.onPostExecute(response);
		Message msg = new Message();
		if(response == null){
			msg.what = MessageType.EMPTY.code;
			handler.sendMessage(msg);
		}else{
			if("notnet".equals(response)){
				msg.what = MessageType.NOT_NET.code;
				handler.sendMessage(msg);
			}else{
				// type was set in doInBackground before any Response could be built.
				msg.what = type.code;
				msg.obj = response;
				handler.sendMessage(msg);
			}
		}
	}

}
