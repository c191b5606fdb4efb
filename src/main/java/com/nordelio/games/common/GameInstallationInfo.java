/*
 * Keeps a record of which related game packages are on the device. The record is stored as lines
 * in a file on external storage, or as one AES-encrypted string in shared preferences when
 * external storage is off or fails. initialize decides whether this is a first run, then either
 * seeds and writes a new record or loads the stored one. It then rescans installed packages and
 * writes the merged record back. Outside a first run, entries are only added or flagged, never
 * removed.
 */
package com.nordelio.games.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.nordelio.games.common.store.data.GameInstallation;
import com.nordelio.games.common.store.data.GameInstallationTable;
import com.nordelio.games.common.store.data.TablePath;
import com.nordelio.games.common.store.io.OriginalDataProcess;
import com.nordelio.games.res.Const;
import com.nordelio.games.res.PortConst;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GameInstallationInfo
{
	/**
	 * Shared by every method here; load and checkGameInstall append to it rather than replacing
	 * it.
	 */
	public GameInstallationTable mGameInstallInfo = new GameInstallationTable();
	
	public void initialize(Context pContext)
	{
		boolean isFristInstall = false;
		
		// load and write test the same two flags, so a failure below sets isNoSDCard and every
		// later call switches to preferences.
		if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
		{
			try
			{
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.ROOT_PATH);
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.GAME_PATH);
				com.nordelio.games.common.store.io.Utils.createDir(TablePath.PERSONAL_PATH);
				// The boolean returned when creating the record file becomes the first-run flag.
				isFristInstall = com.nordelio.games.common.store.io.Utils.createFile(TablePath.T_INSTALL_GAME_PATH);
			}
			catch(Exception e)
			{
				Log.e("f2f_GameInstallationInfo_createDir_error", e.toString());
				CommonPortConst.isNoSDCard = true;
				
				
				// Once external storage has failed, an empty or absent preference record counts as
				// a first run.
				String dateStr = checkPreferences(pContext);
				
				if(dateStr == null || dateStr.equals(""))
				{
					isFristInstall = true;
				}
			}
		}
		else
		{
			String dateStr = checkPreferences(pContext);
			
			if(dateStr == null || dateStr.equals(""))
			{
				isFristInstall = true;
			}
		}
		
		// A first run seeds and saves an entry for this app's own package; otherwise the stored
		// record is loaded.
		if(isFristInstall)
		{
			try
			{
				rectGameInfo(pContext);
			}
			catch(Exception e)
			{
				Log.e("f2f_GameInstallationInfo_setGameInfo_error", e.toString());
			}
		}
		else
		{
			try
			{
				load(pContext);
			}
			catch(Exception e)
			{
				// With external storage disabled, an unreadable preference record is replaced by a
				// fresh one and the rescan below is skipped; if that also fails, a repair error is
				// queued in CommonConst.errorList.
				if(!PortConst.enableSDCard)
				{
					try
					{
						rectGameInfo(pContext);
						return;
						
					}
					catch(Exception c)
					{
						Log.e("f2f_GameInstallationInfo_rectGameInfo_error", e.toString());
						CommonConst.errorList.add(CommonConst.ERROR_LEVEL.GAME_INSTALL_REPAIR);
						return;
					}
				}
				
				// With external storage enabled, a failed load is only logged, and the rescan
				// still runs on whatever was read.
				Log.e("f2f_GameInstallationInfo_load_error", e.toString());
			}
		}
		
		try
		{
			checkGameInstallInfo(pContext, isFristInstall);
		}
		catch(Exception e)
		{
			Log.e("f2f_GameInstallationInfo_checkGameInstallInfo_error", e.toString());
		}
	}
	
	public void rectGameInfo(Context pContext) throws Exception
	{
		mGameInstallInfo.gameInstallList.add(new GameInstallation(Const.packageName, true));
		
		write(pContext);
	}
	
	/**
	 * Reads one string per entry, from the file or by decrypting the preference value, and splits
	 * each into two fields for a GameInstallation; empty data leaves the list unchanged.
	 */
	public void load(Context mContext) throws Exception
	{
		try
		{	
			String[] data = null;
			
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
			{
				data = com.nordelio.games.common.store.io.Utils.readFile(TablePath.T_INSTALL_GAME_PATH);
			}
			else
			{
				String dateStr = checkPreferences(mContext);
				
				if(dateStr != null && !dateStr.equals(""))
				{
					data = OriginalDataProcess.AES1282Strings(dateStr);
				}

			}
		
			if(data != null && data.length > 0)
			{
				
				for(int i = 0; i < data.length; i++)
				{
					String[] item = com.nordelio.games.common.store.io.Utils.getSplitData(data[i], 2);
					mGameInstallInfo.gameInstallList.add(new GameInstallation(item));
				}
			}
		
		}
		catch(Exception e)
		{
			throw e;
		}
	}
	
	public String checkPreferences(Context mContext)
    {
        SharedPreferences preferences = mContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
        
        // An empty string is returned when nothing has been saved yet.
        String dateStr = preferences.getString("GAME_INSTALL_RECORD_DATA", "");
        
        return dateStr;
    }
	
	public void write(Context pContext) throws Exception
	{
		// Each entry is serialised with toString; an empty list writes nothing, so any old record
		// stays. commit saves synchronously.
		String[] data = new String[mGameInstallInfo.getProductList().size()];
		for(int i = 0; i < mGameInstallInfo.getProductList().size(); i++)
		{
			data[i] = mGameInstallInfo.getProductList().get(i).toString();
		}
		
		if(data != null && data.length > 0)
		{
			if(PortConst.enableSDCard && !CommonPortConst.isNoSDCard)
			{
				com.nordelio.games.common.store.io.Utils.writeFile(TablePath.T_INSTALL_GAME_PATH, data);
			}
			else
			{
				SharedPreferences preferences = pContext.getSharedPreferences(Const.F2F_GAME_NAME, Context.MODE_PRIVATE);
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("GAME_INSTALL_RECORD_DATA", OriginalDataProcess.Strings2AES128(data));
				editor.commit();
			}
		}
	}
	
	public void checkGameInstallInfo(Context pContext, boolean pIsFristInstall) throws Exception
	{	
		if(pIsFristInstall)
		{
			// On a first run the seeded entry is dropped, and the list is rebuilt only from the
			// scan.
			mGameInstallInfo.gameInstallList.clear();
		}
		
		ArrayList<GameInstallation> installGameName = new ArrayList<GameInstallation>();
		List<PackageInfo> packs = pContext.getPackageManager().getInstalledPackages(0);
		for(int i = 0; i < packs.size(); i++)
		{
			// Names are lowercased only for the substring match; the stored name keeps its
			// original case.
			if(packs.get(i).packageName.toLowerCase().contains(Const.GAME_CHECK_NAME[0]) || 
					packs.get(i).packageName.toLowerCase().contains(Const.GAME_CHECK_NAME[1]) )
			{
				GameInstallation installation = new GameInstallation(packs.get(i).packageName, true);
				installGameName.add(installation);
				
				if(pIsFristInstall)
				{
					mGameInstallInfo.gameInstallList.add(installation);
				}
			}
		}
		
		
		if(!pIsFristInstall)
		{
			String temp = String.valueOf(installGameName.size()) + "/";
			temp += new SimpleDateFormat("yyyyMM").format(new Date(System.currentTimeMillis()));
			
			// Uninstall runs first and clears the flag on stored entries missing from the scan,
			// then checkGameInstall sets it again on present ones and appends new ones. Example:
			// stored A(on), B(off), scan B, C gives A(off), B(on), C(on).
			checkGameUninstall(installGameName);
			checkGameInstall(installGameName);
		}
		
		write(pContext);
	}
	
	public void checkGameInstall(ArrayList<GameInstallation> pInstallGameName)
	{
		// New names are appended only after the loop, so the inner search covers only entries that
		// existed before this pass.
		ArrayList<GameInstallation> installGameName = new ArrayList<GameInstallation>();
		
		for(int i = 0; i < pInstallGameName.size(); i++)
		{
			GameInstallation tempInstall = pInstallGameName.get(i);
			
			boolean isinstall = false;
			
			for(int j = 0; j < mGameInstallInfo.gameInstallList.size(); j++)
			{
				if(tempInstall.gameName.equals(mGameInstallInfo.gameInstallList.get(j).gameName))
				{
					isinstall = true;
					
					if(!mGameInstallInfo.gameInstallList.get(j).isInstall)
					{
						mGameInstallInfo.gameInstallList.get(j).isInstall = true;
					}
					
					break;
				}
			}
			
			if(!isinstall)
			{
				installGameName.add(tempInstall);
			}
		}
		
		for(int i = 0; i < installGameName.size(); i++)
		{
			GameInstallation tempInstall = installGameName.get(i);
			mGameInstallInfo.gameInstallList.add(tempInstall);
		}
	}
	
	public void checkGameUninstall(ArrayList<GameInstallation> pInstallGameName)
	{	
		for(int j = 0; j < mGameInstallInfo.gameInstallList.size(); j++)
		{
			GameInstallation installation = mGameInstallInfo.gameInstallList.get(j);
			
			// Entries already flagged off are skipped.
			if(installation.isInstall)
			{
				boolean isUninstall = true;
				
				for(int i = 0; i < pInstallGameName.size(); i++)
				{
					if(installation.gameName.toLowerCase().equals(pInstallGameName.get(i).gameName))
					{
						isUninstall = false;
						break;
					}
				}
				
				if(isUninstall)
				{
					installation.isInstall = false;
				}
			}
		}
	}
}
