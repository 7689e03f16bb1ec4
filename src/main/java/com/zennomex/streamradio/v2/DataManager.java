/*
 * Keeps the user's own radio stations in a private app file, one record per line as name, city and
 * URL joined by the literal text <separator>, and merges them with a fixed station list for
 * display. loadStoredData reads the raw lines, while addRadio and deleteExistingData rewrite the
 * whole file from such a list, so each write must start from a fresh read. addNewRadio wraps that
 * read-then-write order for new entries. createRadioListForRadioScreen parses the records through
 * loadStoredRadioStations, appends the built-in stations and hands the result to RadioList to fill
 * the table.
 */
package com.zennomex.streamradio.v2;

import android.content.Context;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class DataManager
  {
    /**
     * Used both to open the private file and as the context handed to every RadioListElement built
     * here.
     */
    private Context context;
	/**
	 * Name of the app-private file holding the records; every read and write in this class targets
	 * it.
	 */
	private String fileName;
    
    public DataManager(Context context, String fileName)
      {
        this.context = context;
        this.fileName = fileName;
      }
    
    public void addNewRadio(String radioName, String city, String url)
      {
		// When nothing is stored yet, the first call creates the file so the second one can read it
		if(loadStoredData() == null)
			addRadio(radioName, city, url, new ArrayList<String>());
		
		// On the very first add, the reread list already holds the new record, so addRadio drops
		// it as a duplicate and writes it back, and the file ends up with one copy.
		addRadio(radioName, city, url, loadStoredData());
      }
    
    /**
     * Rewrites the file from lineList, which is the caller's earlier read, keeping each line whose
     * name field differs from radioName and putting the new record last; returns false if anything
     * throws.
     */
    public boolean addRadio(String radioName, String city, String url, ArrayList<String> lineList)
      {
		try
		  {	
	    	String keptLines = "";
		
		    // MODE_PRIVATE truncates the file on open, which is why the current lines must already
		    // be in lineList rather than read here.
		    FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);

		    for(String line : lineList)
		      {
			    // Comparing only the first field replaces an existing station of the same name, so
			    // the new record moves to the end instead of appearing twice.
			    if(line.split("<separator>")[0].equals(radioName.toString()))	//Avoid duplications
			      System.out.println("Egyezik");
			    else
			      keptLines += line + "\n";
		      }
		 
			// The new record gets no trailing newline, so the file never ends in one after an add;
			// for example, one kept line A and a new record B give A, a newline, then B with
			// nothing after it.
			fOut.write((keptLines + radioName + "<separator>" + city + "<separator>"+url).getBytes());
			fOut.close();
			return true;
	      }
		catch(Exception e)
		  {	
			e.getMessage();
			return false;
		  } 
      }
    
    /**
     * Removes every record whose name equals radioName by reading all lines and rewriting the
     * rest; returns true on success and false if anything throws.
     */
    public boolean deleteExistingData(String radioName)
      {
    	try
		  { 
			// The read has to come before openFileOutput below, since opening truncates the file
			// and a later read would find it empty.
			ArrayList<String> myList = loadStoredData();
			String keptLines = "";
			FileOutputStream fOut = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			String[] fields;
			for(int i = 0; i < myList.size();i++)
			  {
				fields = myList.get(i).split("<separator>");
				// Each kept line gets a newline unless it sits at the last index. If the deleted
				// record is the last one, the line before it keeps its newline: deleting B from
				// lines A, B writes A followed by a newline, which readLine still returns as just
				// A.
				if(fields[0].equals(radioName) == false && i < myList.size()-1)	
					keptLines += myList.get(i) + "\n"; 
				else if(fields[0].equals(radioName) == false && i == myList.size()-1)
					keptLines += myList.get(i);
			  }
			fOut.write(keptLines.getBytes());
			fOut.close();
			return true;
		  }
		catch(Exception e)
		  {
			e.getMessage();
			return false;
		  }
      }
    
    /**
     * Returns the file's lines in order, an empty list for an empty file, and null when the file
     * can't be opened or read, which addNewRadio treats as no data yet.
     */
    public ArrayList<String> loadStoredData()
      {
	    try
	      {
          BufferedReader br = new BufferedReader(new InputStreamReader(context.openFileInput(fileName)));
          ArrayList<String> lineList = new ArrayList<String>();
	      String line; 
		  while(( line = br.readLine()) != null )
		    {
		      lineList.add(line);
		    }
		  br.close();
		  return lineList;
	      }
	    catch(Exception e)
	      {
	    	e.getMessage();
	    	return null;
	      }    
      }
    
    /**
     * Parses each stored record into a RadioListElement appended to radioList and collects the
     * names into userRadios, which is cleared first while radioList is not.
     */
    public void loadStoredRadioStations(ArrayList<RadioListElement> radioList, ArrayList<String> userRadios)
      {
        try(BufferedReader br = new BufferedReader(new InputStreamReader(context.openFileInput(fileName))))
          {     	
     	    String line; 
    		String[] fields;
    		userRadios.clear();
      		while(( line = br.readLine()) != null )
    		  {
    			// The -1 limit keeps trailing empty fields, so a record ending in an empty URL
    			// still splits into three fields instead of two and fields[2] exists. A line with
    			// fewer fields throws, which ends reading but keeps the records added before it.
    			fields = line.split("<separator>", -1);
    			System.out.println(line);
    			userRadios.add(fields[0]); 		
    			// Stored stations use the five-argument constructor with true, while the built-in
    			// ones use the four-argument form.
    			radioList.add(new RadioListElement(context, fields[0], fields[1],fields[2],true));
    		  }
          } 
        catch (Exception e)
          {
            e.getMessage();
          }
      }
    
    /**
     * Builds the full station list, with the user's stations first and then the fixed ones, and
     * replaces the table's contents with it; userRadios ends up holding only the stored names.
     */
    public void createRadioListForRadioScreen(TableLayout UIRadioList, ArrayList<String> userRadios, TextView radioListName,TextView radioListLocation)
      {
  	    ArrayList<RadioListElement> radioArray = new ArrayList<RadioListElement>(); //Array for input data(radio metadata)
  	    // Goes through the shared instance from MainActivity, so it reads whichever file that
  	    // instance was built with.
  	    MainActivity.getDataManager().loadStoredRadioStations(radioArray, userRadios);  //Load the user's stored radios
  		// Built-in stations follow the stored ones and always get an empty city; they are rebuilt
  		// on every call and never written to the file.
  		radioArray.add(new RadioListElement( context, "B92", "", "http://stream.b92.net/radio-b92.mp3"));
  		radioArray.add(new RadioListElement( context, "Radio Jat", "", "http://streaming.radiojat.rs:12111/listen.pls"));
  		radioArray.add(new RadioListElement( context, "AS FM", "","http://radioas.kbcnet.rs:8020/;*.mp3")); 
  		radioArray.add(new RadioListElement( context, "COOL Radio", "","http://176.9.30.66:80/;*.mp3"));
  		radioArray.add(new RadioListElement( context, "Radio beograd 1", "","http://rts.ipradio.rs:8002/"));
  		radioArray.add(new RadioListElement( context, "Fokus radio", "","http://77.105.36.218:10040/"));
  		radioArray.add(new RadioListElement( context, "TOP FM", "","http://109.206.96.12:8000"));
  		radioArray.add(new RadioListElement( context, "Radio Laguna", "","http://185.22.144.146:8000/;*.mp3"));
  		radioArray.add(new RadioListElement( context, "Radio Roadstar", "","http://roadstar32.streaming.rs:9200"));
  		radioArray.add(new RadioListElement( context, "TDI Radio", "","http://streaming.tdiradio.com:9090/listen.pls"));
  		radioArray.add(new RadioListElement( context, "TDI Radio port 80", "","http://streaming4.tdiradio.com/listen.pls"));
  		radioArray.add(new RadioListElement( context, "TDI Radio 32kbps", "","http://streaming.tdiradio.com:9090/listen.pls"));
  		radioArray.add(new RadioListElement( context, "TDI Radio Visoki kvalitet", "","http://streaming.tdiradio.com:9999/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio House", "" ,"http://streaming.tdiradio.com:9222/listen.pls"));
  		radioArray.add(new RadioListElement( context, "TDI Radio Classic 80-90", "","http://streaming.tdiradio.com:9111/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio Love", "","http://streaming.tdiradio.com:9434/listen.pls"));
  		radioArray.add(new RadioListElement( context, "TDI Radio Doma\u0107ica", "" ,"http://streaming.tdiradio.com:9555/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio Starogradski", "","http://streaming.tdiradio.com:9666/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio All Hits", "","http://streaming.tdiradio.com:9777/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio RnB", "","http://streaming.tdiradio.com:9122/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio TOP40","", "http://streaming.tdiradio.com:9133/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Seven", "","http://streaming.tdiradio.com:9888/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Central", "","http://streaming.tdiradio.com:7007/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "TDI Radio X","","http://streaming.tdiradio.com:7013/listen.pls")); 
  		radioArray.add(new RadioListElement( context, "Naxi radio","","http://naxi128.streaming.rs:9150/")); 
  		radioArray.add(new RadioListElement( context, "Naxi U\u0161ce Shopping Radio","","http://109.206.96.18:8000/")); 
  		radioArray.add(new RadioListElement( context, "Naxi House Radio","","http://naxidigital48.kbcnet.rs:8000/")); 
  		radioArray.add(new RadioListElement( context, "Naxi 80-e Radio","","http://naxidigital48.kbcnet.rs:8040/")); 
  		radioArray.add(new RadioListElement( context, "Naxi Cafe Radio","","http://naxidigital128.kbcnet.rs:8020/"));
  		radioArray.add(new RadioListElement( context, "Naxi Classic Radio","","http://naxidigital48.kbcnet.rs:8030/")); 
  		radioArray.add(new RadioListElement( context, "Naxi Evergreen Radio","","http://naxidigital48.kbcnet.rs:8010/")); 
  		radioArray.add(new RadioListElement( context, "Naxi Kids Radio","","http://naxidigital128.kbcnet.rs:8050/")); 
  		radioArray.add(new RadioListElement( context, "Naxi Clubbing Radio","","http://naxidigital128.kbcnet.rs:8090/")); 
  		radioArray.add(new RadioListElement( context, "OK Radio","","http://live4.okradio.net:8052")); 
  		radioArray.add(new RadioListElement( context, "Radio Antena","","http://antena.topstream.net:19322/")); 
  		radioArray.add(new RadioListElement( context, "Radio 021","","http://majestic.wavestreamer.com:3807/Live"));
  		radioArray.add(new RadioListElement( context, "Radio Antena Beograd","","http://live.radioantena.rs:8000/antenabg")); 
  		radioArray.add(new RadioListElement( context, "Radio Bravo","","http://176.31.239.83:8173/")); 
  		radioArray.add(new RadioListElement( context, "Radio DAK","","http://85.25.73.243:10150/")); 
  		radioArray.add(new RadioListElement( context, "Kiss FM","","http://176.31.239.83:8020/"));
  		radioArray.add(new RadioListElement( context, "Radio Morava","","http://159.253.138.218:80/")); 
  		radioArray.add(new RadioListElement( context, "Radio Novi Sad 1","","http://82.117.194.13:9020/")); 
  		radioArray.add(new RadioListElement( context, "Radio Pingvin","","http://50.7.70.66:8559"));
  		radioArray.add(new RadioListElement( context, "Radio S","","http://live3.infonetmedia.si:8000/radios"));
  		radioArray.add(new RadioListElement( context, "Studio B","","http://radio.studiob.rs:8004/"));

  		// Clearing first keeps repeated calls from stacking a second copy of the rows in the
  		// table.
  		UIRadioList.removeAllViews();
  		RadioList radioList = new RadioList(context,radioArray,UIRadioList); //create the new list from input data
  		radioList.addRadioStations(radioListName,radioListLocation); //display the list of radios
  	  }
 
  }
