/*
 * Plain mutable record of one game's texts, image name and links; every field starts null.
 */
package com.telderia.util;

public class Game
{
	public String Name;
	public String Description;
	public String Description_es;
	public String shortDesc;
	public String shortDesc_es;
	public String ImageName;
	public String website;
	public String market;
}
