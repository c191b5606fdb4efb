/*
 * Loads, seeds and repairs the game's on-device data tables, and answers shop and inventory
 * queries against them. initialize creates the storage folders, then either creates a new personal
 * account or reads, updates and rewrites the stored one. It then loads the store, pannier,
 * product, game and sale-off tables in that order, refreshes reward points and resets daily sale
 * counts. Read or parse failures in a table are queued in CommonConst.errorList, and
 * rectInitialData later reseeds each queued table from defaults. Folder, create and write failures
 * set CommonConst.errorLevel to UNREPAIR and rethrow, and the account id and login times set
 * during the account step are shared fields that later loads and checks depend on.
 */
package com.nordelio.games.common.store.io;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.tallevan.superrewards.model.SRUserPoints;
import com.nordelio.games.common.CommonConst;
import com.nordelio.games.common.CommonConst.ERROR_LEVEL;
import com.nordelio.games.common.res.ShopConst;
import com.nordelio.games.common.store.data.GameTable;
import com.nordelio.games.common.store.data.PersonalAccount;
import com.nordelio.games.common.store.data.PersonalAccountTable;
import com.nordelio.games.common.store.data.PersonalPannier;
import com.nordelio.games.common.store.data.PersonalPannierTable;
import com.nordelio.games.common.store.data.ProductTable;
import com.nordelio.games.common.store.data.SaleOffTable;
import com.nordelio.games.common.store.data.StoreTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.res.PortConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableLoad {
	
	/**
	 * Used for analytics logging, account and telephony lookups, the package manager and the
	 * network check; each of these paths dereferences it.
	 */
	private Context mContext;
	
	/**
	 * Each table starts empty and is filled by its load method; rectInitialData may replace any of
	 * these six references with a fresh instance.
	 */
	private StoreTable mStoreTable 							= new StoreTable(); 
	private PersonalAccountTable mPersonalAccountTable		= new PersonalAccountTable();
	private PersonalPannierTable mPersonalPannierTable		= new PersonalPannierTable();
	private ProductTable mProductTable						= new ProductTable();
	private GameTable mGameTable							= new GameTable();
	private SaleOffTable mSaleOffTable						= new SaleOffTable();	
	
	/**
	 * Getters return the current instance, so a reference taken before rectInitialData runs can
	 * point at a table that has since been replaced.
	 */
	public StoreTable getmStoreTable() {
		return mStoreTable;
	}

	public PersonalAccountTable getmPersonalAccountTable() {
		return mPersonalAccountTable;
	}

	public PersonalPannierTable getmPersonalPannierTable() {
		return mPersonalPannierTable;
	}

	public ProductTable getmProductTable() {
		return mProductTable;
	}

	public GameTable getmGameTable() {
		return mGameTable;
	}

	public SaleOffTable getmSaleOffTable() {
		return mSaleOffTable;
	}

	/**
	 * Index of the account row used wherever the active account is needed; updateUserPoints uses
	 * the literal 0, which is the same row.
	 */
	private final int mActivityAccount 						= 0;
	
	/**
	 * Time of the current login, set to now when the account is created or processed;
	 * checkProductDailyLimit measures its 24-hour window from this value.
	 */
	private long mLogin_date 								= 0;
	/**
	 * Login time stored before this session, captured before the stored value is overwritten; it
	 * stays 0 on a freshly created account, which makes updateDailySaledCount skip the reset.
	 */
	private long lastLogin_date                             = 0;
	/**
	 * Active account id, set by the account step and stamped onto every seeded pannier row, so the
	 * account step has to run before loadPersonalPannierTable.
	 */
	private String accountId								= "";
	
	public TableLoad (Context pContext){		
		mContext = pContext;
	}
	
	
	/**
	 *  对store、personalpannier等表数据初始化
	 */
	
	public void initialize() throws Exception{
		//create root folder
		try {
			// Folders are created root first, then the game and personal subfolders beneath it; a
			// failure at any of the three is fatal, marks UNREPAIR and aborts initialize.
			Utils.createDir(TablePath.ROOT_PATH);
		} catch (Exception e) {
			Log.e("f2f_TableLoad_createDir_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_createDir_error,detail is " + e.toString());	
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}
		
		//create game folder
		try {
			Utils.createDir(TablePath.GAME_PATH);
		} catch (Exception e) {
			Log.e("f2f_TableLoad_createDir_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_createDir_error,detail is " + e.toString());			
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}
		
		//create personal account folder
		try {
			Utils.createDir(TablePath.PERSONAL_PATH);
		} catch (Exception e) {
			Log.e("f2f_TableLoad_createDir_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_createDir_error,detail is " + e.toString());			
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}
		
		// A missing account file means first run: the file is created and a new account added.
		// Otherwise the stored account is read and updated. Exceptions from either branch
		// propagate, so the table loads below never run after a failed account step.
		if(!Utils.isFileExist(TablePath.T_PER_ACC_PATH))
		{			
			try
			{
				// The empty file is created before createPersonalAccount writes the account row
				// into it.
				Utils.createFile(TablePath.T_PER_ACC_PATH);
				createPersonalAccount();
			}catch(Exception e)
			{
				Log.e("f2f_TableLoad_createPersonalAccount_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_createPersonalAccount_error,detail is " + e.toString());			  	
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				throw e;
			}
		}
		else
		{			
			PersonalAccountProcess();
		}		
		// Tables load after the account step because seeding the pannier table uses accountId.
		loadTable();		
		/**
		 * update Super reward use point
		 */
		updateUserPoints();
		//update target saled_cout
		try{
			// Runs after loadTable because it reads the store list that loadStoreTable filled.
			updateDailySaledCount(lastLogin_date);
		}catch(Exception e)
		{
			Log.e("f2f_TableLoad_updateDailySaledCount_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_updateDailySaledCount_error,detail is " + e.toString());			
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}
			
	}
	
	/**
	 * Reads the stored account, grants the daily gold bonus when the calendar day has advanced,
	 * records this login and writes the row back. A read failure only queues
	 * PERSONALACCOUNT_REPAIR and lets serlize run on null data. A serlize or lookup failure queues
	 * the same repair and rethrows, and a write failure is fatal.
	 */
	private void PersonalAccountProcess() throws Exception{
		String[] data = null;
		try
		{
			data = mPersonalAccountTable.readFile();
		} catch(Exception e) 
		{
			CommonConst.errorList.add(ERROR_LEVEL.PERSONALACCOUNT_REPAIR);
			Log.e("f2f_TableLoad_PersonalAccountProcess_mPersonalAccountTable_readFile_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_PersonalAccountProcess_mPersonalAccountTable_readFile_error,detail is " + e.toString());			
		}
				
		try{			
			mPersonalAccountTable.serlize(data);					
			// Saved before setLogin_date below overwrites the stored time.
			lastLogin_date = mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getLogin_date();
			
			/**
			 *  更新每日登陆金币数
			 */
			if(PortConst.enableAddGold)
			{
				// Both times are formatted as eight-digit year-month-day strings, so comparing
				// them as integers compares calendar days: another login on the same day gives
				// equal values and no bonus, while any later day gives a larger number however few
				// hours have passed.
				String nowDay = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
				String oldDay = String.valueOf(new SimpleDateFormat("yyyyMMdd").format(new Date(lastLogin_date)));
				if(Integer.parseInt(nowDay) > Integer.parseInt(oldDay))
				{
					// Bonus is the install count result plus 2: with 3 matching packages
					// getGameInstallName returns 2 and the bonus is 4; with none it returns -1 and
					// the bonus is 1; with 7 it is capped at 5 and the bonus is 7.
					CommonConst.ADD_EVERYDAY_GOLDEN_MONEY = getGameInstallName()+2;
					mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).setGolden_count(mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getGolden_count()+CommonConst.ADD_EVERYDAY_GOLDEN_MONEY);
					// Only ever set to true in this class, never cleared.
					CommonConst.IS_ADD_EVERYDAY_GOLDEN_MONEY = true;
				}
			}
			
			//更新登陆时间			
			mLogin_date = System.currentTimeMillis();		
			mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).setLogin_date(mLogin_date);
			// The stored id becomes accountId, matching what createPersonalAccount sets on the
			// new-account path.
			accountId = mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getId();
			
		} catch(Exception e) 
		{
			CommonConst.errorList.add(ERROR_LEVEL.PERSONALACCOUNT_REPAIR);
			Log.e("f2f_TableLoad_PersonalAccountProcess_mPersonalAccountTable_serlize_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_PersonalAccountProcess_mPersonalAccountTable_serlize_error,detail is " + e.toString());			
			throw e;
		}
		
		//回写Write
		try
		{			
			// Written back so the new login time and any bonus persist; a failure here is fatal.
			mPersonalAccountTable.write();
		}catch(Exception e)
		{
			Log.e("f2f_TableLoad_mPersonalAccountTable_write_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_mPersonalAccountTable_write_error,detail is " + e.toString());			
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}	
	}
	
	
	
	/**
	 * Builds one account row from the name of the first account of the given type, the telephony
	 * device id, and the current time. When the device id is null, the secure Android id is used
	 * instead. The seven values are strings in the column order PersonalAccount parses. The row is
	 * added to the existing list rather than replacing it, and the whole table is written.
	 */
	private void createPersonalAccount() throws Exception{
		String account = "";
		TelephonyManager mTelephonyMgr;
		
		Account[] accounts = AccountManager.get(mContext).getAccountsByType("com.google");
		// Takes only the first account and breaks; with no accounts, the name stays empty.
		for(Account ac:accounts)
		{
			account = ac.name;
			break;
		}
		mTelephonyMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE); 
		accountId = mTelephonyMgr.getDeviceId();
		// Falls back to the secure Android id when the telephony service returns no device id.
		if(accountId == null)
		{
			accountId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		mLogin_date = System.currentTimeMillis();
		
		String[] data = {accountId, account, String.valueOf(10), String.valueOf(0), String.valueOf(mLogin_date),String.valueOf(0),String.valueOf(5)};
		
		mPersonalAccountTable.getPersonalAccountList().add(new PersonalAccount(data));
		
		// Set only on this creation path, so it marks a first play.
		CommonConst.IS_FIRST_PLAY_GAME = true;
		mPersonalAccountTable.write();
	}
	
	/**
	 * Runs only with network access. It fetches the rewards total for the first account's id and
	 * raises the stored finger money count to that total when it is higher. Any failure is logged
	 * and swallowed. The change is made in memory only; this method does not write the table.
	 */
	public void updateUserPoints()
	{
		if(com.nordelio.games.common.Utils.checkNetWork(mContext)){
    		SRUserPoints user = null;
    		int totalPoint;
    		try
        	{
        		user = new SRUserPoints(mContext.getApplicationContext());		
        		
        		user.updatePoints(PortConst.AppSupserRewardsHParameter,mPersonalAccountTable.getPersonalAccountList().get(0).getId());		
        		
        		totalPoint = user.getTotalPoints();
        		
        		// Keeps the larger of the two values, so a lower total never reduces the stored
        		// count.
        		if(totalPoint > mPersonalAccountTable.getPersonalAccountList().get(0).getFinger_money_count())
        		{
	        		mPersonalAccountTable.getPersonalAccountList().get(0).setFinger_money_count(totalPoint);
        		}
        	}catch(Exception e){
        		Log.e("TableLoad_UpdateUserPoints_Error", e.toString());
        		com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_UpdateUserPoints_Error,detail is can't update use point.");	
        	}
		}
	}
	
	/**
	 * Loads in a fixed order. Each loader rethrows only create and write failures, so a table with
	 * bad data is queued for repair and the remaining tables still load.
	 */
	private void loadTable() throws Exception{
		loadStoreTable(false);
		loadPersonalPannierTable(false);
		loadProductTable(false);
		loadGameTable(false);
		loadSaleOffTable(false);
	}
	
	/**
	 * Passes the data through AES-128 encoding and back.
	 */
	private String[] loadOriginalData(String[] data) throws Exception{
		// Null or empty input returns null without touching OriginalDataProcess; the load methods
		// treat that null as no default data and return early.
		String tmpData = null;
		if(data == null || data.length == 0)
		{
			return null;
		}
		tmpData = OriginalDataProcess.Strings2AES128(data);		
		return OriginalDataProcess.AES1282Strings(tmpData);
	}
	
	/**
	 * Handles each repair entry queued in CommonConst.errorList by discarding the table and
	 * reloading with pRectInitial true, which skips the file and reseeds from defaults. The count
	 * is taken once at the start, so entries added by failures during these reloads are not
	 * visited in this call. Entries are not removed from the list here.
	 */
	public void rectInitialData() throws Exception{		
		ERROR_LEVEL errorMsg = null;
		int nCount = CommonConst.errorList.size();
		for(int i=0;i<nCount;i++)
		{
			errorMsg = CommonConst.errorList.get(i);
			switch (errorMsg) {
				case STORE_TABLE_TABLE_REPAIR:
					// A fresh instance drops any rows parsed before the failure, so the reseed
					// starts from an empty list.
					mStoreTable = new StoreTable();
					loadStoreTable(true);				
					break;
				case PERSONAL_PANNIER_REPAIR:
					mPersonalPannierTable = new PersonalPannierTable();
					loadPersonalPannierTable(true);
					break;
				case PRODUCT_TABLE_REPAIR:
					mProductTable = new ProductTable();
					loadProductTable(true);
					break;
				case GAME_TABLE_REPAIR:
					mGameTable = new GameTable();
					loadGameTable(true);
					break;
				case SALE_OFF_TABLE_REPAIR:
					mSaleOffTable = new SaleOffTable();
					loadSaleOffTable(true);
					break;
				// An account repair recreates the account, then reloads every table through
				// loadTable, which reads existing files rather than reseeding them.
				case PERSONALACCOUNT_REPAIR:
					rectPersonalAccount();
					loadTable();
				default:
					break;
			}			
		}		
	}
	
	/**
	 * Recreates the account file and a fresh account row; any failure is fatal, marks UNREPAIR and
	 * is rethrown.
	 */
	public void rectPersonalAccount() throws Exception{
		try{
			Utils.createFile(TablePath.T_PER_ACC_PATH);
			createPersonalAccount();
		}catch(Exception e){
			Log.e("f2f_TableLoad_rectPersonalAccount_error", e.toString());
			com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
	    			"ERROR", 
	    			"f2f_TableLoad_rectPersonalAccount_error,detail is " + e.toString());			
			CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
			throw e;
		}
	}
	
	/**
	 * Resets every store row's sold count and writes the store table when more than 24 hours
	 * (86,400,000 ms) have passed since pLastLoginMillis. It uses elapsed time, not calendar days:
	 * a login 23 hours after the last one leaves the counts as they are, even across midnight. A
	 * null store list or a zero time returns without changes.
	 */
	public void updateDailySaledCount(long pLastLoginMillis) throws Exception{
		if(mStoreTable == null || mStoreTable.getStoreList() == null)
		{
			return; 
		}
		if(pLastLoginMillis == 0)
		{
			return;
		}
		if((System.currentTimeMillis()-pLastLoginMillis) > 24*60*60*1000)
		{
			for(int i=0;i<mStoreTable.getStoreList().size();i++)
			{
				mStoreTable.getStoreList().get(i).setSaled_count(0);
			}
			mStoreTable.write();
		}
	}
	
	/**
	 * Returns true when a store row matches both ids and its arrival date plus term days is still
	 * at or after now; a term of 3 adds 3 × 86,400,000 = 259,200,000 ms. The arithmetic is done in
	 * long because term is a long. Matching rows that have expired are passed over, so a later
	 * matching row can still return true. No match, or no store list, returns false.
	 */
	public boolean checkProductTerm(String StoreId,String pProductId)
	{		
		if(mStoreTable == null || mStoreTable.getStoreList() == null)
		{
			return false; 
		}
		for(int i=0;i<mStoreTable.getStoreList().size();i++)
		{
			if(pProductId.equals(mStoreTable.getStoreList().get(i).getProduct_id()) && StoreId.equals(mStoreTable.getStoreList().get(i).getId()))
			{
				long arrival_date = mStoreTable.getStoreList().get(i).getArrival_date();
				long term = mStoreTable.getStoreList().get(i).getTerm();
				if((arrival_date+term*24*60*60*1000) >= System.currentTimeMillis())
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true when buying pSaledCount more would exceed the daily limit: sold 4, buying 2 and
	 * a limit of 5 gives 6 > 5 and true, while a limit of 6 gives false. Only the first row
	 * matching both ids is judged. If 24 hours or more have passed since mLogin_date, it returns
	 * false without checking counts. No matching row returns true, while a missing store list
	 * returns false.
	 */
	public boolean checkProductDailyLimit(String StoreId,String pProductId,int pSaledCount)
	{		
		if(mStoreTable == null || mStoreTable.getStoreList() == null)
		{
			return false; 
		}
		for(int i=0;i<mStoreTable.getStoreList().size();i++)
		{
			if(pProductId.equals(mStoreTable.getStoreList().get(i).getProduct_id()) && StoreId.equals(mStoreTable.getStoreList().get(i).getId()))
			{
				if((System.currentTimeMillis()-mLogin_date) < 24*60*60*1000)
				{
					if((mStoreTable.getStoreList().get(i).getSaled_count()+pSaledCount) > mStoreTable.getStoreList().get(i).getDaily_limit())
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Reads and parses the store file when it exists and pRectInitial is false. Read or parse
	 * failures only queue STORE_TABLE_TABLE_REPAIR, and parsing still runs with null data after a
	 * failed read. Otherwise the file is created, seeded from ShopConst defaults and written.
	 * Create and write failures set UNREPAIR and rethrow.
	 */
	public void loadStoreTable(boolean pRectInitial)  throws Exception{
		String[] data = null;
		if(Utils.isFileExist(TablePath.T_STORE_PATH) && !pRectInitial)
		{
			try
			{
				data = mStoreTable.readFile();
			}
			catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.STORE_TABLE_TABLE_REPAIR);
				Log.e("TableLoad_loadStoreTable_mStoreTable_readFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadStoreTable_mStoreTable_readFile_Error,detail is " + e.toString());				
			}
			//序列化storeTable
			try
			{
				mStoreTable.serlize(data);
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.STORE_TABLE_TABLE_REPAIR);
				Log.e("TableLoad_loadStoreTable_mStoreTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadStoreTable_mStoreTable_serlize_Error,detail is " + e.toString());							
			}
		}
		else
		{
			try
			{
				mStoreTable.createFile();
			}
			catch(Exception e)
			{				
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadStoreTable_createFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadStoreTable_createFile_Error,detail is " + e.toString());	
				throw e;
			}
    		// Defaults pass through loadOriginalData here and again in the serlize call, so
    		// serlize gets the result of two round trips. Empty defaults return early and leave
    		// the created file unwritten.
    		data = loadOriginalData(ShopConst.getTableStoreData());
    		if(data == null || data.length == 0)
    		{
    			return;	
    		}
			//解密
			try
			{
				mStoreTable.serlize(loadOriginalData(data));
			}
			catch(Exception e)
			{		
				CommonConst.errorList.add(ERROR_LEVEL.STORE_TABLE_TABLE_REPAIR);
				Log.e("TableLoad_loadStoreTable_createFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadStoreTable_createFile_Error,detail is " + e.toString());						
			}
			//回写Write
			try
			{
				mStoreTable.write();
			}
			catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadStoreTable_mStoreTable_write_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadStoreTable_mStoreTable_write_Error,detail is " + e.toString());						
				throw e;
			}
		}					
	}
	
	/**
	 * Same read-or-seed flow as loadStoreTable, queuing PERSONAL_PANNIER_REPAIR on a read or parse
	 * failure. Seeded rows differ: every row's user id is set to accountId before writing, so
	 * getPropEnable, addProp and plusProp find them for the active account.
	 */
	public void loadPersonalPannierTable(boolean pRectInitial)  throws Exception{
		String[] data = null;
		if(Utils.isFileExist(TablePath.T_PER_PAN_PATH) && !pRectInitial)
		{
			try
			{
				data = mPersonalPannierTable.readFile();
			}
			catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PERSONAL_PANNIER_REPAIR);
				Log.e("TableLoad_loadPersonalPannierTable_mPersonalPannierTable_readFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadPersonalPannierTable_mPersonalPannierTable_readFile_Error,detail is " + e.toString());				
			}
			//序列化personalPannierTable
			try
			{
				mPersonalPannierTable.serlize(data);
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PERSONAL_PANNIER_REPAIR);
				Log.e("TableLoad_loadPersonalPannierTable_mPersonalPannierTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadPersonalPannierTable_mPersonalPannierTable_serlize_Error,detail is " + e.toString());							
			}
		}
		else
		{
			try
			{
				mPersonalPannierTable.createFile();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadPersonalPannierTable_mPersonalPannierTable_createFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadPersonalPannierTable_mPersonalPannierTable_createFile_Error,detail is " + e.toString());			
				throw e;
			}
    		data = loadOriginalData(ShopConst.getTablePersonalPannierData());
    		if(data == null || data.length == 0)
    		{
    			return;	
    		}
			
			//解密
			try
			{
				mPersonalPannierTable.serlize(loadOriginalData(data));
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PERSONAL_PANNIER_REPAIR);
				Log.e("TableLoad_loadPersonalPannierTable_mPersonalPannierTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadPersonalPannierTable_mPersonalPannierTable_serlize_Error,detail is " + e.toString());			
			}
			//编辑并回写Write			
			ArrayList<PersonalPannier> pplist = mPersonalPannierTable.getPersonalPannierList();	
			PersonalPannier pp = null;						
			// Runs even if parsing failed, over whatever rows the list holds at that point.
			for(int i=0;i<pplist.size();i++)
			{
				pp = pplist.get(i);
				pp.setUser_id(accountId);
			}			
			try
			{
				mPersonalPannierTable.write();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadPersonalPannierTable_mPersonalPannierTable_write_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadPersonalPannierTable_mPersonalPannierTable_write_Error,detail is " + e.toString());			
				throw e;
			}	
		}					
	}
	
	/**
	 * Same flow as loadStoreTable with PRODUCT_TABLE_REPAIR, except the defaults are built from
	 * ShopConst with the context. A createFile failure sets UNREPAIR and rethrows without the log
	 * and analytics calls the other loaders make.
	 */
	public void loadProductTable(boolean pRectInitial)  throws Exception{
		String[] data = null;
		if(Utils.isFileExist(TablePath.T_PRODUCT_PATH) && !pRectInitial)
		{
			try
			{
				data = mProductTable.readFile();
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PRODUCT_TABLE_REPAIR);
				Log.e("TableLoad_loadProductTable_mProductTable_readFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadProductTable_mProductTable_readFile_Error,detail is " + e.toString());			
			}			
			try
			{
				mProductTable.serlize(data);
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PRODUCT_TABLE_REPAIR);
				Log.e("TableLoad_loadProductTable_mProductTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadProductTable_mProductTable_serlize_Error,detail is " + e.toString());				
			}
		}
		else
		{
			try
			{
				mProductTable.createFile();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				throw e;
			}			
    		data = loadOriginalData(ShopConst.getTableProductData(mContext));	
    		if(data == null || data.length == 0)
    		{
    			return;	
    		}
			//解密
			try
			{
				mProductTable.serlize(loadOriginalData(data));
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.PRODUCT_TABLE_REPAIR);
				Log.e("TableLoad_loadProductTable_mProductTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadProductTable_mProductTable_serlize_Error,detail is " + e.toString());							
			}					
			//回写Write
			try
			{
				mProductTable.write();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadProductTable_mProductTable_write_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadProductTable_mProductTable_write_Error,detail is " + e.toString());				
				throw e;				
			}
		}					
	}
	
	/**
	 * Same read-or-seed flow, queuing GAME_TABLE_REPAIR on a read or parse failure and treating
	 * create or write failures as fatal.
	 */
	public void loadGameTable(boolean pRectInitial)  throws Exception{
		String[] data = null;
		if(Utils.isFileExist(TablePath.T_GAME_PATH) && !pRectInitial)
		{
			try
			{
				data = mGameTable.readFile();
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.GAME_TABLE_REPAIR);
				Log.e("TableLoad_loadGameTable_mGameTable_readFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadGameTable_mGameTable_readFile_Error,detail is " + e.toString());		
			}					
			try
			{
				mGameTable.serlize(data);
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.GAME_TABLE_REPAIR);
				Log.e("TableLoad_loadGameTable_mGameTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadGameTable_mGameTable_serlize_Error,detail is " + e.toString());				
			}
			
		}
		else
		{
			try
			{
				mGameTable.createFile();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadGameTable_mGameTable_createFile_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadGameTable_mGameTable_createFile_Error,detail is " + e.toString());			
				throw e;
			}					
    		data = loadOriginalData(ShopConst.getTableGameData());	
    		if(data == null || data.length == 0)
    		{
    			return;	
    		}
			//解密
			try
			{
				mGameTable.serlize(loadOriginalData(data));
			}catch(Exception e)
			{
				CommonConst.errorList.add(ERROR_LEVEL.GAME_TABLE_REPAIR);
				Log.e("TableLoad_loadGameTable_mGameTable_serlize_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadGameTable_mGameTable_serlize_Error,detail is " + e.toString());				
			}					
			//回写Write
			try
			{
				mGameTable.write();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("TableLoad_loadGameTable_mGameTable_write_Error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"TableLoad_loadGameTable_mGameTable_write_Error,detail is " + e.toString());			
				throw e;
			}		
		}					
	}
	
	/**
	 * Same read-or-seed flow, queuing SALE_OFF_TABLE_REPAIR after logging, with create and write
	 * failures fatal.
	 */
	public void loadSaleOffTable(boolean pRectInitial)  throws Exception{
		String[] data = null;
		if(Utils.isFileExist(TablePath.T_SALEOFF_PATH) && !pRectInitial)
		{
			try
			{
				data = mSaleOffTable.readFile();
			}catch(Exception e)
			{
				Log.e("f2f_TableLoad_loadSaleOffTable_readFile_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_loadSaleOffTable_readFile_error,detail is " + e.toString());	
				CommonConst.errorList.add(ERROR_LEVEL.SALE_OFF_TABLE_REPAIR);
			}	
			try
			{
				mSaleOffTable.serlize(data);
			}catch(Exception e)
			{
				Log.e("f2f_TableLoad_loadSaleOffTable_readFile_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_loadSaleOffTable_readFile_error,detail is " + e.toString());	
				CommonConst.errorList.add(ERROR_LEVEL.SALE_OFF_TABLE_REPAIR);
			}					
		}
		else
		{
			try
			{
				mSaleOffTable.createFile();
			}catch(Exception e)
			{
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				Log.e("f2f_TableLoad_loadSaleOffTable_createFile_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_loadSaleOffTable_createFile_error,detail is " + e.toString());	
				throw e;
			}					
    		data = loadOriginalData(ShopConst.getTableSaleOffData());	
    		if(data == null || data.length == 0)
    		{
    			return;	
    		}
			//序列化
			try
			{
				mSaleOffTable.serlize(loadOriginalData(data));
			}catch(Exception e)
			{
				Log.e("f2f_TableLoad_loadSaleOffTable_serlize_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_loadSaleOffTable_serlize_error,detail is " + e.toString());	
				CommonConst.errorList.add(ERROR_LEVEL.SALE_OFF_TABLE_REPAIR);
			}					
			//回写Write
			try
			{
				mSaleOffTable.write();
			}catch(Exception e)
			{
				Log.e("f2f_TableLoad_loadSaleOffTable_write_error", e.toString());
				com.nordelio.games.common.Utils.writeCommonGoogleAnalytics(mContext, 
		    			"ERROR", 
		    			"f2f_TableLoad_loadSaleOffTable_write_error,detail is " + e.toString());	
				CommonConst.errorLevel = ERROR_LEVEL.UNREPAIR;
				throw e;
			}		
		}					
	}
	
	/**
	 * 获得道具个数
	 */
	public int getPropEnable(String pPersonalPannierId,String pProductId){
		// Returns the count from the first pannier row whose id, user id and product id all match,
		// using the active account's id as the user; returns 0 when none matches. Null rows are
		// skipped.
		int rev = 0;
		String userId = mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getId();
		ArrayList<PersonalPannier> pplist = mPersonalPannierTable.getPersonalPannierList();	
		PersonalPannier pp = null;	
		for(int i=0;i<pplist.size();i++)
		{
			pp = pplist.get(i);
			if(pp == null || !pp.getId().equals(pPersonalPannierId) || !pp.getUser_id().equals(userId) || !pp.getProduct_id().equals(pProductId))
			{
				continue;
			}
			rev = pp.getProduct_count();
			break;
		}
		return rev;
	}
	
	/**
	 * 购买道具
	 */
	public boolean addProp(String pPersonalPannierId,String pProductId){		
		// Adds one to the first row matching the pannier id, the active user and the product, then
		// writes. If the write fails, the in-memory count is put back and false is returned, so
		// memory and file stay in step. It also returns false when no row matches.
		String userId = mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getId();
		ArrayList<PersonalPannier> pplist = mPersonalPannierTable.getPersonalPannierList();	
		PersonalPannier pp = null;		
		for(int i=0;i<pplist.size();i++)
		{
			pp = pplist.get(i);
			if(pp == null || !pp.getId().equals(pPersonalPannierId) || !pp.getUser_id().equals(userId) || !pp.getProduct_id().equals(pProductId))
			{
				continue;
			}
			pp.setProduct_count(pp.getProduct_count()+1);
			try
			{
				mPersonalPannierTable.write();
			}catch(Exception e)
			{
				pp.setProduct_count(pp.getProduct_count()-1);
				Log.e("TableLoad_Error", String.valueOf(e.getMessage()));
				return false;
			}			
			return true;
		}
		return false;
	}
	
	/**
	 * 使用道具
	 */
	public boolean plusProp(String pPersonalPannierId,String pProductId){
		// Mirror of addProp that takes one away, with the same rollback on a failed write and
		// false when no row matches.
		String userId = mPersonalAccountTable.getPersonalAccountList().get(mActivityAccount).getId();
		ArrayList<PersonalPannier> pplist = mPersonalPannierTable.getPersonalPannierList();	
		PersonalPannier pp = null;		
		for(int i=0;i<pplist.size();i++)
		{
			pp = pplist.get(i);
			if(pp == null || !pp.getId().equals(pPersonalPannierId) || !pp.getUser_id().equals(userId) || !pp.getProduct_id().equals(pProductId))
			{
				continue;
			}
			pp.setProduct_count(pp.getProduct_count()-1);
			try
			{
				mPersonalPannierTable.write();
			}catch(Exception e)
			{
				pp.setProduct_count(pp.getProduct_count()+1);
				Log.e("TableLoad_Error", String.valueOf(e.getMessage()));
				return false;
			}			
			return true;
		}
		return false;
	}
	
	/**
	 * Upper-case hex digits, indexed 0 to 15 by ToString.
	 */
	private char[] ch 										= { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B',  'C', 'D', 'E', 'F'};
    /**
     * Hex-encodes bytes as two upper-case digits per byte, high nibble first. Masking with 0xff
     * turns a signed byte into 0..255: byte -1 becomes 255, 255/16 = 15 and 255 & 15 = 15, giving
     * "FF"; byte 0x3C gives 3 and 12, "3C". An empty array gives an empty string; null throws.
     */
    public String ToString(byte[] bytes) {
        if (bytes == null) throw new IllegalArgumentException();
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte num : bytes) {
            sb.append(ch[(num & 0x000000ff) / 16]);
            sb.append(ch[num & 0x0000000f ]);
        }
        return sb.toString();
    }
    
    /**
     * Counts installed packages whose lower-cased name starts with
     * CommonConst.F2F_GAMES_PACKAGE_NAME, then maps the count: anything above 5 becomes 5,
     * otherwise one is subtracted. So 1 gives 0, 5 gives 4, 6 gives 5, and 0 gives -1. The prefix
     * is compared as it stands, so it only matches when it is lower case itself.
     */
    public int getGameInstallName(){
    	int retValue = 0;
    	
    	List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
    	for(int i=0;i<packs.size();i++){
    		if(packs.get(i).packageName.toLowerCase().startsWith(CommonConst.F2F_GAMES_PACKAGE_NAME)){
    			retValue++;
    		}
    	}
    	if(retValue > 5){
    		retValue = 5;
    	}else{
    		retValue = retValue - 1;
    	}
    	
    	return retValue;
    }
}
