/*
 * Static-only assertion helper: Assert throws a RuntimeException with msg whenever exp is false,
 * while the isDebug constant is true.
 */
package net.selbeza.santo.framework.util;

/**
 * 调试专用工具类
 */
public class DebugUtil {
	
	private DebugUtil(){
		throw new RuntimeException(
				"Instance of the Class is forbidden.");
	}
	
	/**
	 * 是否是调试模式
	 */
	final private static boolean isDebug = true;
	
	/**
	 * 调试辅助类中的断言
	 * @param exp
	 * @param msg
	 */
	final public static void Assert(boolean exp, String msg){
		if(isDebug && !exp){
			throw new RuntimeException(msg);
		}
	}
}
