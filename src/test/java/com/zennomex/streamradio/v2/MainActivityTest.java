/*
 * Robolectric tests that drive MainActivity end to end by writing lines straight into the "radios"
 * file, starting the activity and reading rows and cells back. They fix the behaviour the activity
 * leaves to DataManager: stored stations come first and "B92" leads the rest, re-adding a name
 * replaces it at the end, a line with too few fields ends loading, and only stored rows delete on
 * long press.
 */
package com.zennomex.streamradio.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TextView;

import com.bellarix.radiosrbija.R;

import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
  {
    private static final String SEP = "<separator>";

    /**
     * Overwrites the private "radios" file with the lines joined by newlines, with no trailing
     * newline, so each call replaces whatever was stored before.
     */
    private static void store(String... lines) throws Exception
      {
        FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput("radios", 0);
        out.write(String.join("\n", lines).getBytes());
        out.close();
      }

    private static MainActivity start()
      {
        // setup runs the activity through create, start and resume, so the table is already filled
        // when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
      }

    private static TableLayout table(MainActivity activity)
      {
        return activity.findViewById(R.id.radioList);
      }

    /**
     * The row is the table's child index; column 0 is the name and column 1 the city, in the order
     * RadioListElement adds them.
     */
    private static String cell(MainActivity activity, int row, int column)
      {
        RadioListElement element = (RadioListElement) table(activity).getChildAt(row);
        return ((TextView) element.getChildAt(column)).getText().toString();
      }

    private static void add(MainActivity activity, String name, String city, String url)
      {
        ((EditText) activity.findViewById(R.id.newName)).setText(name);
        ((EditText) activity.findViewById(R.id.newCity)).setText(city);
        ((EditText) activity.findViewById(R.id.newUrl)).setText(url);
        activity.findViewById(R.id.add).performClick();
      }

    @Test
    public void storedStationsAreListedFirstAndAgainAfterRestart() throws Exception
      {
        store("Local" + SEP + "Home" + SEP + "http://127.0.0.1:8000/");
        // Starting twice shows loading is repeatable: with one stored line the table holds 46 rows
        // both times, the stored row plus 45 others.
        for(int i = 0; i < 2; i++)
          {
            MainActivity activity = start();
            assertEquals(46, table(activity).getChildCount());
            assertEquals("Local", cell(activity, 0, 0));
            assertEquals("Home", cell(activity, 0, 1));
            assertEquals("B92", cell(activity, 1, 0));
          }
      }

    @Test
    public void tappingAStationPlaysItAndReleasesTheOneBefore() throws Exception
      {
        store("One" + SEP + "Here" + SEP + "http://127.0.0.1:8001/", "Two" + SEP + "There" + SEP + "http://127.0.0.1:8002/");
        // ShadowMediaPlayer needs media info registered for a URL before setDataSource accepts it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8001/"), new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:8002/"), new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = start();
        table(activity).getChildAt(0).performClick();
        // Idling the main looper lets the asynchronous prepare finish, so the prepared listener
        // starts the player.
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer first = RadioList.player;
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(first).getState());
        table(activity).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // END is the state after release, which shows the second tap released the first player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(RadioList.player).getState());
        assertEquals("Two", ((TextView) activity.findViewById(R.id.radioListName)).getText().toString());
        assertEquals("There", ((TextView) activity.findViewById(R.id.radioListLocation)).getText().toString());
      }

    @Test
    public void addingANameAgainReplacesItAndMovesItLast()
      {
        MainActivity activity = start();
        add(activity, "A", "x", "");
        add(activity, "B", "y", "http://127.0.0.1:2/");
        assertEquals("B", cell(activity, 1, 0));
        // After A and B the table has 47 rows, 2 added plus 45 others; re-adding A keeps 47 and
        // puts A after B with city z.
        add(activity, "A", "z", "http://127.0.0.1:1/");
        assertEquals(47, table(activity).getChildCount());
        assertEquals("B", cell(activity, 0, 0));
        assertEquals("A", cell(activity, 1, 0));
        assertEquals("z", cell(activity, 1, 1));
        assertEquals("B92", cell(activity, 2, 0));
      }

    @Test
    public void aShortStoredLineEndsLoading() throws Exception
      {
        // The middle line has no separators, so A before it loads and C after it does not, leaving
        // 1 + 45 = 46 rows.
        store("A" + SEP + "x" + SEP + "u", "broken", "C" + SEP + "z" + SEP + "w");
        MainActivity activity = start();
        assertEquals(46, table(activity).getChildCount());
        assertEquals("A", cell(activity, 0, 0));
        assertEquals("B92", cell(activity, 1, 0));
      }

    @Test
    public void longPressDeletesOnlyStoredStations() throws Exception
      {
        store("A" + SEP + "x" + SEP + "u", "B" + SEP + "y" + SEP + "v", "C" + SEP + "z" + SEP + "w");
        MainActivity activity = start();
        // Deleting row 2 before row 0 keeps each index on C and then A, because every delete
        // redraws the table.
        table(activity).getChildAt(2).performLongClick();
        table(activity).getChildAt(0).performLongClick();
        assertEquals(46, table(activity).getChildCount());
        assertEquals("B", cell(activity, 0, 0));
        assertEquals(Arrays.asList("B" + SEP + "y" + SEP + "v"), MainActivity.getDataManager().loadStoredData());
        // Row 1 is now B92, which is not stored, so it has no long-press listener and the file
        // keeps only B.
        assertFalse(table(activity).getChildAt(1).performLongClick());
        assertEquals(46, table(activity).getChildCount());
        assertEquals(Arrays.asList("B" + SEP + "y" + SEP + "v"), MainActivity.getDataManager().loadStoredData());
      }
  }
