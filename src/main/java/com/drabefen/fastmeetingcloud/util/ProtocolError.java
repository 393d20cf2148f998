/*
 * Holds protocol result codes as int constants and turns a code into a localized message through
 * reflection. switchResult scans this class's fields for one whose value equals the code, drops
 * the name prefix and reads the R.string field named by the rest. A new code therefore needs a
 * string resource named like its constant without the prefix, or the user sees the unknown-result
 * text.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

import java.lang.reflect.Field;

public class ProtocolError {

	/**
	 * These values are what callers pass to switchResult. The constant names, not the values,
	 * select the message, e.g. WPROTOCOL_RESULT_UNKNOWN maps to R.string.RESULT_UNKNOWN.
	 */
	public static final int WPROTOCOL_RESULT_UNKNOWN = 0x1001;
	public static final int WPROTOCOL_RESULT_EXCEPTION = 0x1002;
	public static final int WPROTOCOL_RESULT_SERVERERROR = 0x1003;
	public static final int WPROTOCOL_RESULT_INVALIDSESSION = 0x1004;
	public static final int WPROTOCOL_RESULT_USERNOTFOUND = 0x1005;
	public static final int WPROTOCOL_RESULT_VERIFYFAILED = 0x1006;
	public static final int WPROTOCOL_RESULT_ACCESSDENIED = 0x1007;
	public static final int WPROTOCOL_RESULT_INVALIDARG = 0x1008;
	public static final int WPROTOCOL_RESULT_NOWMAINTENANCE = 0x1009;
	/** 请求过于频繁 */
	public static final int WPROTOCOL_RESULT_TOOACCESS = 0x100A;
	/** 证书异常 */
	public static final int WPROTOCOL_RESULT_CERT_ERROR = 0x07D2;
	/** 连接异常 */
	public static final int WPROTOCOL_RESULT_NET_ERROR = 0x07D1;
	/** 不支持的操作 */
	public static final int WPROTOCOL_RESULT_UNSUPPORTED = 0x1802;
	/** 权限不能 */
	public static final int WPROTOCOL_RESULT_UNAUTHORIZED = 0x1801;
	/** 通道不存在 */
	public static final int WPROTOCOL_RESULT_CHANNELNOTFOUND = 0x2004;
	/** 指定文件路径没有找到 */
	public static final int WPROTOCOL_RESULT_FILENOTFOUND = 0x2001;
	/** 指定的列表不存在 */
	public static final int WPROTOCOL_RESULT_LISTNOTFOUND = 0x2002;
	/** 指定的列表已存在 */
	public static final int WPROTOCOL_RESULT_LISTEXISTED = 0x2003;
	/** 文件正在上传 */
	public static final int WPROTOCOL_RESULT_FILEUPLOADING = 0x2005;
	/** 文件超过最大尺寸 */
	public static final int WPROTOCOL_RESULT_FILEOVERSIZE = 0x2006;
	/** 文件未上传 */
	public static final int WPROTOCOL_RESULT_FILENOTUPLOADED = 0x2007;
	/** 文件已存在 */
	public static final int WPROTOCOL_RESULT_FILEEXISTED = 0x2008;
	/** 密码错误 */
	public static final int WPROTOCOL_RESULT_PASSWORDERROR = 0x2101;
	/** 会议室不存在 */
	public static final int WPROTOCOL_RESULT_ROOMNOTFOUND = 0x2102;
	/** 会议室已满 */
	public static final int WPROTOCOL_RESULT_ROOMOVERFLOW = 0x2103;
	/** APP不匹配 */
	public static final int WPROTOCOL_RESULT_APPMISMATCH = 0x2104;
	/** SRV不匹配 */
	public static final int WPROTOCOL_RESULT_SRVMISMATCH = 0x2105;
	/** SRV不存在 */
	public static final int WPROTOCOL_RESULT_SRVNOTFOUND = 0x2106;
	/** SRV超出最大应用数 */
	public static final int WPROTOCOL_RESULT_SRVOVERFLOW = 0x2107;
	/** 用户已存在 */
	public static final int WPROTOCOL_RESULT_USEREXISTED = 0x2108;
	/** 指定的会议室需要密码 */
	public static final int WPROTOCOL_RESULT_NEEDROOMPASSWORD = 0x2109;
	/** 指定的会议室已锁定 */
	public static final int WPROTOCOL_RESULT_ROOMLOCKED = 0x210A;
	/** 用户超过允许加入会议的时间 */
	public static final int WPROTOCOL_RESULT_ROOMOVERTIME = 0x210B;
	/** 会议室已关闭 */
	public static final int WPROTOCOL_RESULT_ROOMOFF = 0x210C;
	/** IP未通过访问控制 */
	public static final int WPROTOCOL_RESULT_DENYKNOCK = 0x210D;
	/** 用户未通过访问控制 */
	public static final int WPROTOCOL_RESULT_MULTIDENYKNOCK = 0x210E;
	/** SERVER访问CAS失败 */
	public static final int WPROTOCOL_RESULT_SERVERCASFAILED = 0x210F;
	/** SERVER没启动 */
	public static final int WPROTOCOL_RESULT_SRVNOSTART = 0x2110;
	/** SRV服务已停止 */
	public static final int WPROTOCOL_RESULT_SRVSTOPED = 0x2111;
	/** 主持密码错误 */
	public static final int WPROTOCOL_RESULT_CHAIR_PASSWORD_ERROR = 0x2114;
	/** 需要付费 */
	public static final int WPROTOCOL_RESULT_NEEDPAYMENT = 0x2112;
	/** 产品服务停止 */
	public static final int WPROTOCOL_RESULT_PRODUCTSRVSTOPED = 0x2113;
	/** 会议号未找到ID */
	public static final int WPROTOCOL_RESULT_ROOM_NOT_EXIST = 0x2115;
	/** 用户密码错误 */
	public static final int WPROTOCOL_RESULT_USERPWDLOG = 0x2116;
	/** 会议室不允许申请主讲 */
	public static final int WPROTOCOL_RESULT_ROOM_NOT_ALLOW_REQUEST_MAIN = 0x2117;
	/** 会议号不存在 */
	public static final int WPROTOCOL_RESULT_ROOM_NUM_NOT_EXIST = 0x2119;
	/** 邀请人数达到上限 */
	public static final int WPROTOCOL_RESULT_INVITE_NUM_OVERDUE = 0x211A;
	/** 当前会议暂不支持手机端登录 */
	public static final int WPROTOCOL_RESULT_NOT_SUPPOTRT_PHONE = 0x211B;
	/** 会议中的人数已到达上限 */
	public static final int WPROTOCOL_RESULT_MEETING_ARRIVE = 0x211C;
	/** 会议中人数已满 */
	public static final int WPROTOCOL_RESULT_MEETING_FULL = 0x211D;
	/** 从boss获取房间信息失败 */
	public static final int WPROTOCOL_RESULT_FAIL_GET_ROOM_INFO = 0x4FB1;


	public static String switchResult(Context context, int result) {
		// Every declared field is read as a static int, so the object passed to getInt is ignored.
		// A field that is not an int throws and is skipped by the catch.
		Field[] fields = ProtocolError.class.getDeclaredFields();

		// This is the fallback when no constant matches or its string resource cannot be found.
		int msgId = R.string.RESULT_UNKNOWN;
		for (Field field : fields) {
			try {
				// The scan stops at the first constant with this value. If two values were equal,
				// the winner would depend on the unspecified field order.
				if (field.getInt(ProtocolError.class) == result) {
					// 去掉"WPROTOCOL_"前缀，得到同名字符串资源
					Field idField = R.string.class.getDeclaredField(field.getName().substring(10));
					// E.g. result 0x2102 matches WPROTOCOL_RESULT_ROOMNOTFOUND, so the id of
					// R.string.RESULT_ROOMNOTFOUND replaces the default.
					msgId = idField.getInt(R.string.class);

					break;
				}
			} catch (Exception e) {
				// A missing string field raises NoSuchFieldException before the break, so msgId
				// keeps the unknown id and the loop continues.
				e.printStackTrace();
			}
		}

		// The text is resolved against the given context, so it follows that context's locale.
		return context.getResources().getString(msgId);
	}
}
