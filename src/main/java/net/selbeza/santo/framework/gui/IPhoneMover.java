/*
 * Drags a node with the finger within a box, then lets it coast and ease back once released. Touch
 * callbacks record the first touch and the node's starting position. While dragging,
 * wyTouchesMoved places the node and the timer-driven update stores per-tick finger deltas.
 * endDragging averages those deltas into an inertia that update then decays, and update pulls any
 * overshoot back to the bounds. The timer is scheduled on each touch start and unscheduled by
 * stopMove once the node settles.
 */
package net.selbeza.santo.framework.gui;

import android.view.MotionEvent;

import com.wiyun.engine.events.ITouchHandler;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.types.WYPoint;

import java.util.concurrent.ArrayBlockingQueue;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.logic.manager.GameConfigureMgr;

public class IPhoneMover implements ITouchHandler
{
	/**
	 * bound1 is the lowest allowed position and bound2 the highest. The extended bounds add a
	 * fixed margin on each side for overscroll.
	 */
	public IPhoneMover(Node node, WYPoint bound1, WYPoint bound2)
	{
		_node = node;
		_nodePos = WYPoint.make(_node.getAbsolutePosition().x, _node.getAbsolutePosition().y);
		
		_minBoundPos = bound1;
		_maxBoundPos = bound2;
		
		_minOffsetBoundPos = WYPoint.make(_minBoundPos.x - ALLOW_DRAGGING_OUT.x, _minBoundPos.y - ALLOW_DRAGGING_OUT.y); 
		_maxOffsetBoundPos = WYPoint.make(_maxBoundPos.x + ALLOW_DRAGGING_OUT.x, _maxBoundPos.y + ALLOW_DRAGGING_OUT.y);
		
		// The timer period is the inverse of the configured rate. For example, an updateRate of 30
		// gives about 0.033 seconds per tick.
		float updateRate = 1.0f / GameConfigureMgr.getInstance().goldMinerConfigure.updateRate;
		_timer = new Timer(this, "update(float)", updateRate);
	}
	
	public void stopMove()
	{
		Scheduler.getInstance().unschedule(_timer);
	}
	
	// An axis is settled when it does not move or lies within its bounds.
	private boolean isXSettled()
	{
		return !_isHorizontalMovable || (_nodePos.x >= _minBoundPos.x && _nodePos.x <= _maxBoundPos.x);
	}
	
	private boolean isYSettled()
	{
		return !_isVerticalMovable || (_nodePos.y >= _minBoundPos.y && _nodePos.y <= _maxBoundPos.y);
	}
	
	public void setMovable(boolean isHorizontalMovable, boolean isVerticalMovable)
	{
		_isHorizontalMovable = isHorizontalMovable;
		_isVerticalMovable = isVerticalMovable;
	}
	
	/**
	 * Inertia above 1 unit is applied and then scaled by 0.95 each tick. Starting at 10, it falls
	 * to 1 or below after 45 ticks.
	 */
	private static final float SPEED_DECREASE_FACTOR = 0.95f;
	private static final float OFFSET_DECREASE_FACTOR = 0.2f;
	/**
	 * The drag history holds the newest six per-tick deltas.
	 */
	private static final int FILTER_TIMES = 6 ;
	/**
	 * Dragging starts only once the finger is more than 10 units from its first point along a
	 * movable axis, so small jitters don't move the node.
	 */
	private static final int DRAGGING_BEGIN_FACTOR = 10;
	private static final float MIN_OFFSET_IGNORE = 0.2f;
		
