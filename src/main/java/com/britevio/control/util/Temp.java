/*
 * Holds static state shared by every caller in the process: an invoice string, a list of diagram
 * image upload models, drawn path and paint pairs, and an active location.
 */
package com.britevio.control.util;

import android.graphics.Paint;
import android.graphics.Path;
import android.util.Pair;

import com.britevio.model.structure.Upload_diagimage_model;

import java.util.ArrayList;

public class Temp {

	public static String inVOICE;
	public static ArrayList<Upload_diagimage_model> filename;
	public static ArrayList<Pair<Path, Paint>> paths = new ArrayList<Pair<Path, Paint>>();
	public static String ActiveLocation = "";
}
