/*
 * Lets callers reach an object's shared DatabaseAdapter without knowing its class.
 */
package com.fenlevel.pub;

/**
 * 类作用： <br>
 * 提供数据库访问对象的界面
 */
public interface DbInterface {
	public DatabaseAdapter getDbAdapter();
}
