/*
 * Collects the string constants of the BA analytics module: the module name that BaModule returns
 * and uses as the call namespace, event identifiers, function names, and the keys for device
 * fields and for the per-event values a game supplies. Every member is a compile-time String
 * constant, so classes compiled against it hold the literal itself and see a changed value only
 * after they are recompiled.
 */
package com.elvano.bcore.module.ba;

/**
 * Has no methods or instance state; every member is a public static final String read through the
 * class name.
 */
public class BaConst {
	// 消息标识
	public static final String MODULE_NAME = "ba";
	public static final String STATS_LABEL = "YZAnalysisBA";
	
	// BA EVENT ID
	public static final String BA_EVENTID_OPENDEVICE = "OpenDevice";
	/**
	 * Event IDs use UpperCamelCase, and a value need not echo its constant name: ENTERGAME holds
	 * RoleLogin and LOGOUT holds RoleLogout, so search for the value as well as the name when
	 * tracing an event.
	 */
	public static final String BA_EVENTID_HEARTBEAT = "HeartBeat";
	public static final String BA_EVENTID_ENTERGAME = "RoleLogin";
	/**
	 * The value is RoleLvup, so an exact search for the constant's name, or for RoleLevelUp, finds
	 * no match on the value.
	 */
	public static final String BA_EVENTID_LEVELUP = "RoleLvup";
	public static final String BA_EVENTID_MISSIONBEGIN = "MissionStart";
	public static final String BA_EVENTID_MISSIONEND = "MissionEnd";
	public static final String BA_EVENTID_RSPRODUCE = "RsProduce";
	public static final String BA_EVENTID_PAYRECHARGE = "PayRecharge";
	public static final String BA_EVENTID_PAYCONSUME = "PayConsume";
	public static final String BA_EVENTID_SWITCHFOREGROUND = "SwitchForeground";
	public static final String BA_EVENTID_SWITCHBACKGROUND = "SwitchBackground";
	public static final String BA_EVENTID_LOGOUT = "RoleLogout";
	public static final String BA_EVENTID_CLOSEDEVICE = "CloseDevice";
	public static final String BA_EVENTID_CUSTOMIZE = "Customize";
	
	// BA FUNCTION
	public static final String BA_FUNC_GOODSCONSUME = "goodsConsume";
	/**
	 * Function names use lowerCamelCase and differ from the event IDs for the same action, for
	 * example pay against PayRecharge and payConsume against PayConsume, so one group can't stand
	 * in for the other.
	 */
	public static final String BA_FUNC_MISSIONBEGIN = "missionBegin";
	public static final String BA_FUNC_MISSIONEND = "missionEnd";
	public static final String BA_FUNC_PAY = "pay";
	public static final String BA_FUNC_PAYCONSUME = "payConsume";
	public static final String BA_FUNC_ENTERGAME = "enterGame";
	public static final String BA_FUNC_LEVELUP = "levelUp";
	public static final String BA_FUNC_REWARDS = "rewards";
	public static final String BA_FUNC_CUSTOM = "custom";
	public static final String BA_FUNC_LOGOUT = "logout";
	
	/*
	 * 统一对外分析
	 */
	// 版本号
	public static final String KEY_CLIENT_VERSION = "client_version";
	// 游戏ID
	public static final String KEY_GAME_ID = "game_id";
	// 用户唯一iD
	public static final String KEY_DEVICE_ID = "device_id";
	// 平台
	public static final String KEY_DEVICE_OS = "os";
	// 网络类型
	public static final String KEY_NET_TYPE = "net_type";
	// 网络运营商
	public static final String KEY_NET_OPERATOR = "net_operator";
	// 电池剩余电量
	public static final String KEY_BATTERY_REMAIN = "battery_remain";
	// 硬盘剩余空间
	public static final String KEY_AVAILABLE_DISK_SIZE = "available_disk_size";
	// 硬盘总空间大小
	public static final String KEY_TOTAL_DISK_SIZE = "total_disk_size";
	// 发布渠道号
	public static final String KEY_CHANNEL_ID = "channel_id";
	// 日志上报时间
	public static final String KEY_LOG_TIME = "log_time";
	// 游戏版本
	public static final String KEY_GAME_VERSION = "version";
	// 设备生产厂家
	public static final String KEY_FACTORY = "factory";
	// 设备型号
	public static final String KEY_MODEL = "model";
	// 屏幕宽高
	public static final String KEY_RESOLUTION = "resolution";
	// 操作系统版本
	public static final String KEY_OS_VERSION = "os_version";
	// 语言
	public static final String KEY_LANGUAGE = "language";
	public static final String KEY_LOG_TYPE = "log_type";
	
