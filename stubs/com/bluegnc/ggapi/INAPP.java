/*
 * Stand-in for the in-app billing base class. There is no store here: every check answers
 * unpaid, with err set and setGG(item, 0).
 */
package com.bluegnc.ggapi;

import android.app.Activity;
import android.util.Log;

public abstract class INAPP extends Activity
{
	public static int price, ver, info1, info2, err;

	public abstract void setGG(String txt, int purchase);

	public void chkItem(String item)
	{
		Log.i("INAPP", "chkItem " + item + " price " + price + " ver " + ver + " info " + info1 + " " + info2);
		err = 1;
		setGG(item, 0);
	}

	public void chkConsu()
	{
		Log.i("INAPP", "chkConsu");
		err = 1;
		setGG("", 0);
	}
}
