/*
 * Declares lookups that return an ExceptionItem, or only its action string, found by exception
 * name or by custom code.
 */
package com.hcl.atf.taf.exceptions;

public interface TAFExceptionsManager {

	public ExceptionItem getExceptionByName(String name);
	public ExceptionItem getExceptionByCode(String customCode);
	
	public String getExceptionActionByName(String name);
	public String getExceptionActionByCode(String customCode);
	
}
