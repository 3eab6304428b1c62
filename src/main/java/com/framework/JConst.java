package com.framework;

/**
 * Constants shared with the native game.
 */
public interface JConst
{
}
