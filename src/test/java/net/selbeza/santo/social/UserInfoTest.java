/*
 * Edits the profile in the user info scene. Empty nickname or email, a malformed email and an
 * email already taken by Bob are each refused with a toast, and the local nickname stays
 * unchanged. A valid edit with the second avatar and a new password saves nickname, avatar and
 * login on the server and locally. Back then shows the new avatar's texture on the main map.
 */
package net.selbeza.santo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.wiyun.engine.nodes.Sprite;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.R;
import net.selbeza.santo.framework.ViewModule;
import net.selbeza.santo.logic.manager.UserManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    @Test
    public void modifyChecksTheFieldsThenSavesNicknameAndAvatarOnServerAndMap() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver game = Social.start();
            Social.user("Bob", "bob@x.cn", "pw");
            game.tap("common_avatargril").run(0.2);
            assertEquals("UserInfoScene", game.sceneName());
            String nick = UserManager.getInstance().getUser().nickName;
            assertEquals(nick, ((EditText) game.activity.findViewById(R.id.infonickname)).getText().toString());
            game.type(R.id.infonickname, "").type(R.id.infoemail, "ann@x.cn").tap("userinfo_modify_button");
            assertEquals("您填写的信息不完整！！！", game.toast());
            game.type(R.id.infonickname, "Ann").type(R.id.infoemail, "").tap("userinfo_modify_button");
            assertEquals("您填写的信息不完整！！！", game.toast());
            // An email with no '@' gets a different toast from a missing field.
            game.type(R.id.infoemail, "ann.x.cn").tap("userinfo_modify_button");
            assertEquals("请输入正确的邮箱", game.toast());
            game.type(R.id.infoemail, "bob@x.cn").tap("userinfo_modify_button");
            assertEquals("修改失败，请重试。", game.toast());
            assertEquals(nick, UserManager.getInstance().getUser().nickName);

            // This avatar button sets avatar 2, checked at 602. The password holds '+', so the
            // login at 603 sends it escaped as %2B.
            game.tap("common_avatarman_boy_button").type(R.id.infoemail, "ann@x.cn").type(R.id.infopassword, "pa+1");
            game.tap("userinfo_modify_button");
            assertEquals("修改成功", game.toast());
            assertEquals("Ann", UserManager.getInstance().getUser().nickName);
            assertEquals(2, UserManager.getInstance().getUser().avatar);
            JSONObject onServer = Social.get("mars-demo/userlogin.action?email=ann@x.cn&password=pa%2B1&nickname=").getJSONObject("data");
            assertEquals("Ann", onServer.getString("nickname"));
            assertEquals(2, onServer.getInt("avatar"));
            game.back().run(0.2);
            assertEquals("MainScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.infonickname));
            // After back, the main map's avatar sprite uses the common_avatarman texture for
            // avatar 2.
            assertSame(ViewModule.getInstance().getCommonTexture("common_avatarman"), ((Sprite) game.find("common_avatargril")).getTexture());
        } finally {
            s.stop(0);
        }
    }
}
