package com.hcl.atf.taf.objectrepository;

public class Identity {
	public String idType;
	public String id;
	
	// Additional fields specifically for Seetest Mobile IDs
	public String IdentifierZone;
	public int IdentifierIndex;
	
	public Identity(String idType, String id) {
		this.idType = idType;
		this.id = id;
	}
	
	/**
	 * Leaves idType null. The other constructor leaves IdentifierZone null and IdentifierIndex 0.
	 */
	public Identity(String id, String IdentifierZone, int IdentifierIndex) {
		this.id = id;
		this.IdentifierZone = IdentifierZone;
		this.IdentifierIndex = IdentifierIndex;
	}
	
}
