/*
 * Opens the venue leaderboard for a venue chosen on the map. With no scores yet, the header shows
 * placeholder text. After the current user scores 30 and Bob scores 90, the header shows the top
 * scorer, Bob with 90. The list starts at rank 2 with the current user's 30 and holds no other
 * row. Each close returns to the main map.
 */
package net.selbeza.santo.social;

import static net.selbeza.santo.social.Social.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.framework.gui.component.ComponentListItem;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.logic.serverapi.UserAPI;
import net.selbeza.santo.view.scene.LeaderBoardScene;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RankingTest {
    @Test
    public void rankButtonShowsTheVenueRankingBestFirstAndCloseReturns() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver game = Social.start();
            String vid = Social.selectVenue(game);
            LeaderBoardScene board = LeaderBoardScene.getInstance();
            game.tap("main_rank");
            assertEquals("LeaderBoardScene", game.sceneName());
            // The header's dummy_common_point shows this text while the venue has no scorer.
            assertEquals("等你攻占", text(board.getChild("dummy_common_point")));
            game.tap("common_closebutton");
            assertEquals("MainScene", game.sceneName());

            // Posts 30 points for the current user at the chosen venue. The call returns 1 here.
            assertEquals(1, UserAPI.userMinesync(30, Integer.parseInt(vid)));
            JSONObject bob = Social.user("Bob", "bob@x.cn", "pw");
            Social.get("mars-demo/userminesync.action?uid=" + bob.getInt("id") + "&token=" + bob.getString("token")
                    + "&coin=0&exp=0&stamina=9&score=90&vid=" + vid);
            game.tap("main_rank");
            // The header holds first place, so the list below starts from rank 2.
            assertEquals("Bob", text(board.getChild("dummy_common_point")));
            assertEquals("90", text(board.getChild("dummy_produce_factooy_number")));
            ComponentList list = (ComponentList) board.getChild("leaderboard_scene_list");
            ComponentListItem row = list.getItem(0);
            assertEquals("2", text(row.getChild("dummy_common_leaderboard_number")));
            assertEquals(UserManager.getInstance().getUser().nickName, text(row.getChild("dummy_common_point")));
            assertEquals("30", text(row.getChild("dummy_number")));
            // Only two players have scored, so the list has just one row.
            assertNull(list.getItem(1));
            game.tap("common_closebutton");
            assertEquals("MainScene", game.sceneName());
        } finally {
            s.stop(0);
        }
    }
}
