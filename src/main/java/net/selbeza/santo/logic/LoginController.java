/*
 * Shows the login form as Android text fields laid over the game view and signs the user in with
 * what was typed. onStart inflates the form on the UI thread, then sizes and positions both
 * fields. onClickButton checks that both fields are filled and calls the login API. On success it
 * removes the form and either returns to the main scene after a user switch or moves on to the
 * loading scene. A failed login is reported with a toast chosen by status code.
 */
package net.selbeza.santo.logic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.wiyun.engine.nodes.Director;

import net.selbeza.santo.R;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.LogicModule;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.scene.LoadingScene;
import net.selbeza.santo.view.scene.MainScene;

public class LoginController implements IController {
	private EditText email;
	private EditText passWord;
	/**
	 * Root of the inflated form, kept so removeView can detach it later.
	 */
	private View _viewtext;
	/**
	 * Taken from the view module when the controller is built; the form is added and removed
	 * through runnables posted to this activity's UI thread.
	 */
	final Activity activity = ViewModule.getInstance().getActivity();
	/**
	 * The layout argument is not kept; the form comes from an Android layout resource instead.
	 */
	public LoginController(ILayout view){
	}
	@Override
	public ITouchController getTouchController() {
		return null;
	}

	@Override
	public void onStart() {
		// Views may be changed only on the UI thread, so the form is built there; email and
		// passWord stay null until this runnable has run.
		activity.runOnUiThread(new Runnable() { 
	        public void run() { 
	        	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        	_viewtext = activity.getLayoutInflater().inflate(R.layout.login, null);
	        	activity.addContentView(_viewtext, params);
	        	
	        	email = (EditText) activity.findViewById(R.id.loginemail);
	        	passWord = (EditText) activity.findViewById(R.id.loginpassword);
	        	
	        	RelativeLayout.LayoutParams emailLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        	// Both fields start at 37.5% of the screen width and are that wide, e.g. 300 px on
	        	// an 800 px wide screen. Their tops are fixed at 148 and 193 px and their heights
	        	// at 32 px, whatever the screen size.
	        	emailLayout.leftMargin = (int) (ViewModule.width*0.375f);
	        	emailLayout.topMargin = 148;
	        	emailLayout.height = 32;
	        	email.setWidth((int) (ViewModule.width*0.375f));
	        	email.setLayoutParams(emailLayout);
	        	email.setTextSize(15);
	        	email.setPadding( 3, 2, 3, 2 );
	        	
	    	   	RelativeLayout.LayoutParams passwordLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    	   	passwordLayout.leftMargin = (int) (ViewModule.width*0.375f);
	    	   	passwordLayout.topMargin = 193;
	    	   	passwordLayout.height = 32;
	    	   	passWord.setLayoutParams(passwordLayout);
	    	   	passWord.setWidth((int) (ViewModule.width*0.375f));
	    	   	passWord.setTextSize(15);
	    	   	passWord.setPadding( 3, 2, 3, 2 );
	    	   	
	    	   	email.setBackgroundResource(R.drawable.common_edit_text_background);
	    	   	passWord.setBackgroundResource(R.drawable.common_edit_text_background);
    	   }
       });
	}
	
	public void onClickButton(final String id){
		if (id.equals("login_button")) {
			// Each field's text is turned into a String by concatenation, so an empty field equals
			// the empty string, and in that case no request is sent.
			if ((""+email.getText()).equals("") || (""+passWord.getText()).equals("")) {
				ViewModule.getInstance().showToast("您填写的信息不完整");
			}else{
				// The third argument stays empty here, while the guest path in LoadingController
				// passes its password there with an empty email and password.
				int status = UserAPI.userLogin(""+email.getText(), ""+passWord.getText(), "");
				if (status == ServerAPIStatusCode.ST_OK) {
					ViewModule.getInstance().showToast("登陆成功");
					// The form is removed before the scene changes, so it does not stay over the
					// next scene.
					removeView();
					// When switching user, two scenes are popped off the stack and the map is redrawn for
					// the new user. A first login goes through LoadingScene instead.
					if (LogicModule.getInstance().isSwitchUser == true) {
						Director.getInstance().popScene();
						Director.getInstance().popScene();
						MainScene.getInstance().getController().refreshPlayerStatus();
					}else{
						ViewModule.getInstance().changeScene(LoadingScene.getInstance(), true);
					}
				} else if (status == ServerAPIStatusCode.ST_ACCOUT_NOT_EXIST) {
					// Unknown account, wrong password and any other status each get their own
					// toast, and the form stays up for another try.
					ViewModule.getInstance().showToast("账户不存在");
				} else if (status == ServerAPIStatusCode.ST_ERROR_PASSWORD) {
					ViewModule.getInstance().showToast("密码错误");
				} else {
					ViewModule.getInstance().showToast("Status:" + status + "网络异常");
				}
			}
		}
	}
	
	public void removeView() {
		// Does nothing before onStart has inflated the form.
		if (activity != null && _viewtext != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					((ViewGroup) _viewtext.getParent()).removeView(_viewtext);
				}
			});
		}
	}

	@Override
	public void onInitialize() {
	}

	@Override
	public void onQuit() {
	}

}
