/*
 * Shows and posts wall messages for the venue currently selected in MainScene. onStart reads the
 * venue id and fills the "message_list" component through initList. It then overlays an inflated
 * Android layout holding the text field on top of the engine view, on the UI thread. onClickButton
 * either sends the field's text with a server call, reloads the list and plays a sending animation
 * that later closes the dialog, or it removes the overlay and quits MessageScene. venueId, list,
 * editText and overlayView are set in onStart and read by the later handlers, so onStart must run
 * before them.
 */
package net.selbeza.santo.logic;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.selbeza.santo.R;
import net.selbeza.santo.data.server.VenueMessage;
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
import net.selbeza.santo.view.scene.MainScene;
import net.selbeza.santo.view.scene.MessageScene;

public class MessageController implements IController {

	private final ILayout _view;
	/**
	 * Fetched once when the controller is built, so ViewModule must already hold the activity at
	 * construction.
	 */
	private final Activity activity = ViewModule.getInstance().getActivity();
	private final ComponentDialog _dialog;
	/**
	 * Assigned inside the UI-thread runnable in onStart, so it stays null until that runnable has
	 * executed.
	 */
	private EditText editText;
	private ComponentList list;
	/**
	 * Kept as a string, but the send path parses it with Integer.valueOf, so it must hold a
	 * decimal integer or sending throws NumberFormatException.
	 */
	private String venueId;  //地点ID //景点ID
	/**
	 * Root of the inflated overlay, kept so the quit path can detach it from its parent.
	 */
	private View overlayView;
	
	public MessageController(ILayout view) {
		_view = view;
        _dialog = new ComponentDialog(_view, this);
	}

