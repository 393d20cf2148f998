package com.drabefen.fastmeetingcloud.model;

import com.drabefen.nativeapi.adaptor.ChatMsgInfo;

public class DetailMsg {
	public ChatMsgInfo fsChatMsg;           //从UMS接收到的Chat Message
	public String srcNickName;              //Message对应显示名称
	public static final int TYPE_MSG_IN = 0;//发送给自己，表现为左侧位置的显示形式
	public static final int TYPE_MSG_OUT = 1;//自己发送, 表现为右侧位置的显示形式

	public int msgType = TYPE_MSG_IN;

    public String msgTitle;
	public String msgContent;
	/**
	 * @param fsChatMsg  UMS接收到的Chat Message
	 * @param nickName  Message对应显示名称
	 * @param msgType 0. TYPE_MSG_IN 表示别人发送到自己 ,1.TYPE_MSG_OUT 表示自己发送
	 */
	public DetailMsg(ChatMsgInfo fsChatMsg, String nickName, String msgTitle,  int msgType) {
		this.fsChatMsg = fsChatMsg;
		this.srcNickName = nickName;
		this.msgTitle = msgTitle;
		this.msgType = msgType;
		//将收到的Chat Message 转为String 类型方便UI 上渲染
		msgContent = new String(fsChatMsg.msg);
	}
}
