/*
 * Fills the leaderboard scene for the venue selected on the main scene. onStart fetches the
 * ranking into userList through VenueAPI and logs the status, going on either way. If an entry
 * with order 0 exists, the header shows that entry's avatar, name and score with the venue
 * picture, and each further entry gets a list row. Otherwise the header shows the venue owner's
 * name and picture, and the list stays empty. Only the close button is handled, and it quits the
 * scene.
 */
package net.selbeza.santo.logic;

import android.util.Log;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;

import net.selbeza.santo.data.server.UserRank;
import net.selbeza.santo.framework.IController;
import net.selbeza.santo.framework.ITouchController;
import net.selbeza.santo.framework.gui.ILayout;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.framework.util.NodeBuilder;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.serverapi.ServerAPIStatusCode;
import net.selbeza.santo.logic.serverapi.VenueAPI;
import net.selbeza.santo.view.scene.LeaderBoardScene;
import net.selbeza.santo.view.scene.MainScene;

public class LeaderBoardController implements IController {

	private ILayout _view;
	private ArrayList<UserRank> userList;

	public LeaderBoardController(ILayout view) {
		this._view = view;
	}

	public void onClickButton(String componentName) {
		if (componentName.equals("common_closebutton")) {
			LeaderBoardScene.getInstance().quit();
		}

	}

	@Override
	public ITouchController getTouchController() {
		return null;
	}

	@Override
	public void onStart() {
		// venueId is a string and must parse as an integer, or Integer.valueOf below throws.
		String venueId = MainScene.getInstance().getController().selectedVenue
				.getData().venueId;
		userList = new ArrayList<UserRank>();
		// Fills userList in place and returns a status code. A failure is only logged, and the
		// rest of onStart works with whatever the list holds.
		int status = VenueAPI.venueRankSearch(Integer.valueOf(venueId),
				userList);
		if (status == ServerAPIStatusCode.ST_OK) {
			Log.w("LeaderBoardController", "status:" + status
					+ "venueRankSearchSuccess");
		} else {
			Log.w("LeaderBoardController", "status:" + status
					+ "venueRankSearch出错了！！！");
		}

		ComponentList list = (ComponentList) _view
				.getChild("leaderboard_scene_list");
		// Order 0 is the top entry; without it, the header falls back to the venue owner.
		UserRank user = getUser(0);
		if (user != null) {
			// The avatar number is turned into a texture name through the player status
			// configuration.
			Texture2D texture2d = _view.getTexture(GameConfigureMgr
					.getInstance().getPlayerStatus(
							String.valueOf(user.avatar)));
			Sprite headobj = NodeBuilder.makeSprite(texture2d);
			_view.replaceChild("common_avatarman_boy", headobj);

			Label nickName = Label.make(user.nickname, 18);
			nickName.setColor(new WYColor3B(22, 73, 129));
			_view.replaceChild("dummy_common_point", nickName);

			AtlasLabel score = (AtlasLabel) _view
					.getChild("dummy_produce_factooy_number");
			score.setText(String.valueOf(user.score));

			Sprite venuePicSprite = MainScene.getInstance().getController().selectedVenue
					.getVenueSprite();
			venuePicSprite.setScale(0.5f);

			_view.replaceChild("dummy_myvenue_no1", venuePicSprite);
			// Rows start from order 1 because order 0 is in the header, and the shown rank is i +
			// 1. Orders 0, 1 and 2 give two rows ranked 2 and 3.
			for (int i = 1; i < userList.size(); i++) {
				ComponentListItem listItem = new ComponentListItem(list);
				list.addItem(listItem);
				UserRank userRank = getUser(i);
				AtlasLabel rank = (AtlasLabel) listItem
						.getChild("dummy_common_leaderboard_number");
				rank.setText(String.valueOf(i + 1));
				Label rankname = Label.make(userRank.nickname, 20);
				rankname.setColor(new WYColor3B(22, 73, 129));
				listItem.replaceChild("dummy_common_point", rankname);
				AtlasLabel rankscore = (AtlasLabel) listItem
						.getChild("dummy_number");
				rankscore.setText(String.valueOf(userRank.score));
			}
			Sprite avatarman = NodeBuilder.makeSprite(_view
					.getTexture("common_avatarpanda_gir"));
			_view.replaceChild("avatarman", avatarman);

			list.setSelector(new TargetSelector(this,
					"onClickItem(int, String)", new Object[] { 0, "" }));
		} else {
			String name = MainScene.getInstance().getController().selectedVenue
					.getData().owner;
			// The owner may arrive as the text "null"; that case gets a placeholder label instead.
			if (name.equalsIgnoreCase("null")){
				name = "等你攻占";
			}
			Label nameLabel = Label.make(name, 17);
			nameLabel.setColor(new WYColor3B(22, 73, 129));
			_view.replaceChild("dummy_common_point", nameLabel);
			Sprite venuePicSprite = MainScene.getInstance().getController().selectedVenue
					.getVenueSprite();
			venuePicSprite.setScale(0.5f);
			_view.replaceChild("dummy_myvenue_no1", venuePicSprite);
		}

	}

	@Override
	public void onInitialize() {
	}

	@Override
	public void onQuit() {
	}

	/**
	 * Linear search by the order field, not by list position; returns the first match or null.
	 */
	public UserRank getUser(int order) {
		for (UserRank user : userList) {
			if (user.order == order) {
				return user;
			}
		}
		return null;
	}

	/**
	 * Row taps are only logged.
	 */
	public void onClickItem(int key, String componentName) {
		Log.i("TaskController", "index = " + key + ", id = " + componentName);
	}
}
