/*
 * Runs one round of the gold-mining game: a hook swings from a cart and is fired at ores, and each
 * catch adds score or a random item while a countdown clock runs. The host calls readyToStartGame,
 * then update(dt) every frame. In GMGS_BEFORE_GAME, update drives animateUpdate, which plays the
 * start countdown and builds the props, effect and ore layers; beginGame then adds the hook, cable
 * and strength panel and switches to GMGS_IN_GAME. In play, update advances those parts, tests for
 * collisions, and calls gameEnd when time runs out or the ore layer is empty. The hook reports
 * each catch back through gainCatched, which scores it, may start fever mode and removes the ore.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Bezier;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.ActionManager;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYBezierConfig;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.selbeza.santo.R;
import net.selbeza.santo.data.json.LevelConfigure;
import net.selbeza.santo.data.json.OreConfigure;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.particle.BombParticleSystem;
import net.selbeza.santo.framework.gui.particle.ExplodeParticleSystem;
import net.selbeza.santo.framework.gui.particle.FeverParticleSystem;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.BackPackManager;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.layer.GoldMinerOreLayer;
import net.selbeza.santo.view.layer.GoldMinerPropsEffectLayer;
import net.selbeza.santo.view.layer.GoldminerPropsLayer;
import net.selbeza.santo.view.model.goldMiner.GameResult;
import net.selbeza.santo.view.model.goldMiner.GameStartupInfo;
import net.selbeza.santo.view.scene.GoldMinerScene;

/**
 * State is shared between the frame loop and input callbacks: _state gates both update and
 * TryToHook, and _result collects the round's score that gameEnd hands to the scene controller.
 */
public class GoldMinerGame {

    /**
     * Every node is looked up in or added to this layout by a string key, so the keys used below
     * must match the layout's child names.
     */
    private ILayout _view;
    private MiningTool _miningTool;
    private Cable _cable;
    private GoldMinerOreLayer _oreLayer;
    private LevelConfigure _levelConfigure;
    private GameStartupInfo _gameStartupInfo;
    private GoldminerPropsLayer _goldminerPropsLayer;
    /**
     * Zero-based level index; the labels show it plus one, and initLayer treats 0 as the first
     * level.
     */
    private int _currentLevel;
    private StrengthPanel _strengthPanel;
    /**
     * Seconds elapsed in the start countdown. Zero also means no countdown is in progress, which
     * resumeGame and clear rely on; animateUpdate sets it back to 0 once the game begins.
     */
    private float _beginCountDown = 0;
    /**
     * Holds only the most recently created particle system; each bomb or catch replaces the
     * reference.
     */
    private ParticleSystem starEmitter;
    private Sprite _delayTimeToBeginSprite;
    /**
     * Seconds left in the round, raised by addGameTime and lowered by dt on each in-game frame.
     */
    private float _gameTime;
    /**
     * Taken from the startup info in beginGame, so score carries the earlier total and
     * currentLevelScore gathers this round's coins.
     */
    private GameResult _result; // 分数等，作为参数Scene返回
    public GoldMinerPropsEffectLayer _goldMinerPropsEffectLayer;

    /**
     * Factor applied to every score in gainScore; at exactly 1 the popup text leaves it out.
     */
    private float _coinBoost = 1;

    /**
     * Passed to each ore's collision test while a magnet is in use.
     */
    private boolean isUseMagnet = false;

    /**
     * The ore most recently caught by the hook; useBomb removes it from the ore layer.
     */
    private Catchable attachedObject;

    /**
     * The constructor moves this to GMGS_BEFORE_GAME, so the first update calls run the countdown.
     */
    private ENUM_GOLD_MINER_GAME_STATE _state = ENUM_GOLD_MINER_GAME_STATE.GMGS_INVALID_STATE;

    /**
     * Reads the round length from configuration and anchors the fever bar at its corner, so that
     * setScaleX shrinks it toward that edge. It then creates the score popup label at fixed screen
     * fractions and stores its position, so the label can be put back after each popup animation
     * moves it.
     */
    public GoldMinerGame(ILayout view) {
        _view = view;
        setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_BEFORE_GAME);
        _gameTime = GameConfigureMgr.getInstance().goldMinerConfigure.goldMinerGameTime;

        // fever时间条
        feverBar = (Sprite) _view.getChild("goldminer_power_time");
        feverBar.setAnchorPercent(0, 0);

