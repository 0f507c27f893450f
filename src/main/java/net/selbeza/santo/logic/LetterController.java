/*
 * Builds the private-letter inbox: on start it fetches the received letters from the server and
 * adds one list row per letter, showing the sender's name, the send time, an avatar button and the
 * letter text. Tapping a row passes that letter to the message layer's controller, which slides up
 * a reply panel and uses setEnable to lock and unlock the list while the panel is raised. Rows are
 * added in the same order as letters, so a row's index also picks its letter in onClickItem.
 * onQuit removes the panel's text field if the panel is still raised.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.selbeza.santo.data.server.LettersReceive;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.AnimationEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.ComponentDialog;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.serverapi.MessageAPI;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.view.layer.LetterMessageLayer;
import net.selbeza.santo.view.scene.LetterScene;

public class LetterController implements IController
{
	/**
	 * Layout that holds the list, the message layer and the dialogs; each child is looked up by
	 * name.
	 */
	private final ILayout _view;
	private final ComponentDialog _dialog;

	private ComponentList list;
	/**
	 * Filled by initList; its indexes match the row indexes of list because one row is appended
	 * per letter, in order.
	 */
	private ArrayList<LettersReceive> letters; 
	private LettersReceive selectedItem;
	/**
	 * Reply panel, found by name in initList; onClickItem and onQuit go through its controller.
	 */
	public LetterMessageLayer messageLayer;
	
	public LetterController(ILayout view)
	{
		_view = view;
		_dialog = new ComponentDialog(_view, this);
	}
	
	@Override
	public ITouchController getTouchController()
	{
		return null;
	}

	@Override
	public void onStart()
	{
		initList();
	}

	public void initList()
	{
		messageLayer = (LetterMessageLayer) _view.getChild("letter_message_layer");
		// Started before any rows exist, so the panel's controller is ready before a row can be
		// tapped.
		messageLayer.getController().onStart();
		list = (ComponentList) _view.getChild("letter_message_list");
		// 获取大家的信息
		letters = new ArrayList<LettersReceive>();
		// letterSearch fills the passed list in place and returns a status; a failed call is only
		// logged, and the loop below still turns whatever the list holds into rows, possibly none.
		int status = MessageAPI.letterSearch(letters);
		if(status != ServerAPIStatusCode.ST_OK){
			Log.w("LetterController","status:"+status+"获取私信出错了！！！");
		}
		for (int i = 0; i < letters.size(); i++) {
			addMessage(letters.get(i));
		}
		// The placeholder 0 and empty string match the onClickItem(int, String) signature named in
		// this selector.
		list.setSelector(new TargetSelector(this, "onClickItem(int, String)", new Object[] { 0, "" }));
	}
	
	/**
	 * Appends one row to list and swaps the row template's named placeholder children for live
	 * labels and a button.
	 */
	public void addMessage(LettersReceive letter)
	{
		ComponentListItem item = new ComponentListItem(list);
		list.addItem(item);
		// 设置名字
		Label name = Label.make(letter.nickname, 20);
		name.setAnchorPercent(0.0f,0.0f);
		name.setColor(new WYColor3B(22, 73, 129));
		item.replaceChild("dummy_common_point2",name);
		// 设置时间。
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// sendtime is read as milliseconds since the epoch and printed as year-month-day
		// hour:minute:second in the device's default time zone.
		Label time = Label.make(df.format(new Date(letter.sendtime)), 10);
		time.setAnchorPercent(0.0f, 0.0f);
		time.setColor(new WYColor3B(22, 73, 129));
		item.replaceChild("letter_dummy_number", time);
		
		// The avatar id is turned into a string key, mapped to a texture name by the configuration
		// manager, and that texture is loaded from the layout.
		Texture2D avatarTexture = _view.getTexture(GameConfigureMgr.getInstance().getPlayerStatus(""+letter.avatar));
		TargetSelector selector = new TargetSelector(this, "onClick(String)", new Object[] { new String() });
		// The button's id is the sender id as text; its selector calls onClick, which has an empty
		// body.
		Sprite avatar = NodeBuilder.makeSpriteButton(avatarTexture, "" + letter.sender, selector);
		item.replaceChild("common_avatarsm_boy", avatar);

		// 设置邮件内容
		Label inform = Label.make(letter.note, 20);
		inform.setAnchorPercent(0.0f, 0.0f);
		inform.setColor(new WYColor3B(22, 73, 129));
		item.replaceChild("dummy_common_point1",inform);
	}
	
	public void onClickButton(final String id){
		// letter_button shows the sending dialog and its animation only while selectedItem is set;
		// any other id closes the dialog and leaves the letter scene.
		if (id.equals("letter_button")) {
			if (selectedItem != null) {
				_dialog.showDialog("sending_message_layer");

				Texture2D animTex = _dialog.getTexture("common_sending_power_step3");
				AnimationEx bubbleAnim = new AnimationEx(animTex, 3, 0.083f, true);
				bubbleAnim.play(true);
				// 当动画播放结束时把弹出的对话框关闭。
				bubbleAnim.setCallback(new Action.Callback() {
					// Counts updates that arrive once the animation has reached its end (t of 1 or
					// more); after more than 10 of them, the success toast is shown and the dialog
					// is closed.
					int _timer = 0;
					@Override public void onUpdate(int actionPointer, float t)
					{
						if (t >= 1)
							++_timer;

						if (_timer > 10)
						{
							ViewModule.getInstance().showToast("success");
							_dialog.closeDialog();
						}
					}
					@Override public void onStop(int actionPointer) {}
					@Override public void onStart(int actionPointer) {}
				});
				// The animated node replaces the placeholder of the same name inside the dialog.
				_dialog.replaceChild("common_sending_power_step3", bubbleAnim.getNode());
			}
		} else {
			_dialog.closeDialog();
			LetterScene.getInstance().quit();
		}
	}
	
	@Override
	public void onInitialize()
	{
	}

	@Override
	public void onQuit()
	{
		// Only a raised panel has a text field on screen to remove.
		if(messageLayer.getController().isUp){
			messageLayer.getController().removeView();
		}
	}

	public void onClick(String id)
	{
	}

	public void onClickItem(int index, String id)
	{
		// index selects the letter at the same position as the tapped row, and the reply panel
		// slides up for that letter.
		messageLayer.getController().upAction(letters.get(index));
	}
	
	/**
	 * Called by the message layer to block taps on the list while its panel is raised.
	 */
	public void setEnable(boolean isEnable){
		list.setEnabled(isEnable);
	}
}