	// 是否可以推送
	public static final String KEY_IS_NOTIFY = "is_notify";
	// 是否使用vpn
	public static final String KEY_IS_VPN = "is_vpn";
	
	/**
	 * This is the key name event_id, not one of the BA_EVENTID_ values above, which are event
	 * names such as RoleLogin.
	 */
	public static final String GAME_KEY_EVENTID = "event_id";
	
	/*
	 * 每个事件ACTION KEY, 游戏方传入
	 */
	public static final String GAME_KEY_EVENTMAP = "event_map";
	// 游戏区服ID
	public static final String GAME_KEY_OPGAMEID = "opgame_id";
	// OSDK 上的用户id
	public static final String GAME_KEY_ACCOUNT = "osdk_user_id";
	// 角色id
	public static final String GAME_KEY_ROLEID = "role_id";
	// 角色名称
	public static final String GAME_KEY_ROLENAME = "role_name";
	// 角色注册时间
	public static final String GAME_KEY_ROLERETIME = "role_regtime";
	// 行为ID来源
	public static final String GAME_KEY_RSBEHAVIOR = "rs_behavior";
	// 用户服务器id
	public static final String GAME_KEY_SERVERID = "server_id";
	// 角色等级
	public static final String GAME_KEY_ROLELEVEL = "role_level";
	// vip等级
	public static final String GAME_KEY_ROLEVIP = "role_vip";
	// 角色职业
	public static final String GAME_KEY_ROLECAREER = "role_career";
	// 是否付费角色
	public static final String GAME_KEY_ROLEPAID = "role_paid";
	// 在线时长
	public static final String GAME_KEY_ROLEONLINETIME = "online_time";
	// 角色能量
	public static final String GAME_KEY_ROLEENERGY = "role_energy";
	// 角色经验值
	public static final String GAME_KEY_ROLEEXP = "role_exp";
	// 关卡开始结束级别
	public static final String GAME_KEY_ROLESTARTLEVEL = "start_level";
	// 获赠用户的角色统一标识
	public static final String GAME_KEY_ROLEUNIONID = "role_unionid";
	// 结束副本所需要的等级
	public static final String GAME_KEY_ROLEENDLEVEL = "end_level";
	// 角色类型
	public static final String GAME_KEY_ROLETYPE = "role_type";
	
	
	// 物品id
	public static final String GAME_KEY_ITEMID = "item";
	// 货币类型
	public static final String GAME_KEY_CURRENCY = "currency";
	// 货币数量
	public static final String GAME_KEY_NUMBER = "number";
	
	// 平台购买ID
	public static final String GAME_KEY_OPID = "op_id";
	// 货币数量
	public static final String GAME_KEY_MONEY = "money";
	// 来源
	public static final String GAME_KEY_SOURCE = "source";
	
	// 货币类型钻石
	public static final String GAME_KEY_DIAMOND = "diamond";
	// 货币类型黑钻石
	public static final String GAME_KEY_BLACKDIAMOND = "blackdiamond";
	
	// 购买物品id 
	public static final String GAME_KEY_PAYITEMID = "pay_itemid";
	// 实际支付金额（包括手续费）
	public static final String GAME_KEY_PAYMONEY = "pay_money";
	// 打折比率
	public static final String GAME_KEY_PAYDISCOUNT = "pay_discount";
	// 兑换钻石数量
	public static final String GAME_KEY_PAYDIAMOND = "pay_diamond";
	// 支付方式
	public static final String GAME_KEY_PAYTYPE = "pay_type";
	// 充值单交易号 
	public static final String GAME_KEY_ORDERID = "order_id";
	
	
	/**
	 * level, role_level, start_level and end_level are four distinct strings, so one map keyed by
	 * these constants keeps all four values apart, whereas two constants sharing a value would
	 * overwrite each other.
	 */
	public static final String GAME_KEY_LEVEL = "level";	// 关卡级别
	/**
	 * trigger, source and rs_behavior are three separate keys, each with its own string, so a
	 * value put under one is not found under another.
	 */
	public static final String GAME_KEY_TRIGGER = "trigger";// 角色获取物品or货币的方式
	
	// 物品价格
	public static final String GAME_KEY_PRICE = "price";
	
	// 任务ID
	public static final String GAME_KEY_MISSIONID = "mission_id";
	// 需要体力
	public static final String GAME_KEY_MISSIONVALUE = "b_value";
	// 任务时长
	public static final String GAME_KEY_MISSIONDURATION = "duration";
	// 触发任务的途径
	public static final String GAME_KEY_MISSIONCAUSE = "cause";
}
