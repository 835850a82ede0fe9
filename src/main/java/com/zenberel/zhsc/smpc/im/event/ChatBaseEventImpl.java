/*
 * Receives connection events from the IM SDK (login result, link close and kick-out) and turns
 * each into calls on the IMManager singleton to re-check the connection or show a coloured status
 * line. An observer set through setLoginOkForLaunchObserver must be in place before the login
 * response arrives to hear it.
 */
package com.zenberel.zhsc.smpc.im.event;

import android.util.Log;

import com.zenberel.zhsc.smpc.im.IMManager;

import java.util.Observer;

import net.x52im.mobileimsdk.android.event.ChatBaseEvent;
import net.x52im.mobileimsdk.server.protocal.s.PKickoutInfo;

/**
 * 系统基本事件的监听者（主要是连接相关事件）的实现，处理登录、断线、被踢等事件。
 */
public class ChatBaseEventImpl implements ChatBaseEvent
{
	private final static String TAG = "ChatBaseEventImpl";

	// 登录结果的一次性回调，通知后即清空
	private Observer loginOkForLaunchObserver = null;

	@Override
	public void onLoginResponse(int code)
	{
		// Code 0 is success. checkConnection runs on both branches, so the page hears of a lost
		// connection after every login result, good or bad.
		if(code == 0)
		{
			Log.i(TAG, "【DEBUG_UI】IM服务器登录/重连成功！");
			IMManager.INSTANCE.checkConnection();
		}
		else
		{
			Log.e(TAG, "【DEBUG_UI】IM服务器登录/连接失败，错误代码："+code);
			IMManager.INSTANCE.checkConnection();
			IMManager.INSTANCE.showIMInfo_red("IM服务器登录/连接失败,code="+code);
		}

		// 进行登陆结果回调通知
		if(loginOkForLaunchObserver != null)
		{
			// The code goes out as the update argument with no Observable; clearing afterwards
			// keeps later reconnect results from reaching the same observer.
			loginOkForLaunchObserver.update(null, code);
			loginOkForLaunchObserver = null;
		}
	}

	@Override
	public void onLinkClose(int code)
	{
		Log.e(TAG, "【DEBUG_UI】与IM服务器的网络连接出错关闭了，error："+code);
		IMManager.INSTANCE.checkConnection();
	}

	@Override
	public void onKickout(PKickoutInfo kickoutInfo)
	{
		Log.e(TAG, "【DEBUG_UI】已收到服务端的\"被踢\"指令，kickoutInfo.code："+ kickoutInfo.getCode());

		// Codes 1 and 2 get fixed texts; any other code, say 3, shows the server's reason string.
		String reason = kickoutInfo.getCode() == 1
				? "账号已在其它地方登陆，当前会话已断开，请退出后重新登陆！"
				: (kickoutInfo.getCode() == 2
				? "已被管理员强行踢出聊天，当前会话已断开！"
				: "你已被踢出聊天，当前会话已断开（kickoutReason="+ kickoutInfo.getReason()+"）！");
		IMManager.INSTANCE.showIMInfo_yellow(reason);
	}

	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver)
	{
		// Replaces any earlier observer not yet notified.
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}
}
