/*
 * An IntentService that deletes the item and shop tables on its worker thread each time it
 * receives an intent.
 */
package com.chinaums.commondhjt.service;

import android.app.IntentService;
import android.content.Intent;

import com.chinaums.commondhjt.DataBase.ItemDao;
import com.chinaums.commondhjt.DataBase.ShopDao;

public class DHJTService extends IntentService {

	public DHJTService() {
		super("DHJTService");
	}

	public DHJTService(String name) {
		super(name);

	}

	/**
	 * The intent's contents are ignored; every call clears both tables.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		// 删除相应的租户表
		ItemDao mItemDao = new ItemDao(this);
		ShopDao mShopDao = new ShopDao(this);
		mItemDao.deleteTable();
		mShopDao.deleteTable();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
