package net.selbeza.santo.logic.serverapi;

/**
 * 服务器API返回值定义
 */
public final class ServerStatusCode {

    // ------------------------------------------------------
    // 常用 50~60
    // ------------------------------------------------------
    /** 50:通常错误 */
    public static final int ST_COMMON = 50;
    /** 51:参数错误 */
    public static final int ST_COMMON_PARAMETER_ERROR = 51;
    /** 52:用户不存在·找不到 */
    public static final int ST_COMMON_USER_NOT_FOUND = 52;
    /** 53:场所不存在·找不到 */
    public static final int ST_COMMON_VENUE_NOT_FOUND = 53;
    /** 54:场所不归你所有 */
    public static final int ST_COMMON_VENUE_NOT_OWNED_BY_YOU = 54;
    /** 55:金币不足 */
    public static final int ST_COMMON_NOT_ENOUGH_MONEY = 55;
    /** 56:能量不足 */
    public static final int ST_COMMON_NOT_ENOUGH_ENERGY = 56;
    /** 57:登录错误（在游戏中发生的登录事件失败） */
    public static final int ST_COMMON_LOGIN_FAILED = 57;
    /** 58:认证错误（密码不正确等） */
    public static final int ST_COMMON_AUTH_FAILED = 58;
    /** 59:公会不存在，找不到 */
    public static final int ST_COMMON_GUILD_NOT_FOUND = 59;
    /** 60:用户名已经存在 */
    public static final int ST_COMMON_USERNAME_ALREADY_EXISTS = 60;

    /** 200:成功 */
    public static final int ST_OK = 200;

    // ------------------------------------------------------
    // 服务器 90~
    // ------------------------------------------------------
    /** 90: 服务器错误 */
    public static final int ST_SERVER = 90;
    /** 91: 服务器错误 */
    public static final int ST_SERVER_ERROR = 91;
    /** 92: API 尚未实现 */
    public static final int ST_SERVER_NOT_IMPLEMENTED_YET = 92;

    // ////////////////////////////////////////////////////
    // 210:购履 buyvenue接口
    // ////////////////////////////////////////////////////
    /**
     * 210:成功
     */
    public static final int ST_BUYVENUE = 210;
    /**
     * 211:已经被占领了
     */
    public static final int ST_BUYVENUE_ALREADY_OWNED = 211;
    /**
     * 212:已经被自己占领了
     */
    public static final int ST_BUYVENUE_ALREADY_OWNED_BY_HIMHELF = 212;

    // ////////////////////////////////////////////////////
    // 220: 修复场所ST_REPAIRVENUE
    // ////////////////////////////////////////////////////
    /**
     * 220:成功
     */
    public static final int ST_REPAIRVENUE = 220;
    /**
     * 221:无需修复
     */
    public static final int ST_REPAIRVENUE_NO_NEED_REPAIR = 221;

}
