/*
 * Queues received Bluetooth data strings in the MyBleData table through LitePal; each
 * Add_MyBleData call inserts one new row.
 */
package com.VELLEREN.util;

import com.VELLEREN.DataBase.MyBleData;

import org.litepal.crud.DataSupport;

public class MyUtilBle {


	/**
	 *添加蓝牙接收的数据
	 * @param bledata
     */
	public static void Add_MyBleData(String bledata)
	{
		MyBleData mMyBleData=new MyBleData();
		mMyBleData.setBledata(bledata);
		mMyBleData.save();
	}


	/**
	 *队列取出的第一条数据
	 * @return
     */
	public static MyBleData GetFirstMyBleData()
	{
		// Reads the first stored row without removing it, so repeated calls return the same row.
		return DataSupport.findFirst(MyBleData.class);
	}
}
