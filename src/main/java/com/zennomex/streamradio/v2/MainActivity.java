/*
 * Shows the station table and a form for adding stations. onCreate builds a DataManager over the
 * "radios" store, and both the first display and every press of the add button redraw the table
 * through showRadioList.
 */
package com.zennomex.streamradio.v2;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.bellarix.radiosrbija.R;

import java.util.ArrayList;

public class MainActivity extends Activity
  {
    /**
     * Static so that RadioList rows can reach it through getDataManager; each onCreate replaces
     * it, so it always holds the newest activity's manager.
     */
    private static DataManager dataManager;
    private ArrayList<String> userRadios = new ArrayList<String>();

    public static DataManager getDataManager()
      {
        return dataManager;
      }

    @Override
    protected void onCreate(Bundle savedInstanceState)
      {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must be set before the add listener can run and before the first showRadioList call
        // below.
        dataManager = new DataManager(this, "radios");
        findViewById(R.id.add).setOnClickListener(v ->
          {
            dataManager.addNewRadio(text(R.id.newName), text(R.id.newCity), text(R.id.newUrl));
            showRadioList();
          });
        showRadioList();
      }

    void showRadioList()
      {
        dataManager.createRadioListForRadioScreen(findViewById(R.id.radioList), userRadios,
          findViewById(R.id.radioListName), findViewById(R.id.radioListLocation));
      }

    private String text(int id)
      {
        return ((EditText) findViewById(id)).getText().toString();
      }
  }
