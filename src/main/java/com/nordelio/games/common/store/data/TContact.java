/*
 * Holds one contact: a few text identifiers, name parts, and lists of TContactData entries for
 * phones, emails and other kinds of detail. It has only field accessors. Each getter returns the
 * stored reference and each setter replaces it, so callers share, and may change, the same
 * ArrayList objects.
 */
package com.nordelio.games.common.store.data;

import java.util.ArrayList;

public class TContact{

	/**
	 * These four text fields start as "", so they are never null unless a setter is given null.
	 */
	private String uphone = "";
	
	private String cid = "";
	
	private String gid = "";
	
	private String displayName = "";
	
	private String photoId = "0";
	
	/**
	 * Every name part starts as null, unlike the text fields above, so readers must check for null
	 * before calling methods on them.
	 */
	private String structuredName_Prefix = null;
	
	private String structuredName_Given_Name = null;
	
	private String structuredName_Middle_Name = null;
	
	private String structruedName_Family_Name = null;
	
	private String structruedName_Suffix = null;
	
	private String phonetic_Given_Name = null;
	
	private String phonetic_Middle_Name = null;
	
	private String phonetic_Family_Name = null;
	
	/**
	 * Each list starts empty, so entries can be added to a new contact directly through its getter
	 * without calling a setter.
	 */
	private ArrayList<TContactData> phoneList = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> emailList = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> strUcturedpostal = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> iM = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> postalAddtress = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> organization = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> notes = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> nickName = new ArrayList<TContactData>();
	
	private ArrayList<TContactData> website = new ArrayList<TContactData>();
	
	/**
	 * Accessor names follow the field names letter for letter, including case. This one is
	 * getStrUcturedpostal, and the list for iM uses getiM and setiM.
	 */
	public ArrayList<TContactData> getStrUcturedpostal() {
		return strUcturedpostal;
	}
	public void setStrUcturedpostal(ArrayList<TContactData> strUcturedpostal) {
		this.strUcturedpostal = strUcturedpostal;
	}
	public String getUphone() {
		return uphone;
	}
	public void setUphone(String uphone) {
		this.uphone = uphone;
	}
	public String getCid() {
		return cid;
	}
	public String getGid() {
		return gid;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getDisplayName() {
		return displayName;
	}
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	/**
	 * Returns "0" for a contact whose photoId was never set.
	 */
	public String getPhotoId() {
		return photoId;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public ArrayList<TContactData> getPhoneList() {
		return phoneList;
	}
	/**
	 * Replaces the list reference outright. Passing null makes getPhoneList return null, and a
	 * list passed in stays shared with the caller.
	 */
	public void setPhoneList(ArrayList<TContactData> phoneList) {
		this.phoneList = phoneList;
	}
	public ArrayList<TContactData> getEmailList() {
		return emailList;
	}
	public void setEmailList(ArrayList<TContactData> emailList) {
		this.emailList = emailList;
	}
	public ArrayList<TContactData> getWebsite() {
		return website;
	}
	public void setWebsite(ArrayList<TContactData> website) {
		this.website = website;
	}
	public String getStructuredName_Prefix() {
		return structuredName_Prefix;
	}
	public String getStructuredName_Given_Name() {
		return structuredName_Given_Name;
	}
	public String getStructuredName_Middle_Name() {
		return structuredName_Middle_Name;
	}
	/**
	 * The family name and suffix accessors use the structrued spelling while the other name parts
	 * use structured, matching their fields.
	 */
	public String getStructruedName_Family_Name() {
		return structruedName_Family_Name;
	}
	public String getStructruedName_Suffix() {
		return structruedName_Suffix;
	}
	public String getPhonetic_Given_Name() {
		return phonetic_Given_Name;
	}
	public String getPhonetic_Middle_Name() {
		return phonetic_Middle_Name;
	}
	public String getPhonetic_Family_Name() {
		return phonetic_Family_Name;
	}
	public ArrayList<TContactData> getiM() {
		return iM;
	}
	public ArrayList<TContactData> getPostalAddtress() {
		return postalAddtress;
	}
	public ArrayList<TContactData> getOrganization() {
		return organization;
	}
	public ArrayList<TContactData> getNotes() {
		return notes;
	}
	public ArrayList<TContactData> getNickName() {
		return nickName;
	}
	/**
	 * Setters accept null, which puts a name part back to its starting state.
	 */
	public void setStructuredName_Prefix(String structuredName_Prefix) {
		this.structuredName_Prefix = structuredName_Prefix;
	}
	public void setStructuredName_Given_Name(String structuredName_Given_Name) {
		this.structuredName_Given_Name = structuredName_Given_Name;
	}
	public void setStructuredName_Middle_Name(String structuredName_Middle_Name) {
		this.structuredName_Middle_Name = structuredName_Middle_Name;
	}
	public void setStructruedName_Family_Name(String structruedName_Family_Name) {
		this.structruedName_Family_Name = structruedName_Family_Name;
	}
	public void setStructruedName_Suffix(String structruedName_Suffix) {
		this.structruedName_Suffix = structruedName_Suffix;
	}
	public void setPhonetic_Given_Name(String phonetic_Given_Name) {
		this.phonetic_Given_Name = phonetic_Given_Name;
	}
	public void setPhonetic_Middle_Name(String phonetic_Middle_Name) {
		this.phonetic_Middle_Name = phonetic_Middle_Name;
	}
	public void setPhonetic_Family_Name(String phonetic_Family_Name) {
		this.phonetic_Family_Name = phonetic_Family_Name;
	}
	/**
	 * Like the other list setters, this stores the given list itself, so later changes the caller
	 * makes to it show up here.
	 */
	public void setiM(ArrayList<TContactData> iM) {
		this.iM = iM;
	}
	public void setPostalAddtress(ArrayList<TContactData> postalAddtress) {
		this.postalAddtress = postalAddtress;
	}
	public void setOrganization(ArrayList<TContactData> organization) {
		this.organization = organization;
	}
	public void setNotes(ArrayList<TContactData> notes) {
		this.notes = notes;
	}
	public void setNickName(ArrayList<TContactData> nickName) {
		this.nickName = nickName;
	}
}
