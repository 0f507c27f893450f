// Stand-in for the 2D engine's actions, written from the game's callers.
package com.wiyun.engine.actions;

/** Takes no time: its first step shows the end state. */
public abstract class InstantAction extends Action {
}
