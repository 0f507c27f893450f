/*
 * Tuning values for the gold miner game as public fields, with no defaults beyond Java's zero and
 * false. They cover tool speed and rotation, star spawning, timers, fever settings and frame
 * rates.
 */
package net.selbeza.santo.data.json;

public final class GoldMinerConfigure {
	public float toolForwardSpeed;
	public float toolBackwardBaseSpeed;
	public float goldMinerGameTime;
	public float passingAnimTime;
	public float toolSideLength;
	public float toolRotatePerSecond;
	public float toolRotateMaxAngle;
	public float toolRotateMinAngle;
	public int starNumberPerLevel;
	/**
	 * Min and max bound a random appearance time; nothing here checks that min does not exceed
	 * max.
	 */
	public int starAppearRandomTimeMin;
	public int starAppearRandomTimeMax;
	public float starAppearRandomPosMin;
	public float starAppearRandomPosMax;
	public float starMoveSpeed;
	public int maxStrengthArgument;
	public float updateRate;
	public float carDiveTime;
	public int feverMultiple;
	public int feverTimer;
	public float delayTimeToBegin;
	/**
	 * Separate frame-rate fields let the main scene and the miner game be set independently.
	 */
	public int FPSInMainScene;
	public int FPSInMinerGame;
	public boolean setDisplayDebug;
}
