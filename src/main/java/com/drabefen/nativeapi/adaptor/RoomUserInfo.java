package com.drabefen.nativeapi.adaptor;

/**
 * One room member's record. The byte state fields hold the STATE_, STATE_BOOL_ and MEDIA_SHARE_
 * codes below, as noted beside each field.
 */
public class RoomUserInfo {
    public final static int ERMINAL_HARD = 2;// 终端类型
    // -硬件
    public final static int TERMINAL_TELEPHONE = 4;// 终端类型-电话
    public final static int TERMINAL_MOBILE = 3;// 终端类型-无线
    public final static int TERMINAL_DESKTOP = 1;// 终端类型-桌面
    public final static int TERMINAL_UNKNOWN = 0;// 终端类型-未知

    public final static int USERRIGHT_CHAIR = 3;// 主席权限
    public final static int USERRIGHT_ATTENDER = 2;// 出席者权限
    public final static int USERRIGHT_LISTENER = 1;// 旁听者权限

    /**
     * Three-step codes used by groupState and dataState.
     */
    public final static byte STATE_DONE = 2;
    public final static byte STATE_WAITING = 1;
    public final static byte STATE_NONE = 0;

    /**
     * 0/1 flags for vncState, enableChat, enableWaterMark, audioOutMute and callRight.
     */
    public final static byte STATE_BOOL_TRUE = 1;
    public final static byte STATE_BOOL_FALSE = 0;

    /**
     * Codes for mediaShareState.
     */
    public static final byte MEDIA_SHARE_NONE = 0;
    public static final byte MEDIA_SHARE_PAUSE = 1;
    public static final byte MEDIA_SHARE_DONE = 2;

    /**
     * Online is 0 and offline is 1, the reverse of the STATE_BOOL_ flags.
     */
    public static final int USER_ONLINE = 0;
    public static final int USER_OFFLINE = 1;

    /**
     * Every instance allocates its own channel manager and audio channel, so neither is null right
     * after construction.
     */
    public VideoChannelManager vclmgr = new VideoChannelManager();
    public AudioChannel audioChannel = new AudioChannel();

    public long userID; // 用户ID
    public String strUserName; // 用户名
    public String strNickName; // 昵称
    public byte sex; // 性别
    public String strDeptID; // 部门ID
    public String strTel; // 电话
    public String strMobile; // 移动电话
    public String strEMail; // 电子邮箱
    public byte userLevel; // 用户等级
    public byte userState; // 用户状态
    /**
     * Holds one of the TERMINAL_ codes above.
     */
    public int terminalType; // 用户终端类型
    /**
     * Holds one of the USERRIGHT_ codes, stored as a byte.
     */
    public byte userRight; // 用户权限
    public byte groupState; // 用户举手状态 #define STATE_NONE      0 #define
    // STATE_WAITING   1 #define STATE_DONE      2

    public byte mediaShareState; // 屏幕共享状态 #define MEDIA_SHARE_NONE      0
    // #define MEDIA_SHARE_PAUSE     1 #define MEDIA_SHARE_DONE      2

    public byte vncState; // 远程监控状态 #define STATE_BOOL_FALSE 0 #define STATE_BOOL_TRUE
    // 1

    public byte wbMarkState; // 白板标注状态

    public byte videoShareID; // 视频展示编号

    public byte audioShareID; // 音频编号

    public byte dataState; // 数据传输状态 #define STATE_NONE  0 #define STATE_WAITING   1 #define
    // STATE_DONE  2

    public byte enableChat; // 是否允许聊天 #define STATE_BOOL_FALSE 0 #define STATE_BOOL_TRUE
    // 1

    public byte enableWaterMark; // 是否允许水印 #define STATE_BOOL_FALSE 0 #define STATE_BOOL_TRUE
    // 1

    public byte audioOutMute; // 外放声音静音状态 #define STATE_BOOL_FALSE 0 #define STATE_BOOL_TRUE
    // 1

    public byte callRight;// 呼叫权限 #define STATE_BOOL_FALSE 0 #define STATE_BOOL_TRUE
    // 1

    public byte privateTalkState; //私聊状态

    public long privateTalkDstUserID; //私聊对方用户ID

    public int seatList;

    public long buyServer; // 下单服务器

    public String strNodeID; // 节点ID

    public String strUserIP;// 用户IP
}
