/*
 * Plays a scripted session under Robolectric. It restores a saved copy of the game database if one
 * exists, then runs each semicolon-separated step of the play property, and finally saves the
 * database back for the next run. The steps are tap by node name or base-screen point, fix, back,
 * yes/no, text:id=value, or a number of seconds to run. With no property it just runs 40 seconds.
 */
package net.selbeza.santo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import net.selbeza.santo.framework.DataModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start command: -Dplay="steps" (see README). Not part of the test run. */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws IOException {
        // The saved copy lives under play.dir, which defaults to target/play, so progress carries
        // over between runs.
        File saved = new File(System.getProperty("play.dir", "target/play"), "santo.db");
        File db = RuntimeEnvironment.getApplication().getDatabasePath("santo.db");
        if (saved.exists()) {
            db.getParentFile().mkdirs();
            Files.copy(saved.toPath(), db.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        GameDriver game = new GameDriver();
        String scene = "";
        double[] where = null;
        for (String step : System.getProperty("play", "40").split(";")) {
            step = step.trim();
            System.out.println("> " + step);
            if (step.startsWith("tap:")) {
                String what = step.substring(4);
                // A pair such as "266,160" taps that base-screen point; any other text is a node
                // name.
                if (what.matches("[0-9.]+,[0-9.]+")) {
                    String[] xy = what.split(",");
                    game.tapBase(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
                } else {
                    game.tap(what);
                }
            } else if (step.startsWith("fix:")) {
                String[] ll = step.substring(4).split(",");
                where = new double[] {Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
                game.fix(where[0], where[1]);
            } else if (step.equals("back")) {
                game.back();
            } else if (step.equals("yes") || step.equals("no")) {
                game.answer(step.equals("yes"));
            } else if (step.startsWith("text:")) {
                // Splits only at the first '=', so the value may contain '='; the id name is
                // resolved in the app's package.
                String[] kv = step.substring(5).split("=", 2);
                game.type(game.activity.getResources().getIdentifier(kv[0], "id", game.activity.getPackageName()), kv[1]);
            } else {
                // Any other step must parse as seconds, or a NumberFormatException ends the run.
                // For "3", t runs 0, 0.5 … 2.5; at t = 0, 1 and 2 the fix is re-sent (0.1 s) plus
                // 0.4 s, and the other steps run 0.5 s.
                double seconds = Double.parseDouble(step);
                for (double t = 0; t < seconds; t += 0.5) {
                    // the location service gives the device's fix again each second
                    if (where != null && t % 1 == 0) game.fix(where[0], where[1]).run(0.4);
                    else game.run(0.5);
                    if (!scene.equals(game.sceneName())) {
                        scene = game.sceneName();
                        System.out.println("scene: " + scene);
                    }
                }
            }
        }
        System.out.println("scene: " + game.sceneName());
        // The database is closed before its file is copied out.
        DataModule.getInstance().getDatabase().closeDB();
        saved.getParentFile().mkdirs();
        if (db.exists()) Files.copy(db.toPath(), saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
