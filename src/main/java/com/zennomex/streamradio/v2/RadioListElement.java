/*
 * Holds one station's name, city, URL and stored flag, and shows the first two as text columns of
 * a table row.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.widget.TableRow;
import android.widget.TextView;

/** One station's row: its name and its city. */
public class RadioListElement extends TableRow
  {
    final String radioName;
    final String city;
    final String url;
    final boolean stored;

    public RadioListElement(Context context, String radioName, String city, String url)
      {
        // Rows built this way count as not stored, so RadioList gives them no delete on long
        // press.
        this(context, radioName, city, url, false);
      }

    public RadioListElement(Context context, String radioName, String city, String url, boolean stored)
      {
        super(context);
        this.radioName = radioName;
        this.city = city;
        this.url = url;
        this.stored = stored;
        addColumn(radioName);
        addColumn(city);
      }

    private void addColumn(String text)
      {
        TextView column = new TextView(getContext());
        column.setText(text);
        column.setPadding(8, 8, 8, 8);
        addView(column);
      }
  }
