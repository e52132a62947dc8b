package com.telderia.util;

/**
 * Holds up to ten options; unused ones stay null. isAsked is false until set, marking the question
 * as already shown.
 */
public class Question
{
	public int questionid;
	public String questiontext;
	public String opt1;
	public String opt2;
	public String opt3;
	public String opt4;
	public String opt5;
	public String opt6;
	public String opt7;
	public String opt8;
	public String opt9;
	public String opt10;
	public boolean isAsked;
	public int local;
}
