/*
 * Posts two messages to a venue chosen on the main map. While each post is in flight a sending
 * layer is shown; it is removed when the post completes. The test checks the success toast and
 * that the reloaded list shows exactly the two messages, newest first. An empty message is refused
 * with a toast, and the server then holds 2 messages. Closing the scene removes the native edit
 * box.
 */
package net.selbeza.santo.social;

import static net.selbeza.santo.social.Social.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.R;
import net.selbeza.santo.data.db.User;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.scene.MessageScene;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void sendingPostsToTheVenueAndReloadsTheListNewestFirstOnce() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver game = Social.start();
            String vid = Social.selectVenue(game);
            game.tap("main_message").run(0.2);
            assertEquals("MessageScene", game.sceneName());
            game.type(R.id.editTextMessage, "one").tap("message_button");
            // The layer is checked right after the tap, before any run, so it is present while the
            // post is pending.
            assertNotNull(MessageScene.getInstance().getChild("sending_message_layer"));
            game.run(3.5);
            assertNull(MessageScene.getInstance().getChild("sending_message_layer"));
            assertEquals("success", game.toast());
            game.type(R.id.editTextMessage, "two").tap("message_button").run(3.5);
            ComponentList list = (ComponentList) MessageScene.getInstance().getChild("message_list");
            assertEquals("two", text(list.getItem(0).getChild("dummy_common_point1")));
            assertEquals("one", text(list.getItem(1).getChild("dummy_common_point1")));
            // No third item, so the reload replaced the list rather than appending to it.
            assertNull(list.getItem(2));
            game.type(R.id.editTextMessage, "").tap("message_button");
            assertEquals("Please enter content", game.toast());
            User me = UserManager.getInstance().getUser();
            JSONArray onServer = Social.get("mars-demo/venuemessagesearch.query?uid=" + me.id + "&token=" + me.token + "&vid=" + vid).getJSONArray("data");
            assertEquals(2, onServer.length());
            // The sender field shows the nickname followed by a colon.
            assertEquals(me.nickName + ":", text(list.getItem(0).getChild("dummy_common_point2")));
            game.tap("common_closebutton");
            assertEquals("MainScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.editTextMessage));
        } finally {
            s.stop(0);
        }
    }
}
