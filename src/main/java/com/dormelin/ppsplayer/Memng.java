/*
 * Debug-only registry of buffer allocations, held in four parallel arrays of 1024 slots; with
 * debug off, every method returns at once. insert claims a free slot, remove drops an entry by
 * reference identity, and printMem lists the live entries with their total bytes. setDebug(true)
 * must be called before insert for any entry to be recorded.
 */
package com.dormelin.ppsplayer;

import java.text.DecimalFormat;

public class Memng {
	public static String mTAG = "mrsdk-memng-java";
	private static boolean sDebug = false;
	public static String mname[] = null;
	public static Object maddress[] = null;
	public static int msize[] = null;
	public static boolean mused[] = null;
	public static int mtotalnum = 0;
	public static boolean minit = false;
	private static final int max = 1024;
	public static void setDebug(boolean debug) {
		sDebug = debug;
	}
	public static void init(){
		if (!sDebug) {
			return;
		}
		if (!minit) {
			mname = new String[max];
			maddress = new Object[max];
			msize = new int[max];
			mused = new boolean[max];
			minit = true;
		}
	}

	public static synchronized void insert(String name,Object a,int b){
		if (!sDebug) {
			return;
		}
		init();
		int i = 0;
		// Live entries are kept packed below mtotalnum, so the scan finds a free slot at index
		// mtotalnum at the latest.
		for(i = 0; i < mtotalnum + 1 && i < max;i ++){
			if(!mused[i]){
				mname[i] = name;
				maddress[i] = a;
				msize[i] = b;
				mused[i] = true;
				mtotalnum ++;
				fenrofenLog.getInstance().print(1,mTAG,"malloc [No:"+i+"] [Name:"+name+"] [address:"+a+"] [size:"+b+"]");
				return;
			}
		}
		// This is reached only when all 1024 slots are in use, and the entry is not recorded.
		fenrofenLog.getInstance().print(1,mTAG,"malloc over "+max);
	}
	public static synchronized void printMem() {
		if (!sDebug) {
			return;
		}
		init();
		int i = 0;
		fenrofenLog.getInstance().print(1,mTAG,"[mem]=======================start java mem num:"+mtotalnum+"=======================");
		int leak = 0;
		for(i = 0; i < mtotalnum ;i ++){
			if(mused[i]){
				fenrofenLog.getInstance().print(1,mTAG,"[mem] [No:"+i+"] [Name:"+mname[i]+"] [address:"+maddress[i]+"] [size:"+msize[i]+"]");
				leak += msize[i];
			}
		}
		///<<求出小数值
		DecimalFormat df = new DecimalFormat("###.00");
		// The byte total is shown in megabytes with two decimals; for example, 1048576 bytes
		// prints as 1.00M.
		fenrofenLog.getInstance().print(1,mTAG,"[mem]=======================end leak:"+df.format(((float)leak/1024.0/1024.0))+"M=======================");
	}
	
	public static synchronized void remove(Object a){
		if (!sDebug) {
			return;
		}
		init();
		int i = 0;
		for(i = 0; i < mtotalnum ;i ++){
			if(mused[i]){
				if(maddress[i] == a){
					fenrofenLog.getInstance().print(1,mTAG,"free mem "+"[No:"+i+"] [Name:"+mname[i]+"] [address:"+maddress[i]+"] [size:"+msize[i]+"]");
					// The last live entry moves into the freed slot, which keeps all live entries
					// in slots 0 to mtotalnum-1.
					maddress[i] = maddress[mtotalnum - 1];
					mname[i] = mname[mtotalnum - 1];
					msize[i] = msize[mtotalnum - 1];
					mused[mtotalnum - 1] = false;
					mtotalnum  --;
					return;
				}
			}
		}
		fenrofenLog.getInstance().print(1,mTAG,"not find mem:"+a);
	}
}
