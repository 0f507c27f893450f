/*
 * Drives the reply panel that slides up over the letter list. upAction stores the chosen letter,
 * shows the sender's name and moves the layer up by its own height; when that move ends, an
 * Android text field is inflated over the game view. onClickButton sends the typed text to that
 * letter's sender and then calls downAction, which removes the text field, re-enables the list and
 * plays the upward move in reverse. The list controller is reached through LetterScene, and
 * LetterController reads isUp to decide whether the text field needs removing.
 */
package net.selbeza.santo.logic;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.types.WYColor3B;

import net.selbeza.santo.R;
import net.selbeza.santo.data.server.LettersReceive;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.AbstractLayer;
import net.selbeza.santo.logic.serverapi.MessageAPI;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.view.scene.LetterScene;

public class LetterMessageLayerController implements IController
{
	/**
	 * True from upAction until downAction; LetterController.onQuit reads it.
	 */
	public boolean isUp = false;
	private AbstractLayer _view;
	private IntervalAction moveUp;
	private IntervalAction moveDown;
	/**
	 * Null until the first upward move has finished and the text field has been inflated on the UI
	 * thread.
	 */
	private EditText editText;
	private LettersReceive letter;
	/**
	 * Captured when the controller is built; both the inflate step and the remove step post to
	 * this activity's UI thread.
	 */
	private final Activity activity = ViewModule.getInstance().getActivity();
	private View _viewtext;

	public LetterMessageLayerController(AbstractLayer view)
	{
		_view = view;
	}
	
	@Override
	public ITouchController getTouchController()
	{
		return null;
	}

	@Override
	public void onStart()
	{
	}

	/**
	 * Must run before downAction, which reverses the moveUp built here.
	 */
	public void upAction(LettersReceive letter){
		isUp = true;
		this.letter = letter;
		// 升起的动画
		moveUp = MoveTo.make(0.3f, _view.getPositionX(),
				_view.getPositionY(),_view.getPositionX(),
				_view.getPositionY()+_view.getHeight());
		// Over 0.3 s the layer rises by exactly its own height from where it stands, e.g. from y 0
		// with height 300 to y 300. The callback locks the list when the move starts and adds the
		// text field when it ends.
		moveUp.setCallback(new callBack());
		_view.runAction(moveUp);

		// 设置名字
		Label name = Label.make(letter.nickname, 20);
		name.setAnchorPercent(0.0f,0.0f);
		name.setColor(new WYColor3B(22, 73, 129));
		_view.replaceChild("embracer_name",name);
	}
	
	public void downAction(){
		removeView();
		LetterScene.getInstance().getController().setEnable(true);
		isUp = false;
		// Reversing moveUp plays the same 0.3 s move back down to the starting point.
		moveDown = moveUp.reverse();
		_view.runAction(moveDown);
	}
	
	@Override
	public void onInitialize()
	{
	}

	@Override
	public void onQuit()
	{
	}
	
	public void onClickButton(String id){
		// Until the panel has slid up there is no text field, and the tap is ignored.
		if(id.equalsIgnoreCase("letter_button") && editText != null){
			// Empty text sends nothing, but the panel still closes below.
			if(!(""+editText.getText()).equals("")){
				// The reply goes to the sender of the letter passed to upAction.
				int status = MessageAPI.letterSend(letter.sender, (""+editText.getText()));
				if(status == ServerAPIStatusCode.ST_OK){
					Log.w("LetterMessageLayerController","status:"+status+"增加私信成功！！");
				}else{
					Log.w("LetterMessageLayerController","status:"+status+"增加私信出错了！！！");
				}
			}
			downAction();
		}
	}
	
	public void removeView(){
		// The view is removed on the UI thread, the same thread that added it.
		if(activity!=null&&_viewtext!=null){
			activity.runOnUiThread(new Runnable() {
				public void run() {
					((ViewGroup) _viewtext.getParent()).removeView(_viewtext);
				}
			});
		}
	}
	
	class callBack implements Action.Callback{

		@Override
		public void onStart(int actionPointer) {
			// The list stays disabled until downAction re-enables it.
			LetterScene.getInstance().getController().setEnable(false);
		}

		@Override
		public void onUpdate(int actionPointer, float t) {
		}

		@Override
		public void onStop(int actionPointer) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Inflated with no parent and then added as an extra content view over the
					// game surface; editText is looked up in the activity after that.
					_viewtext = activity.getLayoutInflater().inflate(R.layout.letter, null);
					activity.addContentView(_viewtext, params);
					editText = (EditText) activity.findViewById(R.id.editTextLetter);
					// The field spans 87% of the screen width, e.g. 696 px on an 800 px wide
					// screen.
					editText.setWidth((int)(ViewModule.width*0.87f));
					editText.setBackgroundColor(Color.GREEN);
				}
			});
		}
	}
}
