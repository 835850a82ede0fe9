/*
 * Logs incoming chat messages and server error replies from the IM SDK and passes them to
 * IMManager to display.
 */
package com.zenberel.zhsc.smpc.im.event;

import android.util.Log;

import com.zenberel.zhsc.smpc.im.IMManager;

import net.x52im.mobileimsdk.android.event.ChatMessageEvent;

/**
 * 消息到达（或服务端的错误应答）后的处理事件监听者实现。
 */
public class ChatMessageEventImpl implements ChatMessageEvent
{
	private final static String TAG = "ChatMessageEventImpl";

	@Override
	public void onRecieveMessage(String fingerPrintOfProtocal, String userid, String dataContent, int typeu)
	{
		Log.d(TAG, "【DEBUG_UI】[typeu="+typeu+"]收到来自用户"+userid+"的消息:"+dataContent);
		// Sender id, content and typeu are passed on unchanged.
		IMManager.INSTANCE.showIMInfo_black(userid, dataContent, typeu);
	}

	@Override
	public void onErrorResponse(int errorCode, String errorMsg)
	{
		Log.d(TAG, "【DEBUG_UI】收到服务端错误消息，errorCode="+errorCode+", errorMsg="+errorMsg);
		// Error code 301 is only logged; every other code is also shown in red.
		if(errorCode != 301)
			IMManager.INSTANCE.showIMInfo_red("Server反馈错误码："+errorCode+",errorMsg="+errorMsg);
	}
}
