/*
 * Covers the letter scene end to end. Bob sends a letter straight to the server. The game lists it
 * with its sender, opens a reply box on a tap, and sends the reply. The server's record of Bob's
 * letters then shows that reply with the current user as sender. The back steps check that the
 * native edit box is removed and that each back goes up exactly one scene.
 */
package net.selbeza.santo.social;

import static net.selbeza.santo.social.Social.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import net.selbeza.santo.GameDriver;
import net.selbeza.santo.R;
import net.selbeza.santo.framework.gui.component.ComponentList;
import net.selbeza.santo.logic.manager.UserManager;
import net.selbeza.santo.view.scene.LetterScene;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LetterTest {
    @Test
    public void aLetterIsListedAndTheReplyReachesItsSender() throws Exception {
        HttpServer s = server.GameServer.start(30021, 2);
        try {
            GameDriver game = Social.start();
            JSONObject bob = Social.user("Bob", "bob@x.cn", "pw");
            // Sent before the letter scene opens, so the list's load includes it.
            Social.get("mars-demo/lettersend.action?uid=" + bob.getInt("id") + "&rid=" + UserManager.getInstance().getUser().id + "&note=hello");
            game.tap("main_letter");
            assertEquals("LetterScene", game.sceneName());
            ComponentList list = (ComponentList) LetterScene.getInstance().getChild("letter_message_list");
            // On each list item, dummy_common_point2 holds the sender's name and
            // dummy_common_point1 holds the note.
            assertEquals("Bob", text(list.getItem(0).getChild("dummy_common_point2")));
            assertEquals("hello", text(list.getItem(0).getChild("dummy_common_point1")));
            // Tapping the note opens the reply view addressed to its sender.
            game.tap("dummy_common_point1").run(0.5);
            assertEquals("Bob", text(game.find("embracer_name")));
            game.type(R.id.editTextLetter, "hi Bob").tap("letter_button").run(0.5);
            // After sending, the native edit box is gone from the activity.
            assertNull(game.activity.findViewById(R.id.editTextLetter));
            JSONArray got = Social.get("mars-demo/lettersearch.action?uid=" + bob.getInt("id")).getJSONArray("data");
            assertEquals("hi Bob", got.getJSONObject(0).getString("note"));
            // The first letter for Bob is the reply, and its sender is the logged-in user.
            assertEquals(UserManager.getInstance().getUser().id, got.getJSONObject(0).getInt("sender"));

            game.tap("dummy_common_point1").run(0.5);
            assertNotNull(game.activity.findViewById(R.id.editTextLetter));
            // The first back only closes the reply box and stays in the letter scene. The second
            // back returns to the main map.
            game.back().run(0.5);
            assertEquals("LetterScene", game.sceneName());
            assertNull(game.activity.findViewById(R.id.editTextLetter));
            game.back();
            assertEquals("MainScene", game.sceneName());
        } finally {
            s.stop(0);
        }
    }
}
