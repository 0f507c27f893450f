/*
 * Turns one venue data record into a touchable map sprite and manages its selection look and tap
 * handling. The constructor takes a column from the venue's shared texture: the normal frame is
 * the half starting at y=0, and the selected overlay is the other half. A touch counts as a tap
 * only if it begins on this sprite, never moves more than MAX_OFFSET_CLICK away, and ends inside
 * the sprite's opaque pixels. The first tap selects the venue through the scene controller. A tap
 * on an already selected venue opens a dialog, and the dialog hands off to GoGoldMinerGame after a
 * delay.
 */
package net.selbeza.santo.logic;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.events.ITouchHandler;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

import net.selbeza.santo.data.resource.MainRes;
import net.selbeza.santo.framework.DataModule;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.PixelBufferManager;
import net.selbeza.santo.framework.gui.SpriteWithPixelInfo;
import net.selbeza.santo.framework.gui.component.ComponentDialog;
import net.selbeza.santo.framework.util.DebugUtil;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.view.model.PublicVenueData;
import net.selbeza.santo.view.scene.MainScene;

public class PublicVenue implements IController, ITouchHandler{
    /**
     * Width in texture pixels of one venue column; picIndex picks the column, so index 3 starts at
     * x = 360.
     */
    public static final int tileWidth = 120;
    
    
    /**
     * Largest distance, in GL points, between touch-down and any move point for the gesture to
     * still count as a tap.
     */
    private static final int MAX_OFFSET_CLICK = 16;
    
    private TileDimension _dimension;
    private PublicVenueData _data;
    private SpriteWithPixelInfo _sprite ;
    private Sprite _selectedSprite ;
    private AnimationEx _bubbleAnim ;
    private boolean _isSelected = false;
    /**
     * Set when a touch begins and cleared by a long drag or by the end of the touch;
     * wyTouchesEnded acts only while it is true.
     */
    private boolean _isTouched = false;
    public boolean isNameAppeared=false;
    /**
     * Normal-state frame, computed once in the constructor and reused by the instance
     * getVenueSprite().
     */
    private WYRect rect ;
    /**
     * Replaced on each tap of a selected venue; onClickButton and the delay callback both act on
     * the latest one.
     */
    private ComponentDialog dialog ;
    private WYPoint _lastLoc ;
    
    /**
     * 使用数据建立公共建筑
     * @param data
     */
    public PublicVenue(PublicVenueData data, TileDimension dimension, int tileWidth){
        _selectedSprite = null;
        _bubbleAnim = null;
        
        _data = data; 
        _dimension = dimension;
        //获取公共建筑对应的贴图
        String texName = GameConfigureMgr.getVenueTextureName(_data.type); 
        Texture2D tex =  ViewModule.getInstance().getCommonTexture(texName);
        rect = getRect(tex, _data.picIndex);
        //通过公共建筑对应的贴图获取资源id及对应图片格式
        int resId = getPublicVenueDataRes(texName);
        // The bitmap gives the sprite its pixel information, which isWorldPosInPicture later uses
        // for hit testing.
        Bitmap bitmap = PixelBufferManager.createBitmap(resId);
        _sprite = PixelBufferManager.makeSpriteWithPixelInfo(resId, rect, bitmap, tex);
        _sprite.setUserData(this);
        // The sprite starts disabled and hidden and stays that way until appear() is called.
        _sprite.setEnabled(false);
        _sprite.setVisible(false);
        _sprite.setTouchHandle(this);
        //选中状态使用贴图下半部分
        WYRect selectedRect = getSelectedRect(tex, _data.picIndex);
        _selectedSprite = Sprite.make(tex, selectedRect);
        Texture2D animTex = MainScene.getInstance().getTexture("main_bubbles");
        _bubbleAnim = new AnimationEx(animTex, 2, MainRes.MAIN_BUBBLES_ANIM_RATIO, true);
    }
    /**
     * 获得公共建筑对象的精灵
     * @return 精灵 
     */    
    public static Sprite getVenueSprite(PublicVenueData _data){
        String texName = GameConfigureMgr.getVenueTextureName(_data.type);
        Texture2D tex =  ViewModule.getInstance().getCommonTexture(texName);
        WYRect rect = PublicVenue.getRect(tex, _data.picIndex);
        return Sprite.make(tex, rect);
    }
   public String getVenueId(){
       return _data.venueId;
   }
   public TileDimension getDimension() {
       return _dimension;
   }
  
