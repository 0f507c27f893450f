/*
 * Drives the user info screen: it shows the current avatar, lets the player pick one of four
 * avatars, and edits nickname, email and password through native Android fields laid over the
 * engine view. onStart reads the player, fetches the four avatar buttons, posts creation of the
 * edit fields to the UI thread, and highlights the current avatar. onClickButton handles avatar
 * picks by changing the shared avatar field and the large sprite. It also switches to the login
 * scene, or validates the fields and calls updateUserInfo, which sends them to the server and
 * saves them locally. Any other click closes the screen.
 */
package net.selbeza.santo.logic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;

import net.selbeza.santo.R;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ButtonEx;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.model.Player;
import net.selbeza.santo.view.scene.LoginScene;
import net.selbeza.santo.view.scene.MainScene;
import net.selbeza.santo.view.scene.UserInfoScene;

public class UserInfoController implements IController
{
	private ILayout _view;

	final Activity activity;

	private ButtonEx manButton;

	private ButtonEx girlButton;

	private ButtonEx smBoyButton;

	private ButtonEx pandaGirlButton;

	/**
	 * Field initializers run at construction, so this keeps the player's avatar as it was then
	 * until an avatar button is clicked.
	 */
	private int avatar = UserManager.getInstance().getPlayer().avatar;

	private View overlayView;

	private EditText nickName;

	private EditText email;

	private EditText password;

	private Sprite selectplayer;
	
	private Player player;

	public UserInfoController(ILayout view)
	{
		_view = view;
		activity = ViewModule.getInstance().getActivity();
	}

	@Override
	public ITouchController getTouchController()
	{
		// Returns no touch controller; input arrives through onClickButton.
		return null;
	}

	/**
	 * 界面出现时 初始化信息，显示当前头像并高亮对应按钮
	 */
	public void onStart()
	{
		player = UserManager.getInstance().getPlayer();
		pandaGirlButton = (ButtonEx) _view
			.getChild("common_avatarpanda_girl_button");
		smBoyButton = (ButtonEx) _view
			.getChild("common_avatarsm_boy_button");
		girlButton = (ButtonEx) _view
			.getChild("common_avatargril_girl_button");
		manButton = (ButtonEx) _view
			.getChild("common_avatarman_boy_button");
		// The edit fields are built later on the UI thread, so nickName, email, password and
		// overlayView stay null until that runnable has run.
		addView();

		// The config lookup is keyed by avatar + 12 for the large sprite's texture and by avatar +
		// 16 for the button id; avatar 3 gives the keys "15" and "19".
		String texture = GameConfigureMgr.getInstance().getPlayerStatus(
			String.valueOf(player.avatar + 12));
		
		selectplayer = NodeBuilder.makeSprite(_view.getTexture(texture));
		selectplayer.setPosition(_view.getChild("userinfo_large_layer")
			.getPositionX(), _view.getChild("userinfo_large_layer")
			.getPositionY());
		selectplayer.setZOrder(_view.getMaxZOrder() + 1);
		// Each selection replaces the node registered as common_avatarsm_systemic, whichever
		// avatar it shows.
		_view.replaceChild("common_avatarsm_systemic",
			selectplayer);
		String buttonId = GameConfigureMgr.getInstance().getPlayerStatus(
			String.valueOf(player.avatar + 16));
		ButtonEx button = (ButtonEx) _view.getChild(buttonId);
		// changeButtonColor needs all four buttons, so they are fetched above first.
		changeButtonColor(button);
	}