        gainCoin = NodeBuilder.makeAtlasLabel("score", new int[] {255, 255, 255});
        gainCoin.setPosition(ViewModule.width * 0.6475f, ViewModule.height * 0.820833f);
        gainCoin.setZOrder(_view.getMaxZOrder() + 1);
        gainCoin.setText("");
        gainCoin.setColor(WYColor3B.make(255, 0, 0));
        gainCoin.setScale(0.7f);
        gainCoinPoint = WYPoint.make(gainCoin.getPositionX(), gainCoin.getPositionY());
        _view.addChild("gainCoin", gainCoin);
    }

    /**
     * update acts only in GMGS_BEFORE_GAME and GMGS_IN_GAME; every other state freezes the round
     * until a resume changes it.
     */
    public enum ENUM_GOLD_MINER_GAME_STATE {
        GMGS_INVALID_STATE,	// 初始状态
        GMGS_BEFORE_GAME,	// 延迟开始
        GMGS_IN_GAME, 		// 游戏进行中
        GMGS_ITEM_SELECT,	// 道具选择
        GMGS_ONBACK_ITEN_SELECT,//从返回键点进的道具选择
        GMGS_GAME_STEPPING; // 游戏结算中
    }

    /**
     * Always lands in GMGS_ITEM_SELECT, whatever the current state.
     */
    public void pauseByBoxButton() {
        pauseGame();
        setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT);
    }
    /**
     * A back press while already selecting items moves to GMGS_ONBACK_ITEN_SELECT. The next
     * resumeGame then only steps back to GMGS_ITEM_SELECT, so it takes two resumes to return to
     * play.
     */
    public void pauseByBackButton() {
        pauseGame();
        if (_state == ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT) {
            setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_ONBACK_ITEN_SELECT);
        } else {
            setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT);
        }
    }

    /**
     * Leaves the state alone and lets callers set it; it halts the strength panel's shaking, any
     * running actions on the countdown sprite, and the props effect timer.
     */
    public void pauseGame() {
        if(_strengthPanel != null) {
            _strengthPanel.pauseShaking();
        }
        if(ActionManager.getInstance().getRunningActionCount(_delayTimeToBeginSprite) != 0) {
            ActionManager.getInstance().pauseAllActions(_delayTimeToBeginSprite);
        }
        if (_goldMinerPropsEffectLayer != null) {
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        }
    }

    /**
     * From GMGS_ITEM_SELECT it restarts what pauseGame stopped and picks the state from
     * _beginCountDown. A zero count means no countdown is under way, so play resumes; any other
     * value returns to the countdown. From GMGS_ONBACK_ITEN_SELECT it only steps back one level.
     */
    public void resumeGame() {
        if (_state == ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT) {
            if(_strengthPanel != null) {
                _strengthPanel.resumeShakingState();
            }
            if(_delayTimeToBeginSprite != null && _delayTimeToBeginSprite.isVisible()){
                ActionManager.getInstance().resumeAllActions(_delayTimeToBeginSprite);
            }
            if (_beginCountDown == 0) {
                setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_IN_GAME);
            } else {
                setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_BEFORE_GAME);
            }
            if (_goldMinerPropsEffectLayer != null) {
                _goldMinerPropsEffectLayer.getController().resumeTimer();
            }
        } else if (_state == ENUM_GOLD_MINER_GAME_STATE.GMGS_ONBACK_ITEN_SELECT) {
            setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT);
        }
    }

    /**
     * The fever bar is scaled by the fraction of fever time left; feverPoint and feverBack are
     * built in addfeverStatus and shown only during fever.
     */
    private Sprite feverBar;
    private AnimationEx feverPoint;
    private Sprite feverBack;
    // 在矿石被钩上时播放
    public void beginGainCoinAction(){
        MoveTo move = MoveTo.make(0.4f, gainCoinPoint.x, gainCoinPoint.y, gainCoinPoint.x, gainCoinPoint.y + 20);
        FadeOut fade = FadeOut.make(0.3f);
        Sequence seq = Sequence.make(move,fade);
        gainCoin.runAction(seq);
    }

    /**
     * Refreshes the clock label straight away, because otherwise it only refreshes on in-game
     * frames.
     */
    public void addGameTime(int time){
        _gameTime += time;
        setGameTimeLabelText();
    }
    /**
     * Ignored while no hook exists, that is before beginGame or after clear.
     */
    public void setSpeedBoost(float speedBoost) {
        if (_miningTool != null) {
            _miningTool.setSpeedBoost(speedBoost);
        }
    }
    public void setCoinBoost(float coinBoost) {
        _coinBoost = coinBoost;
    }

    /**
     * Returns 0 when no hook exists.
     */
    public float getMiningToolRotation() {
        return _miningTool != null ? _miningTool.getNode().getRotation() : 0;
    }
    /**
     * Returns null when no hook exists, so callers must check it.
     */
    public WYPoint getMiningToolPosition() {
        return _miningTool != null ? _miningTool.getPosition() : null;
    }

    public void beginUseMagnet() {
        isUseMagnet = true;
    }

    public void endUseMagnet() {
        isUseMagnet = false;
    }

    /**
     * Does nothing without a hook. Otherwise it sets off a bomb particle at the hook's position
     * and removes the currently attached ore from the ore layer.
     */
    public void useBomb() {
        if (_miningTool != null) {
            _miningTool.useBomb();
            starEmitter = BombParticleSystem.make();
            starEmitter.setZOrder(_view.getMaxZOrder()+1);
            starEmitter.setPosition(_miningTool.getPosition().x,_miningTool.getPosition().y);
            _view.addChild("particle",starEmitter);
            if (attachedObject instanceof Ore) {
                _oreLayer.DelOre((Ore)attachedObject);
            }
        }
    }

    /**
     * Skips ids that have no child in the view.
     */
    private void setLabel(String id, String txt){
        AtlasLabel label = (AtlasLabel)_view.getChild(id);
        if (label != null) {
            label.setText(txt);
        }
    }

    /**
     * Appends "00" to the one-based level as text, so level index 0 shows "100" and index 2 shows
     * "300".
     */
    public void setLevelCountLabel (){
        setLabel("dummy_common_experience_shut", (_currentLevel + 1) + "00");
    }
    public void setCoinNeedLabel(){
        setLabel("dummy_produce_estate_number_next", GameConfigureMgr.getInstance().getLevelConfigre(_currentLevel).moneyNeed + "");
    }
    public void setGameTimeLabelText(){
        // Rounds up, so 12.3 s shows 13; the -0.1 set at round end shows 0, because the ceiling is
        // -0.0 and the int cast makes it 0.
        setLabel("dummy_goldminer_number_clock", (int) Math.ceil(_gameTime) + "");
    }
    private void setCoinGotLabel(int coinGot){
        setLabel("dummy_common_gold", coinGot + "");
    }

    /**
     * Ores for the current level are created hidden, and beginGame shows them after the countdown.
     * The layer's class simple name is its key, which clear also uses to remove it.
     */
    private void addOreLayer() {
        _oreLayer = new GoldMinerOreLayer(_view);
        _oreLayer.createOre(_currentLevel);
        _oreLayer.setZOrder(3);
        _view.addChild(_oreLayer.getClass().getSimpleName(), _oreLayer);
        _view.setChildVisibility(_oreLayer.getClass().getSimpleName(), false, false);
    }

    // hook的后退速度乘数，因当前等级和角色力量值而定
    private int getHookBackwardBaseSpeedMultiple() {
        int playerStrength = UserManager.getInstance().getPlayer().strength;
        int maxStrengthArgument =
                GameConfigureMgr.getInstance().goldMinerConfigure.maxStrengthArgument;
        int speedMultiple = maxStrengthArgument -
                (_levelConfigure.strengthLimit - playerStrength);
        if (speedMultiple > maxStrengthArgument) {
            speedMultiple = maxStrengthArgument;
        }
        Log.d("StengthCalculate", "SpeedMultiple="+speedMultiple +
        " playerStrength="+playerStrength
        +" levelStengthLimit="+_levelConfigure.strengthLimit);
        return speedMultiple;
    }

    /**
     * The selector names gainCatched by a signature string, so renaming that method or changing
     * its parameter type must be matched here. The hook takes the game's highest z order plus one
     * so it draws above the existing children.
     */
    private void addMiningTool() {
            _miningTool = new Claw(_view);
            _miningTool.getNode().setZOrder(_view.getMaxZOrder() + 1);
            _miningTool.setBackwardBaseSpeedMultiple(getHookBackwardBaseSpeedMultiple());
            _view.addChild("goldminer_mining_tool", _miningTool.getNode());

            TargetSelector sel = new TargetSelector(this, //callBack的接收者
                    "gainCatched(net.selbeza.santo.logic.Catchable)", //回调方法
                    new Object[] {new Catchable(new OreConfigure())}  //回调参数(此处用于检查参数类对象)
            );
            _miningTool.setGainTarget(sel);
        // The hook's origin is the cart node's position, and the cable is anchored at that same
        // point.
        Node car =  _view.getChild("goldminer_car");
        WYPoint hookOrigPoint = WYPoint.make(car.getPositionX(), car.getPositionY());
        _miningTool.setOrigPosition(hookOrigPoint);
        _miningTool.setPosition(hookOrigPoint.x, hookOrigPoint.y);
        // The hook starts swinging before the cable exists; the cable follows it from the next
        // update on.
        _miningTool.goRotate();
        _cable = new Cable(hookOrigPoint, _miningTool);
        _cable.setZOrder(_view.getMaxZOrder() + 1);
        _view.addChild(_cable.getClass().getSimpleName(), _cable);
    }

    /**
     * Shows the clock, coin and experience labels for the playing phase.
     */
    private void makeVisibleGameLabel() {
        _view.setChildVisibility("dummy_goldminer_number_clock", true, false);
        _view.setChildVisibility("dummy_common_gold", true, false);
        _view.setChildVisibility("dummy_common_experience", true, false);
        _view.setChildVisibility("dummy_common_experience_shut", true, false);
    }

    /**
     * Does nothing until readyToStartGame has stored startup info. It also needs _oreLayer, which
     * addOreLayer creates on the countdown's first frame. The state becomes GMGS_IN_GAME before
     * the fever widgets are added.
     */
    public void beginGame() {
        if (_gameStartupInfo != null) {
            _result = _gameStartupInfo.beforeResult;
            _levelConfigure = _gameStartupInfo.levelConfigure;
            _currentLevel = _gameStartupInfo.gameLevel;

            makeVisibleGameLabel();
            _view.setChildVisibility(_oreLayer.getClass().getSimpleName(), true, false);
            addMiningTool();
            addStrengthPanel();


            // Shows the total carried over from earlier rounds before any new coins are added.
            setCoinGotLabel(_result.score);
            setLevelCountLabel();
            setCoinNeedLabel();
            setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_IN_GAME);
            addfeverStatus();
        }
    }

    // 添加fever模式动画
    public void addfeverStatus(){
        Sprite normalBack = (Sprite) _view.getChild("goldminer_interface_faver_normal");
        int zorder = normalBack.getZOrder();
        WYPoint point = WYPoint.make(normalBack.getPositionX(), normalBack.getPositionY());

        Texture2D normal = _view.getTexture("goldminer_interface_normal");
        AnimationEx normalPoint = new AnimationEx(normal, 2, 0.2f, true);
        normalPoint.getNode().setPosition(point);
        normalPoint.getNode().setZOrder(zorder + 1);
        normalPoint.play(true);

        Texture2D fever = _view.getTexture("goldminer_interface_unnormal");
        feverPoint = new AnimationEx(fever, 2, 0.2f, true);
        feverPoint.getNode().setPosition(point);
        feverPoint.getNode().setZOrder(zorder + 2);
        feverPoint.play(true);
        feverPoint.getNode().setVisible(false);

        feverBack = Sprite.make(_view.getTexture("goldminer_interface_faver_unnormal"));
        feverBack.setPosition(point);
        feverBack.setZOrder(zorder + 1);
        RotateBy rotate = RotateBy.make(1, 360);
        RepeatForever repeat = RepeatForever.make(rotate);
        feverBack.runAction(repeat);
        feverBack.setVisible(false);

        _view.addChild("normalPoint", normalPoint.getNode());
        _view.addChild("feverPoint", feverPoint.getNode());
        _view.addChild("feverBack", feverBack);

    }

    // fever动画修改
    public void feverStatus(){
        if (isFeverOver){
            feverPoint.getNode().setVisible(false);
            feverBack.setVisible(false);
            _view.getChild("goldminer_interface_faver_normal").setScale(1);
        } else {
            feverPoint.getNode().setVisible(true);
            feverBack.setVisible(true);
            _view.getChild("goldminer_interface_faver_normal").setScale(1.3f);
        }
    }
    public MiningTool getHook() {
        return _miningTool;
    }

    public GoldMinerOreLayer getOreLayer() {
        return _oreLayer;
    }

    /**
     * Read once when the object is created; it is both the full fever length and the divisor for
     * the bar's scale, so a fresh fever shows a full bar.
     */
    private int feverTime = GameConfigureMgr.getInstance().goldMinerConfigure.feverTimer;
    /**
     * Set to feverTime when a fever ore is caught, counted down in update; fever lasts while it
     * stays above zero.
     */
    private float feverRemainingTime = 0; // fever剩余时间
    private boolean isFeverOver = true;
    // 在碰到矿石时加分,播一个收币动画
    public void gainScore(int score) {
        gainCoin.setPosition(gainCoinPoint);
        gainCoin.setAlpha(255);
        // Fever is active while feverRemainingTime is above zero. Score 100 with coin boost 1.5 and
        // fever multiple 2 adds 300 and shows "+100*1.5*2". The text leaves out the boost when it
        // is 1.
        if (feverRemainingTime > 0){
            int multiple = GameConfigureMgr.getInstance().goldMinerConfigure.feverMultiple;
            _result.currentLevelScore += score * _coinBoost * multiple;
            if (_coinBoost != 1)
                gainCoin.setText("+" + score + "*" + _coinBoost + "*" + multiple);
            else
                gainCoin.setText("+" + score + "*" + multiple);
        }else{
        _result.currentLevelScore += score * _coinBoost;
        if (_coinBoost != 1)
            gainCoin.setText("+" + score + "*" + _coinBoost);
        else
            gainCoin.setText("+" + score);
        }

        beginGainCoinAction();

        setCoinGotLabel(_result.score + _result.currentLevelScore);
    }
    // 获得道具
    public void gainItem() {
        // The random item name is parsed as the backpack's integer id and also used to look up its
        // texture in configuration.
        String itemName = GameConfigureMgr.getInstance().getRandomItemName();
        BackPackManager.getInstance().addItemById(Integer.valueOf(itemName));
        // 告诉prop layer:你获得了一个道具，然后你需要检查
        _goldminerPropsLayer.getController().isAdded = true;
        // 根据图片名构造纹理
        Texture2D texture2d = _view.getTexture(GameConfigureMgr.getInstance()
                .getItemConfigure(itemName).resource);


        // 动画部分
        Sprite item = NodeBuilder.makeSprite(texture2d);
        Node carNode = _view.getChild("goldminer_car");
        // The absolute position is used because the item node is added straight to the view, not
        // under the cart.
        WYPoint point = carNode.getAbsolutePosition();
        item.setPosition(point);
        item.setZOrder(_view.getMaxZOrder() + 1);


        //将点的位置保存在BezierConfig中
        WYBezierConfig config = new WYBezierConfig();
        // Moves the item along a cubic Bezier from the cart to a point near the lower right over
        // 1.5 s; the callback removes it once the action stops.
        config.startX = point.x;
        config.startY = point.y;
        config.endX = ViewModule.width * 0.94f;
        config.endY = ViewModule.height * 0.1f;
        config.cp1X = ViewModule.width * 0.85f;
        config.cp1Y = ViewModule.height *0.87f;
        config.cp2X = ViewModule.width * 0.91f;
        config.cp2Y = ViewModule.height * 0.41f;
        IntervalAction move = (IntervalAction) Bezier.make(1.5f, config)
                .autoRelease();
        item.runAction(move);
        move.setCallback(new callBack());
        _view.addChild("randomItem", item);
    }

    /**
     * Only onStop does work, removing the flying item by its "randomItem" key.
     */
    class callBack implements Action.Callback {
        @Override
        public void onStart(int actionPointer) {
        }

        @Override
        public void onStop(int actionPointer) {
            _view.removeChild("randomItem", true);
        }

        @Override
        public void onUpdate(int actionPointer, float t) {

        }

    }

    /**
     * Only assigns the new value; changing state triggers nothing else.
     */
    private void setState(ENUM_GOLD_MINER_GAME_STATE state) {
        if (state != _state) {
            _state = state;
        }
    }

    /**
     * Must run before the first update, because animateUpdate uses the countdown sprite and
     * beginGame needs the stored info. The level labels are filled in here, before the countdown
     * starts.
     */
    public void readyToStartGame(GameStartupInfo info) {
        _gameStartupInfo = info;
        _currentLevel = info.gameLevel;// 界面变化放在这里
        setLevelCountLabel();
        setCoinNeedLabel();
        _delayTimeToBeginSprite = NodeBuilder.makeSprite(_view.getTexture("goldminer_began_321go"));
        _delayTimeToBeginSprite.setPosition(ViewModule.width / 2, ViewModule.height / 2);
        _delayTimeToBeginSprite.setZOrder(_view.getMaxZOrder() + 1);
        _view.addChild("goldminer_began_321go", _delayTimeToBeginSprite);
        _delayTimeToBeginSprite.setTextureRect(WYRect.make(0, 256, 120, 85));
    }

    /**
     * 该方法在游戏就绪后，游戏开始前被多次调用，延迟游戏开始。
     *
     * @param dt
     */
    public void animateUpdate(float dt) {
        // The countdown is split into four quarters, each showing a different sub-rectangle of the
        // countdown texture, stepping 85 units in y. With delayTime 4 and dt 0.5, counts 0 and 0.5
        // show the first, 1.0 to 2.0 the second, 2.5 and 3.0 the third, 3.5 and 4.0 the last, and
        // 4.5 starts the game.
        float delayTime = GameConfigureMgr.getInstance().goldMinerConfigure.delayTimeToBegin;
        // The first frame, at count 0, builds the props, effect and ore layers; the effect timer
        // stays paused for the whole countdown.
        if (_beginCountDown == 0) {
            setLabel("dummy_goldminer_number_clock", 0 + "");
            initLayer();
            addOreLayer();
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        }
        if (_beginCountDown < delayTime / 4) {
            _delayTimeToBeginSprite.setTextureRect(WYRect.make(0, 255, 120, 85));
            _beginCountDown += dt;
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        } else if (_beginCountDown <= delayTime / 2) {
            _delayTimeToBeginSprite.setTextureRect(WYRect.make(0, 170, 120, 85));
            _beginCountDown += dt;
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        } else if (_beginCountDown <= 3 * delayTime / 4) {
            _delayTimeToBeginSprite.setTextureRect(WYRect.make(0, 85, 120, 85));
            _beginCountDown += dt;
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        } else if (_beginCountDown <= delayTime) {
            _delayTimeToBeginSprite.setTextureRect(WYRect.make(0, 0, 120, 85));
            _beginCountDown += dt;
            _goldMinerPropsEffectLayer.getController().pauseTimer();
        } else {
            // Resetting the count to 0 is safe here because beginGame has already moved the state
            // to GMGS_IN_GAME, so animateUpdate is not called again.
            _goldMinerPropsEffectLayer.getController().resumeTimer();
            _view.setChildVisibility("goldminer_began_321go", false, true);
            beginGame();
            _beginCountDown = 0;
            if (_oreLayer != null){
                _oreLayer.feverOre();
            }
        }
    }

    /**
     * From the second level on, the props layer is only made visible; on the first level its
     * controller's onStart runs instead. The effect layer gets this game so it can call back into
     * it.
     */
    private void initLayer() {
        _goldminerPropsLayer = (GoldminerPropsLayer) _view
                .getChild("goldminer_props_layer");

        if (_currentLevel > 0) {
            _view.setChildVisibility("goldminer_props_layer", true, false);
        } else {// 第一关调用onStart
            _goldminerPropsLayer.getController().onStart();
        }

        _goldMinerPropsEffectLayer = new GoldMinerPropsEffectLayer(_view, this);
        _goldMinerPropsEffectLayer.setZOrder(_view.getMaxZOrder()+1);
        _view.addChild("_propsEffectLayer", _goldMinerPropsEffectLayer);
    }

    /**
     * Hides the static cart and adds an animated copy at its position and z order under the key
     * "car"; the original node stays, so addMiningTool can still read its position.
     */
    public void carAction() {
        _view.setChildVisibility("goldminer_car", false, false);
        Sprite formerlyCar = (Sprite) _view.getChild("goldminer_car");
        Sprite car = createCarAnimSprite();
        car.setPosition(formerlyCar.getPositionX(), formerlyCar.getPositionY());
        car.setZOrder(formerlyCar.getZOrder());
        _view.addChild("car", car);
    }

    /**
     * Each frame is a 110 dp square, and the 13 frames at 1/12 s each make one loop of about 1.08
     * s, repeated forever.
     */
    public Sprite createCarAnimSprite() {
        int width = (int) ResolutionIndependent.resolveDp(110f);
        int height = (int) ResolutionIndependent.resolveDp(110f);
        Texture2D tex = _view.getTexture("goldminer_background_car");
        Sprite sprite = NodeBuilder.makeSprite(tex, WYRect.make(0, 0, width, height));
        sprite.setZOrder(4);
        sprite.setPosition(WYPoint.make(0, 0));

        Animation anim = new Animation(3);
        anim.addFrame(0.083333333f, frameAt(0, 0, width, height),
                frameAt(0, 1, width, height), frameAt(0, 2, width, height),
                frameAt(0, 3, width, height), frameAt(0, 4, width, height),
                frameAt(0, 5, width, height), frameAt(0, 6, width, height),
                frameAt(0, 7, width, height), frameAt(0, 8, width, height),
                frameAt(0, 9, width, height), frameAt(0, 10, width, height),
                frameAt(0, 11, width, height), frameAt(0, 12, width, height));
        Animate animate = Animate.make(anim);
        sprite.runAction(RepeatForever.make(animate));
        return sprite;
    }

    private WYRect frameAt(int column, int row, int width, int height) {
        // Frames sit in a single column of the sheet, so row 12 starts at y = 12 * height.
        return WYRect.make(column * width, row * height, width, height);
    }

    /**
     * Works only when no countdown is in progress, so a call mid-countdown does nothing. It tears
     * down what initLayer, addOreLayer, addMiningTool, addStrengthPanel and the constructor added,
     * then hides the fever parts. Each layer is removed from the view before it is exited and
     * released.
     */
    public void clear() {
        if(_beginCountDown == 0){
            _goldminerPropsLayer.getController().removeItemEffect();
            _view.setChildVisibility("goldminer_props_layer", false, false);

            _view.removeChild("_propsEffectLayer", true);
            _goldMinerPropsEffectLayer.autoRelease();
            _goldMinerPropsEffectLayer = null;

            _miningTool.clear();
            _miningTool = null;
            _view.removeChild(_cable.getClass().getSimpleName(), true);
            _cable.autoRelease(true);
            _cable = null;
            _view.removeChild(_oreLayer.getClass().getSimpleName(), true);

            _view.removeChild("gainCoin", true);

            _oreLayer.exit();
            _oreLayer.autoRelease(true);
            _oreLayer = null;
            _strengthPanel.clear();
            _strengthPanel = null;
            _view.removeChild("_debugLayer", true);
            _delayTimeToBeginSprite.autoRelease();
            _delayTimeToBeginSprite = null;
            isFeverOver = true;
            feverStatus();
        }
    }

    /**
     * Switches to GMGS_GAME_STEPPING first so later updates stop running the round while the scene
     * controller handles the result.
     */
    public void gameEnd() {
        setState(ENUM_GOLD_MINER_GAME_STATE.GMGS_GAME_STEPPING);
        GoldMinerScene.getInstance().getController().gameEnd(_result);
    }

    /**
     * In play, the fever bar scale is remaining/feverTime; with feverTime 10 and 4 s left it is
     * 0.4. Once the remaining time falls below zero, each frame takes the fever-over branch, so
     * feverStatus keeps the fever parts hidden.
     */
    public void update(float dt) {
        switch (_state) {
            case GMGS_INVALID_STATE:
                break;
            case GMGS_BEFORE_GAME:
                animateUpdate(dt);
                break;
            case GMGS_IN_GAME:
                // fever时间播放状况
                if (feverRemainingTime >= 0){
                    feverBar.setScaleX(feverRemainingTime / feverTime);
                    feverRemainingTime -= dt;
                } else {
                    isFeverOver = true;
                    feverStatus();
                }

                setGameTimeLabelText();
                _miningTool.update(dt);
                _cable.update(dt);
                _oreLayer.update(dt);
                _goldMinerPropsEffectLayer.getController().update();
                // Collisions are tested only while the hook reports it can catch.
                if (_miningTool.isCatchAble()) {
                    CheckCollideWithOre();
                }
                _gameTime -= dt;
                // Setting the time to -0.1 makes the clock show 0, and gameEnd changes the state,
                // so the next frame does nothing.
                if (_gameTime <= 0) {
                    _gameTime = -0.1f;
                    setGameTimeLabelText();
                    gameEnd();
                } else {
                    if(_oreLayer.isEmpty())
                        gameEnd();
                }
                break;
            case GMGS_ITEM_SELECT:
                break;
            case GMGS_ONBACK_ITEN_SELECT:
                break;
            case GMGS_GAME_STEPPING:
                break;
        }
    }

    /*
     * 当GainTarget被触发时，该方法被回调，gainObj是被抓取到的对象
     */
    public void gainCatched(Catchable gainObj) {
        if (gainObj instanceof Ore) {
            if (((Ore)gainObj).isLuckyBag()) { // 如果是幸运袋则给道具
                gainItem();
                if (_oreLayer.isFeverOre((Ore) gainObj)){
                    feverRemainingTime = feverTime;
                    isFeverOver = false;
                    feverStatus();
                }
                _oreLayer.DelOre((Ore) gainObj);

            }else{
                int score = gainObj.getScore();// 获取分数
                gainScore(score);
                if (_oreLayer.isFeverOre((Ore) gainObj)){
                    feverRemainingTime = feverTime;
                    isFeverOver = false;
                    feverStatus();
                }
                _oreLayer.DelOre((Ore) gainObj);
            }
        }
        if(_strengthPanel != null) {
            _strengthPanel.setOreMass(0);
        }
    }

    /**
     * Ores are checked in list order, and the break means at most one ore is caught per frame. The
     * strength panel gets the ore's mass plus the level's strength limit. The particle effect goes
     * into the ore layer one z level below the ore, using a fever effect for fever ores.
     */
    private void CheckCollideWithOre() {
        ArrayList<Ore> oreArrayList = _oreLayer.getOreArrayList();
        for (Ore ore: oreArrayList) {
            if (ore.isCollideWith(_miningTool, isUseMagnet)){
                AudioManager.playEffect(R.raw.kaka);
                AudioManager.setEffectVolumn(1);
                Log.d("Catchable", "begin to catch the ore, oreId="+ ore.getId());
                _miningTool.catchObj(ore);
                ore.attach(_miningTool);
                attachedObject = ore;
                _strengthPanel.setOreMass(ore.getMass() +
                                _levelConfigure.strengthLimit);
                if (_oreLayer.isFeverOre(ore)){
                    starEmitter = FeverParticleSystem.make();
                    starEmitter.setZOrder(ore.getZOrder()-1);
                    starEmitter.setPosition(ore.getPositionX(),ore.getPositionY());
                    _oreLayer.addChild(starEmitter);
                } else{
                    starEmitter = ExplodeParticleSystem.make();
                    starEmitter.setZOrder(ore.getZOrder()-1);
                    starEmitter.setPosition(ore.getPositionX(),ore.getPositionY());
                    _oreLayer.addChild(starEmitter);
                }
                break;
            }
        }
    }

    /**
     * Taps outside GMGS_IN_GAME, or while the hook can't mine, are ignored.
     */
    public void TryToHook() {
        if (_state == ENUM_GOLD_MINER_GAME_STATE.GMGS_IN_GAME &&
                _miningTool.isMiningAble()) {
            _miningTool.goMining();
        }
    }

    public ILayout getILayout() {
        return _view;
    }

    public LevelConfigure getLevelConfigure() {
        return _levelConfigure;
    }

    /**
     * An existing panel is kept and only its mass is reset; a new one is given the player's
     * strength at the time of the call.
     */
    private void addStrengthPanel() {
        int playerStrength = UserManager.getInstance().getPlayer().strength;
        if(_strengthPanel == null) {
            _strengthPanel = new StrengthPanel(_view, playerStrength);
        }
        _strengthPanel.setOreMass(0);
    }

    /**
     * Only acts in GMGS_ITEM_SELECT, by sending the props layer controller a click on
     * "goldminer_layer_button".
     */
    public void comebackGame(){
        if (_state.equals(ENUM_GOLD_MINER_GAME_STATE.GMGS_ITEM_SELECT)) {
            _goldminerPropsLayer.getController().onClickButton("goldminer_layer_button");
        }
    }

    /**
     * The popup label's home position, captured in the constructor; gainScore puts the label back
     * here before each animation.
     */
    private WYPoint gainCoinPoint;
    private AtlasLabel gainCoin;
}