	/**
	 * 初始化公共建筑精灵
     * @return 获得公共建筑精灵
     */

    public Sprite getVenueSprite( ){
    	String texName = GameConfigureMgr.getVenueTextureName(_data.type);
        Texture2D tex =  ViewModule.getInstance().getCommonTexture(texName);
        return NodeBuilder.makeSprite(tex, rect);
    }
    /**
     * 获得公共建筑对应的贴图 
     * @param tex 重复图片
     * @param index 贴图在整张图片中的位置序号
     * @return 获得公共建筑在图片中的位置
     */
    public static WYRect getRect(Texture2D tex, int index) {
        // Example: a texture 240 high with index 2 gives x = 240, y = 0, width 120, height 120,
        // which is half the texture height.
        return WYRect.make(index * tileWidth, 0, tileWidth, tex.getHeight()/ 2.f);
    }
    /**
     * 获得公共建筑数据 
     * @return PublicVenueData
     */    
    public PublicVenueData getData() {
        return _data;
        
    }
    public WYPoint getPosition() {
        // Adds half the sprite width to x and keeps y unchanged.
        return WYPoint.make(_sprite.getPositionX() + _sprite.getWidth()/2.f, _sprite.getPositionY());
    }
    /**
     * 公共建筑被选中时 第二张在被选中公共建筑中的相对位置
     * @param tex
     * @param index
     * @return 选中状态贴图在图片中的位置
     */
    public static WYRect getSelectedRect(Texture2D tex, int index) {
        // Selected-state frame: same column as getRect, the lower half of the texture.
        return WYRect.make(index * tileWidth, tex.getHeight() / 2.f, tileWidth, tex.getHeight() / 2.f);
    }
    /**
     * 返回@Sprite对应的 @Node
     */
    public Node getNode() {
        return _sprite;
    }
    /**
     * 精灵是否可见
     * 
     */
    public boolean isVisible() {
        return _sprite.isVisible();
    }
    /**
     * 精灵出现设置
     * 
     */
    public void appear() {
        _sprite.setEnabled(true);
        _sprite.setVisible(true);
    }
    public WYPoint getAbsolutePosition() {
        return _sprite.getAbsolutePosition();
    }
    
    /**
     * 获取贴图对应的资源id
     * @param texName 贴图名
     * @return 资源id
     * 主要功能判断是否得到正确的tex res
     */
    private int getPublicVenueDataRes(String texName) 
    {
        Integer res = DataModule.getInstance().getDrawableResourceID(texName);
        // Precondition: texName must map to a drawable resource; otherwise the assertion reports
        // it before intValue() is reached.
        DebugUtil.Assert(res != null, "cant't get the right tex res, texName="+texName);
        
        return res.intValue();
    }
    /**
     *原型对象的 @hashCode()的重写 
     */
    public int hashCode(){
        // Hashing uses only the dimension, which matches equals, so two venues with equal
        // dimensions collide in hash sets and maps.
        return _dimension.hashCode();
    }
    /**
     * 原型对象的 @equels()的重写
     */
    public boolean equals(Object obj){
        // Equality depends only on the dimension. The cast makes a non-PublicVenue argument throw
        // ClassCastException, and a null argument throws NullPointerException.
        return _dimension.equals(((PublicVenue)obj).getDimension());
    }
    /**
     * 设置公共建筑是否被选中  
     * @param isSelected 是否选中的标签
     */
    public void setIsSelected(boolean isSelected) {
        // Acting only on a real state change means each transition adds or removes the overlay and
        // bubble children exactly once.
        if(_isSelected != isSelected) {
            if(isSelected) {
                
                _selectedSprite.setZOrder(_sprite.getZOrder());
                // The overlay is placed in the sprite's local coordinates at half its width on x
                // and 0 on y.
                _selectedSprite.setPosition(_sprite.getWidth() / 2.f, 0);
            	_sprite.addChild(_selectedSprite);
                
                _bubbleAnim.getNode().setZOrder(_sprite.getZOrder());
                _bubbleAnim.getNode().setPosition(_sprite.getWidth() / 2.f, _sprite.getHeight() / 2.f);
            	_sprite.addChild(_bubbleAnim.getNode());
            	_bubbleAnim.play(true);
            	// A selected venue is drawn 20% larger; deselecting resets the scale to 1.0.
            	_sprite.setScale(1.2f);
                
            } else {
                
                _sprite.removeChild(_selectedSprite, true);
                _sprite.removeChild(_bubbleAnim.getNode(), true);
                _sprite.setScale(1.0f);
                
            }
            
            _isSelected = isSelected;
        }
    }
    /**
     * 判断公共建筑是否被选中
     * @return 被选中的布尔型
     */
    public boolean isSelected() {
        return _isSelected;
    }
    @Override
    public boolean wyTouchesBegan(MotionEvent event) {
        
        // The touch-down point is stored in GL coordinates so wyTouchesMoved can measure how far
        // the finger has drifted.
        _lastLoc = Director.getInstance().convertToGL(event.getX(), event.getY());
        
        _isTouched = true;
        return false;
    }
    
