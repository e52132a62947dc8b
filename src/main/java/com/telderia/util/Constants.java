/*
 * Shares fixed keys and URLs alongside mutable static fields that any code can read and reassign,
 * plus a lenient integer parser.
 */
package com.telderia.util;

public class Constants
{
	public static String WEBSITE;
	public static String MARKET_URL;
	public static String GAME_NAME;
	public static final String COUNTDOWN_SOUND = "CS";
	public static final String OUTOFTIME_SOUND	= "OS";
	public static final String CORRECTANS_SOUND = "CA";
	
	public static final String PREFS_NAME = "SETTINGS";
	
	/**
	 * Treats null or empty input as 0; other text goes to Integer.parseInt, so "12" gives 12 while
	 * "x" or " 5" throws NumberFormatException.
	 */
	public static int parseIntValue(String val)
	{
		int returnedValue=0;
		if(val != null && val.length() > 0)
		{
			returnedValue = Integer.parseInt(val);
		}
		return returnedValue;		
	}
	public static final String GAMEINFO_URL ="http://www.gamestudio.example/XML/OtherGame/tension.xml";
	public static final String TOTALRECORD_URL ="http://www.gamestudio.example/XML/Android/Tension/TensionRecords_v2.xml";
	public static String QUESTION_URL="";
	public static int vib = 30;
	public static int TimerValue = 0;
	public static boolean Restore =false;
	public static int Queid =0;
}