	@Override
	public ITouchController getTouchController() {
    
		return null;
	}

	
	@Override
	public void onStart() {
		// Read before initList because the message search is keyed by venueId.
		venueId = MainScene.getInstance().getController().selectedVenue.getData().venueId;
		initList();
		// Android views must be inflated and attached on the UI thread, so this work is posted
		// there and may finish after onStart returns.
		activity.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
				overlayView = activity.getLayoutInflater().inflate(R.layout.message, null);
				activity.addContentView(overlayView, layoutParam);
				editText=(EditText)activity.findViewById(R.id.editTextMessage);
				// The field is 65% of the screen width; for example, a width of 480 gives 312.
				editText.setWidth((int)(ViewModule.width*0.65f));
				editText.setBackgroundColor(Color.GREEN);
			}
			
		});
	}
	@Override
	public void onInitialize() {
	}
	@Override 
	public void onQuit() {}
	
	public void initList(){
		
		list = (ComponentList)_view.getChild("message_list");
		// Clearing first lets initList be called again after a send without duplicating rows.
		list.clear();
		ArrayList<VenueMessage> messageList=new ArrayList<VenueMessage>();
		int status=MessageAPI.venueMessageSearch(venueId, messageList);
		// A failed search is only logged; whatever entries the call put into messageList are still
		// shown, so a failure that added nothing leaves the list empty.
		if (status!=ServerAPIStatusCode.ST_OK) {//查找墙面留言出错了
			Log.w("MessageController", "status:"+status+"查找墙面留言出错了！！！");
		}
		for (int i = 0; i < messageList.size(); i++) {
			addMessage(messageList.get(i));
		}
		// Row taps are routed to onClickItem with an int and a String argument, seeded with 0 and
		// an empty string.
		list.setSelector(new TargetSelector(this,"onClickItem(int, String)", new Object[] { 0, "" }));
		
	}
	/**
	 * Builds one row by swapping the list item's named dummy nodes for a nickname label, a time
	 * label, an avatar button and the note text.
	 */
	public void addMessage(VenueMessage venueMessage){
		ComponentListItem item = new ComponentListItem(list);
		list.addItem(item);
		//设置留言用户昵称
		Label nickName = Label.make(venueMessage.nickname+":", 20);
		nickName.setAnchorPercent(0, 0);
		nickName.setColor(new WYColor3B(22,73,129));
		item.replaceChild("dummy_common_point2", nickName);		
		//设置留言时间
		SimpleDateFormat df   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// venueMessage.time is read as milliseconds since the epoch and formatted in the device's
		// default time zone.
		Label time = Label.make(df.format(new Date(venueMessage.time)), 10);
		time.setAnchorPercent(0, 0);
		time.setColor(new WYColor3B(22,73,129));
		item.replaceChild("letter_dummy_number", time);	
		//设置留言用户人物头像＋button
		Texture2D avatarTexture = _view.getTexture(GameConfigureMgr.getInstance().getPlayerStatus(venueMessage.avatar+""));
		TargetSelector onClickSelector = new TargetSelector(this,"onClick(String)", new Object[] {new String()});
		// The user id, as a string, is passed as the button's identifier.
		Sprite avatar = NodeBuilder.makeSpriteButton(avatarTexture, venueMessage.uid+"", onClickSelector);
		item.replaceChild("common_avatarsm_boy", avatar);
		//设置留言用户留言的消息
		Label note = Label.make(venueMessage.note, 20);
		note.setAnchorPercent(0, 0);
		note.setColor(new WYColor3B(22,73,129));
		item.replaceChild("dummy_common_point1", note);	
	}

	public void onClick(String context){
		
	}
	//发送按钮点击监听
	public void onClickButton(String context) {
		// An empty field only stops a send; any other button still closes the scene.
		if(!context.equals("message_button") || !editText.getText().toString().equals("")){
			// Worked cases: context "message_button" with an empty field fails both parts of the
			// outer test and reaches the toast. Any other context reaches the quit branch whatever
			// the field holds.
			if (context.equals("message_button")) {
				String note=editText.getText().toString();//留言信息
				
				
				_dialog.showDialog("sending_message_layer");
				Texture2D animTex = _dialog.getTexture("common_sending_power_step3");
				final AnimationEx bubbleAnim = new AnimationEx(animTex, 3, 0.083f, true);
				bubbleAnim.play(true);
				// The add call runs on this thread; on success the whole list is rebuilt from a
				// fresh search rather than appending the new note locally.
				int status=MessageAPI.venueMessageAdd(Integer.valueOf(venueId), note);
				if(status==ServerAPIStatusCode.ST_OK){//发送留言数据成功
					initList();
				}else{
					Log.w("MessageController", "status:"+status+"插入墙面留言出错了！！！");
				}
				bubbleAnim.setCallback(new Action.Callback(){

					// Counts update ticks whose progress has reached 1.0; once more than 10 are
					// counted, the dialog closes, a toast is shown and the field is cleared on the
					// UI thread.
					int _timer = 0;
					
					@Override
					public void onUpdate(int arg0, float arg1) {
						if ( arg1 >= 1.0f )
							_timer += 1;
						if ( _timer > 10 )
						{
							_dialog.closeDialog();
							ViewModule.getInstance().showToast("success");
							activity.runOnUiThread(new Runnable(){

								@Override
								public void run() {
									editText.setText(null);
								}
								
							});
						}
					}
					@Override
					public void onStart(int arg0) {}
					@Override
					public void onStop(int arg0) {}
				});

				// Puts the animated node into the dialog in place of the static node with the same
				// id.
				_dialog.replaceChild("common_sending_power_step3", bubbleAnim.getNode());
			}else{
				 _dialog.closeDialog();
				// Detaching the overlay must happen on the UI thread; it is posted before the
				// scene quits, so it may run after quit.
				activity.runOnUiThread(new Runnable(){

					@Override
					public void run() {
						((ViewGroup) overlayView.getParent()).removeView(overlayView);
					}
					
				});
				
				 MessageScene.getInstance().quit();
				
			}
		}else{
			 ViewModule.getInstance().showToast("Please enter content");
		}
		
    }
	
	

	public void onClickItem(int index, String id) {
		Log.i("TaskController", "index = " + index + ", id = " + id);
		

	}
	

	 

}
