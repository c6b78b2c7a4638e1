/*
 * Serializable record of one chat message, keeping the sender and the recipient both as plain id
 * and name strings and as User objects. The setters are independent, so nothing keeps the id, name
 * and User of one side in step.
 */
package com.cyrarex.model;

import java.io.Serializable;

/**
 * 
 * <pre>
 * 说明
 * 		聊天记录Model
 * </pre>
 */
public class ChatMessage implements Serializable {
	private String chat_msg_id;//id
	/**
	 * As a primitive it defaults to false when unset, which reads as a received message.
	 */
	private  boolean chat_type;//消息类型  false为接收  true为发送
	private  String chat_msg; //消息内容
	/**
	 * Kept as the raw string; no date parsing happens here.
	 */
	private  String send_time;//发送时间
	private  String user_name;//发送消息的用户昵称
	private String toUser_name;
	/**
	 * Free-form string; no set of allowed values is enforced here.
	 */
	private String send_statu;
	private String user_id;
	private String toUser_id;
    /**
     * Serializing an instance that has toUser or user set requires User to be Serializable too.
     */
    private User toUser;
    private User user;
    
    
	public String getChat_msg_id() {
		return chat_msg_id;
	}
	public void setChat_msg_id(String chat_msg_id) {
		this.chat_msg_id = chat_msg_id;
	}
	 public boolean getChat_type() {
			return chat_type;
		}
		public void setChat_type(boolean chat_type) {
			this.chat_type = chat_type;
		}
	    public String getChat_msg() {
			return chat_msg;
		}
		public void setChat_msg(String chat_msg) {
			this.chat_msg = chat_msg;
		}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	public String getToUser_name() {
		return toUser_name;
	}
	public void setToUser_name(String toUser_name) {
		this.toUser_name = toUser_name;
	}
	
    public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	
	
	public String getToUser_id() {
		return toUser_id;
	}
	public void setToUser_id(String toUser_id) {
		this.toUser_id = toUser_id;
	}
	public User getToUser() {
		return toUser;
	}
	public void setToUser(User toUser) {
		this.toUser = toUser;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	
	public String getSend_statu() {
		return send_statu;
	}
	public void setSend_statu(String send_statu) {
		this.send_statu = send_statu;
	}
	
    
}