	/**
	 * Runs once per timer tick. When not dragging, it eases each movable axis back from past its
	 * bounds, applies and decays inertia, and clamps to the extended range. When dragging, it only
	 * records the finger delta. In both cases it ends by writing _nodePos to the node.
	 */
	public void update(float dt)
	{
		// The delta is the finger movement since the last tick. For example, touches at x 120 then
		// 135 give a diff.x of 15.
		_diff =  WYPoint.make(_touchPos.x - _lastTouchPos.x, _touchPos.y - _lastTouchPos.y);
		_lastTouchPos = _touchPos;
		if(!_isDragging)
		{
			if(_isHorizontalMovable)
			{
				// Past a bound, the node moves back 20% of the overshoot each tick: 50 out becomes
				// 40. Once the step is under 0.2 it snaps onto the bound, and the timer stops unless
				// the other axis is still out of its bounds.
				if(_nodePos.x < _minBoundPos.x)
				{
					_inertia.x = 0.0f;
					float offsetX = _nodePos.x - _minBoundPos.x;
					offsetX *= OFFSET_DECREASE_FACTOR;
					if(Math.abs(offsetX) < MIN_OFFSET_IGNORE)				
					{
						_nodePos.x = _minBoundPos.x;	
						if(isYSettled())
							stopMove();
					}
					else
						_nodePos.x -= offsetX;
				}
				else if(_nodePos.x > _maxBoundPos.x)
				{
					_inertia.x = 0.0f;
					float offsetX = _nodePos.x - _maxBoundPos.x;
					offsetX *= OFFSET_DECREASE_FACTOR;
					if(Math.abs(offsetX) < MIN_OFFSET_IGNORE)
					{
						_nodePos.x = _maxBoundPos.x;
						if(isYSettled())
							stopMove();
					}
					else
						_nodePos.x -= offsetX;
				}
				// This also absorbs a NaN inertia: Math.abs(NaN) > 1f is false, so the value
				// becomes 0.
				if(Math.abs(_inertia.x) > 1f)
				{
					_nodePos.x += _inertia.x;
					_inertia.x *= SPEED_DECREASE_FACTOR;
				}
				else
					_inertia.x = 0f;		
				// Coasting can carry the node past the overscroll margin, so it is pinned to the
				// extended bound and its inertia is dropped.
				if(_nodePos.x < _minOffsetBoundPos.x)
				{
					_nodePos.x = _minOffsetBoundPos.x;
					_inertia.x = 0f;	
					if(_nodePos.x > _minBoundPos.x)
					{
						stopMove();
					}
				}
				if(_nodePos.x > _maxOffsetBoundPos.x)
				{
					_nodePos.x = _maxOffsetBoundPos.x;
					_inertia.x = 0.0f;
					if(_nodePos.x < _maxBoundPos.x)
					{
						stopMove();
					}
				}
			}
			if(_isVerticalMovable)
			{
				// Mirrors the horizontal easing, but here the timer stops only when the x axis is
				// settled as well.
				if(_nodePos.y < _minBoundPos.y)
				{
					_inertia.y = 0.0f;
					float offsetY = _nodePos.y - _minBoundPos.y;
					offsetY *= OFFSET_DECREASE_FACTOR;
					if(Math.abs(offsetY) < MIN_OFFSET_IGNORE)
					{
						_nodePos.y = _minBoundPos.y;
						if(isXSettled())
							stopMove();
					}
					else
						_nodePos.y -= offsetY;
				}
				else if(_nodePos.y>_maxBoundPos.y)
				{
					_inertia.y = 0.0f;
					float offsetY = _nodePos.y - _maxBoundPos.y;
					offsetY *= OFFSET_DECREASE_FACTOR;
					if(Math.abs(offsetY) < MIN_OFFSET_IGNORE)
					{
						_nodePos.y = _maxBoundPos.y;
						if(isXSettled())
							stopMove();
					}
					else
						_nodePos.y -= offsetY;
				}
				if(Math.abs(_inertia.y) > 1f)
				{
					_nodePos.y += _inertia.y;
					_inertia.y *= SPEED_DECREASE_FACTOR;
				}
				else
					_inertia.y = 0.0f;
				
				if(_nodePos.y < _minOffsetBoundPos.y)
				{
					_nodePos.y = _minOffsetBoundPos.y;
					_inertia.y = 0f;
					if(_nodePos.y > _minBoundPos.y)
					{
						stopMove();
					}
				}
				if(_nodePos.y > _maxOffsetBoundPos.y)
				{
					_nodePos.y = _maxOffsetBoundPos.y;
					_inertia.y = 0f;
					if(_nodePos.y < _minBoundPos.y)
					{
						stopMove();
					}
				}
			}
		}
		else
		{
			// Acts as a sliding window. When the queue is full, the oldest delta is dropped, so
			// the seventh tick discards the first.
			if( _diffQueue.remainingCapacity() > 0)
				_diffQueue.offer(_diff);		
			else
			{
				_diffQueue.poll();
				_diffQueue.offer(_diff);
			}	
		}	
		_node.setPosition(_nodePos);
	}

