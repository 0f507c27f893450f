/*
 * A touchable sprite that scales up when pressed and flies to a fixed target chosen by its type,
 * then hides itself. The target is given in world coordinates and converted into the parent's
 * space, so the object must already have a parent when fly() runs. When the move finishes, the
 * callback asks the main scene's status layer to refresh the coin display for type 1 or the
 * experience display for type 2. createTimer can instead trigger fly() once through the scheduler
 * after an interval of 10.
 */
package net.selbeza.santo.logic;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Hide;
import com.wiyun.engine.actions.InstantAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseExponentialOut;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

import net.selbeza.santo.view.scene.MainScene;

public class FlyObject extends Sprite {

    // 技能类型1->金币，2->经验
    private int type;

    private IntervalAction move;
    private InstantAction hide;

    private WYPoint endPosition;

    @Override
    public boolean wyTouchesBegan(MotionEvent event) {

        // Enlarges to 1.45 while pressed, and wyTouchesEnded restores 1.0; a press starts the
        // flight at once.
        setScale(1.45f);

        fly();

        return true;
    }

    public boolean wyTouchesEnded(MotionEvent event) {
        setScale(1.0f);
        return true;
    }

    public boolean wyTouchesMoved(MotionEvent event) {
        return true;
    }

    // 调用飞行
    public void fly() {

        hide = (InstantAction) Hide.make().autoRelease();

        // 按类型确定飞行终点
        if (type == 1) {
            endPosition = this.getParent().convertToNodeSpace(240, 290);
        } else if (type == 2) {
            endPosition = this.getParent().convertToNodeSpace(480, 290);
        } else {
            endPosition = this.getParent().convertToNodeSpace(120, 32);
        }

        // Exponential ease-out over 1.1 moves fast at first and slows near the target; the
        // callback sits on the move, so it fires when the move stops, before the hide step.
        move = (IntervalAction) EaseExponentialOut.make(MoveTo.make(1.1f,
                this.getPositionX(), this.getPositionY(), endPosition.x,
                endPosition.y)).autoRelease();
        move.setCallback(new callBack());

        IntervalAction seq = Sequence.make(move, hide.copy());

        // execute action queue
        this.runAction(seq);
    }

    // 创建一个时间调用的函数，使用定时器
    public void createTimer() {
        // The selector names fly by string, so renaming fly() would stop the timer from finding
        // it.
        TargetSelector ts = new TargetSelector(this, "fly", null);
        Timer timer = new Timer(ts, 10f);
        // One-shot, so fly() runs a single time rather than repeating every interval.
        timer.setOneShot(true);
        Scheduler.getInstance().schedule(timer);
    }

    protected FlyObject(Texture2D texture, int type) {
        super(texture);
        this.type = type;
        this.setTouchEnabled(true);
    }

    class callBack implements Action.Callback {
        public void onStart(int pointer) {
        }

        public void onStop(int pointer) {
            // Only types 1 and 2 trigger a display refresh; any other type just flies and hides.
            if (type == 1) {
                // 飞到位，刷新金币显示
                MainScene.getInstance().getController().mainStatusLayer
                        .getController().refreshCoin();
            } else if (type == 2) {
                // 飞到位，刷新经验显示
                MainScene.getInstance().getController().mainStatusLayer
                        .getController().refreshExp();
            }

            return;
        }

        public void onUpdate(int pointer, float t) {
        }
    }
}