	public void onClickButton(String id)
	{
		if (id.equals("common_avatarpanda_girl_button"))
		{
			selectplayer = NodeBuilder.makeSprite(_view
				.getTexture("common_avatarpanda_systemic"));
			// Avatar codes set here are panda girl 3, sm boy 4, girl 1 and man 2; only the field
			// changes until the modify button sends it.
			avatar = 3;
			changeButtonColor(pandaGirlButton);
			_view.replaceChild("common_avatarsm_systemic",
				selectplayer);
		} else if (id.equals("common_avatarsm_boy_button"))
		{
			selectplayer = NodeBuilder.makeSprite(_view
				.getTexture("common_avatarsm_systemic"));
			avatar = 4;
			changeButtonColor(smBoyButton);
			_view.replaceChild("common_avatarsm_systemic",
				selectplayer);
		} else if (id.equals("common_avatargril_girl_button"))
		{
			selectplayer = NodeBuilder.makeSprite(_view
				.getTexture("common_avatargril_systemic"));
			avatar = 1;
			changeButtonColor(girlButton);
			_view.replaceChild("common_avatarsm_systemic",
				selectplayer);
		} else if (id.equals("common_avatarman_boy_button"))
		{
			selectplayer = NodeBuilder.makeSprite(_view
				.getTexture("common_avatarman_systemic"));
			avatar = 2;
			changeButtonColor(manButton);
			_view.replaceChild("common_avatarsm_systemic",
				selectplayer);
		} else if (id.equals("userinfo_change_button"))
		{ // 切换账号
			// The flag is set before switching scene. The overlay is removed on the UI thread
			// because Android views may only be changed there.
			LogicModule.getInstance().isSwitchUser = true;
			ViewModule.getInstance().changeScene(
				LoginScene.getInstance(), false);
			activity.runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					((ViewGroup) overlayView.getParent())
						.removeView(overlayView);
				}
			});

		} else if (id.equals("userinfo_modify_button"))
		{ // 修改按钮
			// Concatenating with "" turns each Editable into a String. An empty nickname or email
			// is refused first, then an email lacking '@', and only then is the server called. The
			// password field is not checked.
			if (("" + nickName.getText()).equals("")
				|| ("" + email.getText()).equals(""))
			{

				ViewModule.getInstance().showToast("您填写的信息不完整！！！");

			} else
			{
				if (!(("" + email.getText()).contains("@")))
				{
					ViewModule.getInstance().showToast("请输入正确的邮箱");
				} else
				{
					updateUserInfo();
				}
			}

		}
		else
		{
			// Any other id removes the overlay and leaves the screen.
			removeView();
		}
	}

	/**
	 * Resets all four buttons to white and darkens the chosen one to grey 90; onStart must have
	 * fetched the buttons first.
	 */
	public void changeButtonColor(ButtonEx button)
	{
		pandaGirlButton.setColor(new WYColor3B(255, 255, 255));
		smBoyButton.setColor(new WYColor3B(255, 255, 255));
		girlButton.setColor(new WYColor3B(255, 255, 255));
		manButton.setColor(new WYColor3B(255, 255, 255));
		button.setColor(new WYColor3B(90, 90, 90));
	}

	@Override
	public void onQuit()
	{
	}

	@Override
	public void onInitialize()
	{
	}

	public void removeView()
	{
		// Removal is posted to the UI thread, so it may run after the scene has quit and the main
		// scene has refreshed.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				((ViewGroup) overlayView.getParent())
					.removeView(overlayView);

			}
		});

		UserInfoScene.getInstance().quit();
		MainScene.getInstance().getController().refreshPlayerStatus();
	}

	public void addView()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				RelativeLayout.LayoutParams nickNameLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Margins are fractions of the screen; on an 800x480 screen the left margin is 202
				// and the top margins are 218, 276 and 332, with each field 300 wide and 32 high.
				nickNameLayout.leftMargin = (int) (ViewModule.width * 0.2525f);
				nickNameLayout.topMargin = (int) (ViewModule.height * 0.4547);
				nickNameLayout.height = 32;

				RelativeLayout.LayoutParams emailLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				emailLayout.leftMargin = (int) (ViewModule.width * 0.2525f);
				emailLayout.topMargin = (int) (ViewModule.height * 0.5770);
				emailLayout.height = 32;

				RelativeLayout.LayoutParams passWordLayout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
				passWordLayout.leftMargin = (int) (ViewModule.width * 0.2525f);
				passWordLayout.topMargin = (int) (ViewModule.height * 0.6930);
				passWordLayout.height = 32;

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
				// Inflated without a parent and added as extra content, so the edit fields sit on
				// top of the engine's view.
				overlayView = activity.getLayoutInflater().inflate(
					R.layout.userinfor, null);
				activity.addContentView(overlayView, params);
				nickName = (EditText) overlayView
					.findViewById(R.id.infonickname);
				// Nickname and email are prefilled from the player; the password field starts
				// empty.
				nickName.setText(player.nickName);
				email = (EditText) overlayView
					.findViewById(R.id.infoemail);
				email.setText(player.email);
				password = (EditText) overlayView
					.findViewById(R.id.infopassword);

				nickName.setWidth((int) (ViewModule.width * 0.375f));
				email.setWidth((int) (ViewModule.width * 0.375f));
				password.setWidth((int) (ViewModule.width * 0.375f));

				// These params replace the ones from the inflated layout, giving each field its
				// own margins.
				nickName.setLayoutParams(nickNameLayout);
				email.setLayoutParams(emailLayout);
				password.setLayoutParams(passWordLayout);

				nickName.setTextSize(15);
				nickName.setPadding(3, 2, 3, 2);
				email.setTextSize(15);
				email.setPadding(3, 2, 3, 2);
				password.setTextSize(15);
				password.setPadding(3, 2, 3, 2);
				nickName.setBackgroundResource(R.drawable.common_edit_text_background);
				email.setBackgroundResource(R.drawable.common_edit_text_background);
				password.setBackgroundResource(R.drawable.common_edit_text_background);
			}
		});
	}

	public void updateUserInfo() // 修改用户信息
	{
		int userId = UserManager.getInstance().getPlayer().id;
		// Sends the edited fields with the current user id.
		int updateStatus = UserAPI.userRegister("" + email.getText(), ""
			+ password.getText(), "" + nickName.getText(), avatar,
			userId);
		// Only on success is the local User updated with avatar, email and nickname and then
		// saved; the password is sent but not stored locally. Each known failure code maps to its
		// own toast, and anything else gets a generic retry message.
		if (updateStatus == ServerAPIStatusCode.ST_OK)
		{
			User user = UserManager.getInstance().getUser();
			user.avatar = avatar;
			user.email = "" + email.getText();
			user.nickName = "" + nickName.getText();
			UserManager.getInstance().saveUser(user);
			UserManager.getInstance().saveUser(user);
			ViewModule.getInstance().showToast("修改成功");

		}
		else if (updateStatus == ServerAPIStatusCode.ST_ERROR_PASSWORD)
		{
			ViewModule.getInstance().showToast("密码错误");
		} else if (updateStatus == ServerAPIStatusCode.ST_ACCOUT_NOT_EXIST)
		{
			ViewModule.getInstance().showToast("账号不存在");

		} else
		{
			ViewModule.getInstance().showToast("修改失败，请重试。");
		}
	}

}
