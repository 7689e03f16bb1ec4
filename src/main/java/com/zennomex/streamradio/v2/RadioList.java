/*
 * Turns station rows into a playable table. addRadioStations gives each row a tap handler that
 * plays its URL through the one static player and shows its name and city in the two labels.
 * Stored rows also get a long-press handler that deletes the station through the activity's
 * DataManager and has the activity redraw the list.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class RadioList
  {
    // The station playing; it outlives a rebuild of the list, and a tap on a row releases it
    static MediaPlayer player;

    private Context context;
    private ArrayList<RadioListElement> radioArray;
    private TableLayout UIRadioList;

    public RadioList(Context context, ArrayList<RadioListElement> radioArray, TableLayout UIRadioList)
      {
        this.context = context;
        this.radioArray = radioArray;
        this.UIRadioList = UIRadioList;
      }

    public void addRadioStations(TextView radioListName, TextView radioListLocation)
      {
        for(RadioListElement radio : radioArray)
          {
            radio.setOnClickListener(v ->
              {
                play(radio.url);
                radioListName.setText(radio.radioName);
                radioListLocation.setText(radio.city);
              });
            // Rows without the stored flag get no long-press listener, so a long press on them
            // changes nothing and returns false.
            if(radio.stored)
              radio.setOnLongClickListener(v ->
                {
                  MainActivity.getDataManager().deleteExistingData(radio.radioName);
                  ((MainActivity) context).showRadioList();
                  return true;
                });
            UIRadioList.addView(radio);
          }
      }

    private void play(String url)
      {
        // Releasing first keeps at most one stream alive; a released player cannot be reused, so a
        // new one is made for every tap.
        if(player != null)
          player.release();
        player = new MediaPlayer();
        try
          {
            player.setDataSource(url);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
          }
        catch(Exception e)
          {
            e.getMessage();
          }
      }
  }
