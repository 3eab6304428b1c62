package com.framework;

/**
 * The constants that the Java half shares with the native game.
 */
public interface JConst
{
}
