package com.hcl.atf.taf.objectrepository;

public class Identity {
	public String IdentifierType;
	public String Identifier;
	
	// Additional fields specifically for Seetest Mobile IDs
	public String IdentifierZone;
	public int IdentifierIndex;
	
	public Identity(String idType, String id) {
		this.IdentifierType = idType;
		this.Identifier = id;
	}
	
	/**
	 * Leaves IdentifierType null. The other constructor leaves IdentifierZone null and IdentifierIndex 0.
	 */
	public Identity(String id, String IdentifierZone, int IdentifierIndex) {
		this.Identifier = id;
		this.IdentifierZone = IdentifierZone;
		this.IdentifierIndex = IdentifierIndex;
	}
	
}