	/**
	 * Resets drag state and inertia, captures the finger and node starting points, and restarts
	 * the timer, so a touch during coasting stops the motion at once.
	 */
	public boolean wyTouchesBegan(MotionEvent event)
	{
		_diffQueue.clear();
		_isDragging = false;
		_firstTouchPos = Director.getInstance().convertToGL(event.getX(), event.getY());
		_lastTouchPos = Director.getInstance().convertToGL(event.getX(), event.getY());
		_touchPos = Director.getInstance().convertToGL(event.getX(), event.getY());
		_firstNodePos = WYPoint.make(_node.getAbsolutePosition().x, _node.getAbsolutePosition().y);
		_inertia = WYPoint.makeZero();
		Scheduler.getInstance().schedule(_timer);
		return false;
	}

	/**
	 * Drops the two oldest deltas when there are at least three, then uses the average of the rest
	 * as the per-tick inertia. For example, deltas 2, 4, 6, 8, 10, 12 leave 6, 8, 10, 12,
	 * averaging 9. With an empty queue, as after a plain tap, the float division gives NaN, which
	 * update then turns into 0.
	 */
	private void endDragging()
	{
		_isDragging = false;
		if(_diffQueue.size() >= 3)
		{
			_diffQueue.poll();
			_diffQueue.poll();
		}
		
		if(_isHorizontalMovable)
		{
			float diffXSum = 0f;
			for(WYPoint p : _diffQueue)
				diffXSum += p.x;
			float diffX = diffXSum / _diffQueue.size();
			_inertia.x = diffX;		
		}
		
		if(_isVerticalMovable)
		{
			float diffYSum = 0f;
			for(WYPoint p : _diffQueue) 
				diffYSum += p.y;
			float diffY = diffYSum / _diffQueue.size();
			_inertia.y = diffY;
		}
		_diffQueue.clear();
	}
	public boolean wyTouchesCancelled(MotionEvent event)
	{
		endDragging();
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent event)
	{
		endDragging();
		return false;
	}

	/**
	 * Places the node by the total offset from the first touch rather than by summing steps. For
	 * example, a node that started at x 100 with the finger moved +50 goes to 150, clamped to the
	 * extended bounds.
	 */
	public boolean wyTouchesMoved(MotionEvent event)
	{
		_touchPos = Director.getInstance().convertToGL(event.getX(), event.getY());
		float totalOffsetX = _touchPos.x - _firstTouchPos.x;
		float totalOffsetY = _touchPos.y - _firstTouchPos.y;
		if(_isHorizontalMovable && Math.abs(totalOffsetX) > DRAGGING_BEGIN_FACTOR)
			_isDragging = true;
		else if(_isVerticalMovable && Math.abs(totalOffsetY) > DRAGGING_BEGIN_FACTOR)
			_isDragging = true;
		
		if(_isDragging)
		{
			if(_isHorizontalMovable)
			{
				_nodePos.x = _firstNodePos.x + totalOffsetX;
				if(_nodePos.x < _minOffsetBoundPos.x)
					_nodePos.x = _minOffsetBoundPos.x;
				else if(_nodePos.x > _maxOffsetBoundPos.x)
					_nodePos.x = _maxOffsetBoundPos.x;
			}
			if(_isVerticalMovable){
				_nodePos.y = _firstNodePos.y + totalOffsetY;
				if(_nodePos.y < _minOffsetBoundPos.y)
					_nodePos.y = _minOffsetBoundPos.y;
				else if(_nodePos.y > _maxOffsetBoundPos.y)
					_nodePos.y = _maxOffsetBoundPos.y;
			}
		}
		return false;
	}

	private ArrayBlockingQueue<WYPoint> _diffQueue = new ArrayBlockingQueue<WYPoint>(FILTER_TIMES);
	private WYPoint _diff;
	private WYPoint _inertia = WYPoint.makeZero();
	private WYPoint _firstNodePos;
	private WYPoint _touchPos = WYPoint.makeZero();
	private WYPoint _lastTouchPos = WYPoint.makeZero();
	private WYPoint _firstTouchPos;
	private Node _node;
	private WYPoint _nodePos ;
	private WYPoint _minBoundPos ;
	private WYPoint _maxBoundPos ;
	private WYPoint _minOffsetBoundPos ;
	private WYPoint _maxOffsetBoundPos ;
	private boolean _isDragging = false;
	private boolean _isVerticalMovable = true;
	private boolean _isHorizontalMovable = true;
	private Timer _timer;
	/**
	 * Initialised once when the class loads, from the view size: 30% of each dimension. A width of
	 * 480 allows 144 units of overscroll.
	 */
	private static WYPoint ALLOW_DRAGGING_OUT = WYPoint.make(ViewModule.width * 0.3f, ViewModule.height * 0.3f);
}
