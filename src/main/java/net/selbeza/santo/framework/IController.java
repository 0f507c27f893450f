/*
 * Lifecycle contract for scene controllers; ViewModule calls onInitialize once per scene and
 * onStart on every switch.
 */
package net.selbeza.santo.framework;

/**
 * 为控制器规范了必备的方法，所有控制器都必须继承本接口
 * 
 *
 */
public interface IController {
	public void onInitialize();		//Scene首次运行时执行的方法
	
	public void onStart();			//Scene启动时执行的方法(包括返回该Scene时可能需要执行的方法)
	
	public void onQuit();			//Scene退出时需要执行的方法
	
	public ITouchController getTouchController();
}
