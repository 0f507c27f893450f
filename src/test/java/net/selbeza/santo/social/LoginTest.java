/*
 * Logs in as a second account through the change button on the user info scene. Bob is created
 * with a password that contains '+', and he is given 50 coins, 7 experience and a letter. The
 * login scene rejects an incomplete form, an unknown email and a wrong password, each with its own
 * toast. The right password then returns to the main map, which now shows Bob's numbers, his
 * avatar texture and his letters. The back steps check that each scene's native fields are added
 * and removed as the scenes swap.
 */
package net.selbeza.santo.social;

import static net.selbeza.santo.social.Social.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.Sprite;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.R;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.logic.MainController;
import net.selbeza.santo.logic.manager.GameConfigureMgr;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.scene.LetterScene;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void changeLogsInAsAnotherAccountAfterItsChecks() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver game = Social.start();
            // The '+' checks that the password typed into the login form matches the URL-encoded
            // one that Social.user registered.
            JSONObject bob = Social.user("Bob", "bob@x.cn", "pw+1");
            Social.get("mars-demo/userminesync.action?uid=" + bob.getInt("id") + "&token=" + bob.getString("token") + "&coin=50&exp=7&stamina=4&score=0&vid=1");
            // A letter to Bob, sent while the guest is logged in, should appear only after
            // switching to Bob.
            Social.get("mars-demo/lettersend.action?uid=" + UserManager.getInstance().getUser().id + "&rid=" + bob.getInt("id") + "&note=toBob");
            game.tap("common_avatargril").run(0.2).tap("userinfo_change_button").run(0.2);
            assertEquals("LoginScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.infonickname));
            game.back().run(0.2);
            assertEquals("UserInfoScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.loginemail));
            assertNotNull(game.activity.findViewById(R.id.infonickname));
            game.tap("userinfo_change_button").run(0.2);

            // The password field is empty here, so the form is incomplete.
            game.type(R.id.loginemail, "bob@x.cn").tap("login_button");
            assertEquals("您填写的信息不完整", game.toast());
            game.type(R.id.loginemail, "nobody@x.cn").type(R.id.loginpassword, "pw").tap("login_button");
            assertEquals("账户不存在", game.toast());
            game.type(R.id.loginemail, "bob@x.cn").type(R.id.loginpassword, "bad").tap("login_button");
            assertEquals("密码错误", game.toast());
            assertEquals("LoginScene", game.sceneName());
            game.type(R.id.loginpassword, "pw+1").tap("login_button").run(0.2);
            assertEquals("登陆成功", game.toast());
            assertEquals("MainScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.loginemail));
            assertEquals(bob.getInt("id"), UserManager.getInstance().getUser().id);
            // the map shows Bob (avatar 3, 7 experience, 50 coins), not the guest it showed before
            assertEquals("7", text(game.find("dummy_number_experience")));
            assertEquals("50", text(game.find("label_coin")));
            // Social.user registers Bob with avatar=3, so the status key is 3 plus
            // MainController.AVATARBASIC.
            String avatar = GameConfigureMgr.getInstance().getPlayerStatus(String.valueOf(3 + MainController.AVATARBASIC));
            // assertSame checks that the map's avatar sprite uses the very texture object cached
            // for Bob's avatar.
            assertSame(ViewModule.getInstance().getCommonTexture(avatar), ((Sprite) game.find("common_avatargril")).getTexture());
            game.tap("main_letter");
            ComponentList list = (ComponentList) LetterScene.getInstance().getChild("letter_message_list");
            assertEquals("toBob", text(list.getItem(0).getChild("dummy_common_point1")));
        } finally {
            s.stop(0);
        }
    }
}