    @Override
    public boolean wyTouchesCancelled(MotionEvent event) {
        return false;
    }
    
    @Override
    public boolean wyTouchesEnded(MotionEvent event) {
        
        WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
        
        boolean result = true;
        // No matching touch-down, or a drag beyond the threshold, makes this end event a no-op
        // that returns false.
        if (!_isTouched) {
            return false;
        }
        
        _isTouched = false;
        
        // Hit testing uses the sprite's pixel info rather than its bounding box.
        if (_sprite.isWorldPosInPicture(loc)){
            //如果选中了金矿场景，就弹出对话框
            if (isSelected())
            {
                dialog = new ComponentDialog(MainScene.getInstance(),this);
                // Five seconds after the dialog starts this delay, onStop closes the dialog and
                // calls GoGoldMinerGame, but only if isShow() still reports the dialog as shown.
                IntervalAction delay = (IntervalAction) DelayTime.make(5.0f).autoRelease();
                delay.setCallback(new Action.Callback() {
                    @Override
                    public void onUpdate(int actionPointer, float t) {
                    }
                    @Override
                    public void onStop(int actionPointer) {
                        if (dialog.isShow()) {
                            dialog.closeDialog();
                            MainScene.getInstance().getController().GoGoldMinerGame();
                        }
                        
                    }
                    @Override
                    public void onStart(int actionPointer) {
                        
                    }
                    
                });
                dialog.runAction(delay);
                dialog.showDialog("goldminer_enter_layer");
                // Only the dialog path returns false; a selecting tap or a release outside the
                // picture returns true.
                result = false;
            }else{
                // 如果没有选中金矿场景，就选中金矿场景
                MainScene.getInstance().getController().setSelected(this);
                MainScene.getInstance().getController().setSelectedVenue(this);
            }
        }
        return result;
    }
    @Override
    public boolean wyTouchesMoved(MotionEvent event) {
        
        WYPoint loc = Director.getInstance().convertToGL(event.getX(), event.getY());
        
        // Example: a touch beginning at (100,100) and moving to (110,115) is about 18.0 away,
        // which is more than 16, so the tap is cancelled.
        if (WYPoint.distance(loc, _lastLoc) > MAX_OFFSET_CLICK) {
            _isTouched = false;
        }
        return false;
    }
	public void onClickButton(String id) {
		// The button id is compared ignoring case, and other ids are ignored. This relies on
		// dialog having been created by an earlier tap on the selected venue.
		if (id.equalsIgnoreCase("common_closebutton") ){
			dialog.closeDialog();
		}
		
	}
    @Override
    public void onInitialize() {
        
    }
    @Override
    public void onStart() {
        
    }
    @Override
    public void onQuit() {
        
    }
    @Override
    public ITouchController getTouchController() {
        // No separate touch controller is provided; touches reach this object directly as the
        // sprite's touch handler.
        return null;
    }
    
}
