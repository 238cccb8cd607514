/*
 * Chooses the Chinese or English text from the system language of CoreData.appContext; with no
 * Context it reuses the last choice, which starts as Chinese.
 */
package com.landicorp.android.mispos;

import android.content.Context;

import com.landicorp.android.m35class.CoreData;

/**
 * 中英文切换，界面跟着系统语言走
 *
 */
public class LG {
	private static boolean isChinese = true;
	public static String get(String chinese,String english)
	{
		if(isCh())
			return chinese;
		else
			return english;
	}
	public static boolean isCh()
	{
		Context appContext = CoreData.appContext;
		if(appContext == null)
			return isChinese;
		isChinese = appContext.getResources().getConfiguration().locale.getLanguage().endsWith("zh");
		return isChinese;
	}
}
