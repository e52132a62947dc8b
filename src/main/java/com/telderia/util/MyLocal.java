/*
 * Mutable pair of a name and an int, defaulting to an empty string and 0.
 */
package com.telderia.util;

public class MyLocal
{
	public String name="";
	public int local=0;
}
