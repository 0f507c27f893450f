/*
 * Base for a swinging grab tool in the gold-miner scene, driven each frame by update(dt) as a
 * state machine. In ROTATING it swings between 0 and the configured maximum angle, and goMining
 * switches to MINING_FORWARD, which moves it along its axis until its front leaves the screen.
 * catchObj or leaving the screen switches to MINING_BACKWARD, which pulls it back to the
 * setOrigPosition point, hands any caught object to the gain selector and resumes ROTATING.
 * Subclasses supply textures, positions and catch/release hooks, while the base swaps the shown
 * sprite through the view.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.Utilities;

import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.view.scene.GoldMinerScene;

public abstract class MiningTool 
{
    /**
     * Computed once when the class loads, so GameConfigureMgr and ViewModule.height must be ready
     * before MiningTool is first used; scaling by screen height keeps travel time the same across
     * resolutions.
     */
    private static final float BACKWARD_SPEED_BASE = GameConfigureMgr.getInstance().goldMinerConfigure.toolBackwardBaseSpeed * ViewModule.height;
    /**
     * Return speed used whenever nothing is caught, fixed at ten times the base regardless of
     * setBackwardBaseSpeedMultiple.
     */
    private static final float BACKWARD_EMPTY_SPEED = BACKWARD_SPEED_BASE*10;
    
    /**
     * Logical swing angle, kept within MIN_ANGLE and MAX_ANGLE; the sprite's real rotation is
     * derived from it in setRotation.
     */
    private float _angle;
    /**
     * Whichever sprite the view currently shows; replaceChild repoints it, and all movement,
     * rotation and bounds act on it.
     */
    protected Sprite _sprite = null; // the total Sprite of mining tool
    protected Sprite _normalSprite = null;
    protected Sprite _clipSprite = null; // clip up the ore at the front
    protected Sprite _clipBackSprite = null; // open to receive the ore
    protected Catchable _catchedObj = null; // point  to the ore catched
    protected TargetSelector _gainTargetSelector = null;
    protected TargetSelector _oreMassSelector = null;
    protected ILayout       _view = null;
    protected ENUM_MINING_TOOL_STATE _state = ENUM_MINING_TOOL_STATE.MTS_INVALID_STATE;
    private float MIN_ANGLE = 0;
    private float MAX_ANGLE = GameConfigureMgr.getInstance().goldMinerConfigure.toolRotateMaxAngle;
    private float _forwardSpeed = GameConfigureMgr.getInstance().goldMinerConfigure.toolForwardSpeed * ViewModule.height;
    private int _baseSpeedMultiple = 10;
    /**
     * Starts at ten times the base because _baseSpeedMultiple is initialised first; it is
     * recomputed on each catch and on each bound hit.
     */
    private float _backwardSpeed = BACKWARD_SPEED_BASE * _baseSpeedMultiple;
    private float _speedBoost = 1.0f;
    
    WYPoint _origPoint = null;
    /**
     * Swing direction: true grows _angle toward MAX_ANGLE, false shrinks it toward MIN_ANGLE.
     */
    private boolean _isForward = true;
    
    public static enum ENUM_MINING_TOOL_STATE
    {
        MTS_INVALID_STATE,
        MTS_INVISIBLE,
        MTS_ROTATING,
        MTS_MINING_FORWARD,
        MTS_MINING_BACKWARD
    }
    
    /**
     * The abstract texture getters and onCreate run here, before any subclass field initialisers,
     * so overrides must not rely on subclass instance fields. A null clip texture name leaves that
     * sprite null, and later uses check for it.
     */
    public MiningTool(ILayout view)
    {
        _view = view;
        Texture2D tex = view.getTexture(getToolTextureName());
        _normalSprite = NodeBuilder.makeSprite(tex);
        
        _sprite = _normalSprite;
        String clipTexName = getToolClipTextureName();
        if (clipTexName != null)
        {
            Texture2D clipTex = view.getTexture(clipTexName);
            _clipSprite = NodeBuilder.makeSprite(clipTex);
        }
        String clipBackTexName = getToolClipBackTextureName();
        if (clipBackTexName != null)
        {
            Texture2D clipBackTex = view.getTexture(clipBackTexName);
            _clipBackSprite = NodeBuilder.makeSprite(clipBackTex);
        }
        // _state starts as INVALID, so the INVISIBLE transition below is a real change and hides
        // the sprite.
        setRotation(0);
        setState(ENUM_MINING_TOOL_STATE.MTS_INVISIBLE);
        onCreate();
    }
    
    protected abstract String getToolTextureName();
    protected abstract String getToolClipTextureName();
    protected abstract String getToolClipBackTextureName();
    protected abstract void onCreate();
    protected abstract void onCatchObj(Catchable catchAbleObj);
    protected abstract void onReleaseObj();
    public abstract WYPoint getPosition();
    public abstract WYPoint getFrontPosition();
    public abstract WYPoint getBackPosition();
    public WYPoint getAttachPosition()
    {
        return getFrontPosition();
    }
    
    /**
     * The bottom corners are the front point shifted half the sprite width sideways, perpendicular
     * to the tool's axis.
     */
    public WYPoint getLeftBottomPosition()
    {
        float width = _sprite.getWidth()/2.0f;
        WYPoint point = this.getFrontPosition();
        return changeWidthWithRotation(point, -width);
    }
    public WYPoint getRightBottomPosition()
    {
        float width = _sprite.getWidth()/2.0f;
        WYPoint point = this.getFrontPosition();
        return changeWidthWithRotation(point, width);
    }
    public WYRect getBoundingBox()
    {
        return _sprite.getBoundingBoxRelativeToWorld();
    }
    /**
     * Only affects the next getFinalSpeed call, not a return already under way.
     */
    public void setBackwardBaseSpeedMultiple(int baseMultiple)
    {
        _baseSpeedMultiple = baseMultiple;
    }
    public Node getNode()
    {
        return _sprite;
    }
    
    public void clear()
    {
        _view.removeChild("goldminer_mining_tool", false); // don't clear the mining tool
        _normalSprite.autoRelease();
        _normalSprite = null;
        if (_clipSprite != null)
        {
            _clipSprite.autoRelease();
            _clipSprite = null;
        }
        if (_clipBackSprite != null)
        {
            _view.removeChild("goldminer_mining_tool_back", false); // don't clear the mining tool
            _clipBackSprite.autoRelease();
            _clipBackSprite = null;
        }
    }
    
    
    public void setGainTarget(TargetSelector sel)
    {
        _gainTargetSelector = sel;
    }
    public void setSpeedBoost(float speedBoost)
    {
        _speedBoost = speedBoost;
    }
    
    public void setOreMassTarget(TargetSelector sel)
    {
        _oreMassSelector = sel;
    }
    
    /**
     * Drops the catch without calling the gain selector; the state stays BACKWARD, and with
     * _catchedObj now null the rest of the return uses BACKWARD_EMPTY_SPEED.
     */
    public void useBomb()
    {
        _catchedObj = null;
        replaceChild("goldminer_mining_tool", _normalSprite);
        if (_clipBackSprite != null)
        {
            _view.removeChild("goldminer_mining_tool_back", false);
        }
        onReleaseObj();
    }
    
    /**
     * The caught object goes into argument 0 of the gain selector before it is invoked, and only
     * afterwards is the reference cleared.
     */
    public void gainCatched()
    {
        if (_gainTargetSelector != null)
        {
            _gainTargetSelector.setArgument(0, _catchedObj);
            _gainTargetSelector.invoke();
        }
        _catchedObj = null;
        replaceChild("goldminer_mining_tool", _normalSprite);
        if (_clipBackSprite != null)
        {
            _view.removeChild("goldminer_mining_tool_back", false);
        }
        onReleaseObj();
    }
    
    public boolean isMiningAble() { return _state == ENUM_MINING_TOOL_STATE.MTS_ROTATING;}
    public boolean isCatchAble() { return _state == ENUM_MINING_TOOL_STATE.MTS_MINING_FORWARD;}
    
    /**
     * Heavier objects return slower: the multiple is the base multiple minus the mass, floored at
     * 1. With the default 10, mass 3 gives 7 times the base and mass 12 gives 1. The debug layer
     * gets the boost-scaled multiple, but the boost is applied to the speed only in
     * miningBackward.
     */
    private float getFinalSpeed( int OreMass )
    {
        int finalSpeedMultiple = _baseSpeedMultiple - OreMass;
        finalSpeedMultiple = finalSpeedMultiple < 1 ? 1 : finalSpeedMultiple;   // make the multiple >= 1
        GoldMinerScene.getInstance()._controller.setDebugLayer(OreMass, (int)(finalSpeedMultiple*_speedBoost));
        float finalSpeed = BACKWARD_SPEED_BASE * finalSpeedMultiple;
        Log.d("StengthCalculate","FinalSpeed="+finalSpeed + " with oreMass="+OreMass);
        return finalSpeed;
    }
    
    /**
     * Keeping _sprite in step with the view makes later rotation and movement act on the sprite
     * that was swapped in.
     */
    protected void replaceChild( String id, Sprite sprite )
    {
        _view.replaceChild(id, sprite);
        _sprite = sprite;
    }
    
    /**
     * Does not itself check isCatchAble. The clip sprite is drawn one z level above the object and
     * the back sprite one below, so the object appears held between them.
     */
    public void catchObj(Catchable obj)
    {
        Log.d("Catchable","really begin to catch the ore");
        _catchedObj = obj;
        _backwardSpeed = this.getFinalSpeed(obj.getMass());
        onCatchObj(obj);
        int oreZOrder = obj.getParentZorder();
        if (_clipSprite != null)
        {
            _clipSprite.setZOrder(oreZOrder+1);
            replaceChild("goldminer_mining_tool", _clipSprite);
        }
        if (_clipBackSprite != null)
        {
            _clipBackSprite.setZOrder(oreZOrder-1);
            _clipBackSprite.setRotation(_sprite.getRotation());
            _view.addChild("goldminer_mining_tool_back", _clipBackSprite);
        }
        setState(ENUM_MINING_TOOL_STATE.MTS_MINING_BACKWARD);
    }
    public void setOrigPosition( WYPoint point)
    {
        _origPoint = point;
    }
    public void setPosition(float x, float y)
    {
        _sprite.setPosition(x, y);
    }
    public void goInvisible() { setState(ENUM_MINING_TOOL_STATE.MTS_INVISIBLE); }
    public void goRotate() { setState(ENUM_MINING_TOOL_STATE.MTS_ROTATING); }
    /**
     * Mining starts only from ROTATING; in any other state the request is logged and ignored.
     */
    public void goMining() 
    { 
        if ( !this.isMiningAble() )
        {
            Log.e("MiningTool","Get the Mining tool to mining in a error state, state="+_state);
        }
        else
        {
            setState(ENUM_MINING_TOOL_STATE.MTS_MINING_FORWARD); 
        }
    }

    /**
     * Moves by forward speed times dt times boost along the tool's axis, and the negative length
     * sends it away from the pivot. On leaving the screen it turns back, and miningBackward uses
     * BACKWARD_EMPTY_SPEED while nothing is caught.
     */
    private void hookingForward(float dt)
    {
        WYPoint point = WYPoint.make(_sprite.getPositionX(), _sprite.getPositionY());
        float delta = _forwardSpeed*dt*_speedBoost;
        WYPoint newPoint = changeHeightWithRotation(point, -delta);
        _sprite.setPosition(newPoint);
        
        if ( isOutOfBound() )
        {
            _backwardSpeed = this.getFinalSpeed(0);
            setState(ENUM_MINING_TOOL_STATE.MTS_MINING_BACKWARD);
        }
    }
    
    /**
     * Only the front point is tested, against the rectangle from (0,0) to ViewModule width and
     * height.
     */
    private boolean isOutOfBound()
    {
        WYPoint frontPoint = this.getFrontPosition();
        return (frontPoint.x < 0 || frontPoint.x > ViewModule.width) || (frontPoint.y < 0 || frontPoint.y > ViewModule.height);
    }
    
    /**
     * The return ends once the point is higher than the start point, which needs setOrigPosition
     * to have been called.
     */
    private boolean isEndOfBackward(WYPoint point)
    {
        return point.y > _origPoint.y;
    }
    private void miningBackward(float dt)
    {
        WYPoint point = WYPoint.make(_sprite.getPositionX(), _sprite.getPositionY());
        float delta = _backwardSpeed*dt*_speedBoost;
        if (_catchedObj == null)
        {
        	delta = BACKWARD_EMPTY_SPEED*dt*_speedBoost;
        }
        WYPoint newPoint = changeHeightWithRotation(point, delta);
        _sprite.setPosition(newPoint);
        if (_clipBackSprite != null)
        {
            _clipBackSprite.setPosition(this.getPosition());
        }
        
        // Tests the position from before this frame's move, then snaps exactly to _origPoint so
        // any overshoot is discarded.
        if ( isEndOfBackward(point) )
        {
            _sprite.setPosition(_origPoint);
            if (_catchedObj != null)
            {     
                // gainCatched runs before ROTATING is set, so the gain handler sees the tool still
                // in MINING_BACKWARD.
                gainCatched();
            }
            setState(ENUM_MINING_TOOL_STATE.MTS_ROTATING);
        }
    }
    
    /**
     * Offsets a point along the tool's axis by (sin a × h, cos a × h) for sprite rotation a: at a
     * = 0 and h = -10 the point moves 10 down, and at a = 90 it moves 10 left.
     */
    protected WYPoint changeHeightWithRotation(WYPoint origPoint, float height)
    {
        WYPoint point = WYPoint.makeZero();
        
        WYSize deltaSize = getDeltaHeightSizeWithRotation(height);
        
        point.x = origPoint.x + deltaSize.width;
        point.y = origPoint.y + deltaSize.height;
        return point;
    }
    
    private WYSize getDeltaHeightSizeWithRotation(float origHeight)
    {
        float angle = _sprite.getRotation();
        float deltaX = (float) Math.sin(Utilities.d2r(angle)) * origHeight;
        float deltaY = (float) Math.cos(Utilities.d2r(angle)) * origHeight; 

        return WYSize.make(deltaX, deltaY);
    }

    protected WYPoint changeWidthWithRotation(WYPoint origPoint, float width)
    {
        WYPoint point = WYPoint.makeZero();
        
        WYSize deltaSize = getDeltaWidthSizeWithRotation(width);
        
        point.x = origPoint.x + deltaSize.width;
        point.y = origPoint.y + deltaSize.height;
        return point;
    }
    
    /**
     * Perpendicular to the axis offset: (cos(-a) × w, sin(-a) × w), so w = 5 gives (5, 0) at a = 0
     * and (0, -5) at a = 90.
     */
    private WYSize getDeltaWidthSizeWithRotation(float origWidth)
    {
        float angle = _sprite.getRotation();
        float deltaX = (float) Math.cos(Utilities.d2r(-angle)) * origWidth;
        float deltaY = (float) Math.sin(Utilities.d2r(-angle)) * origWidth; 

        return WYSize.make(deltaX, deltaY);
    }
    
    /**
     * The sprite rotation counts down from the configured minimum as _angle grows; with a minimum
     * of 60 and _angle 20, the sprite is turned to 40.
     */
    private void setRotation(float angle)
    {
        float minAngle = GameConfigureMgr.getInstance().goldMinerConfigure.toolRotateMinAngle;
        float realAngle = minAngle - angle;
        _sprite.setRotation(realAngle);
        _angle = angle;
    }
    
    private void rotating(float dt)
    {
        int sign;
        if (_isForward)
            sign = 1;
        else
            sign = -1;
        
        // The swing slows toward the sides: rate is 1.3 at real rotation 0 and 0.3 at ±90, since
        // it subtracts |sin| of the sprite's rotation.
        float rate = 1.3f-Math.abs((float)Math.sin(Math.toRadians(_sprite.getRotation())));
        float deltaAngle = sign*GameConfigureMgr.getInstance().goldMinerConfigure.toolRotatePerSecond*dt*rate;
        float newAngle = _angle + deltaAngle;
        // Overshoot is clamped to the limit and the direction reversed, so the angle stays within
        // MIN_ANGLE and MAX_ANGLE.
        if ( newAngle > MAX_ANGLE )
        {
            newAngle = MAX_ANGLE;
            _isForward = false;
        }
        else if ( newAngle < MIN_ANGLE )
        {
            newAngle = MIN_ANGLE;
            _isForward = true;
        }
        setRotation(newAngle);
    }
    
    /**
     * INVISIBLE and INVALID do nothing here, so the tool holds still until goRotate is called.
     */
    public void update(float dt)
    {
        switch(_state)
        {
        case MTS_ROTATING:
            rotating(dt);
            break;
        case MTS_MINING_FORWARD:
            hookingForward(dt);
            break;
        case MTS_MINING_BACKWARD:
            miningBackward(dt);
            break;
        default:
            break;
        }
    }
    
    /**
     * Asking for the current state only logs a warning. Leaving INVISIBLE makes the sprite
     * visible, and entering INVISIBLE hides it before the new state is stored.
     */
    public void setState( ENUM_MINING_TOOL_STATE state )
    {
        if (state == _state)
        {
            Log.w("MiningTool","Want to change the state more than once state="+state);
        }
        else
        {
            Log.i("MiningTool","Want to change the state " + "from " + _state + " to " + state);
            if (_state == ENUM_MINING_TOOL_STATE.MTS_INVISIBLE)
            {
                _sprite.setVisible(true);
            }
            switch (state)
            {
            case MTS_INVISIBLE:
                _sprite.setVisible(false);
                break;
            default:
                break;
            }
            _state = state;
        }
    }
  
    
}
