/*
 * Bundles a title, a text and an int kind into public fields set by the constructor.
 */
package com.framework;

/**
 * What handleMsg and buyMsg hand to the handler.
 */
public class MsgBox
{
	public String title;
	public String cont;
	public int type;

	public MsgBox(String title, String cont, int type)
	{
		this.title = title;
		this.cont = cont;
		this.type = type;
	}
}
