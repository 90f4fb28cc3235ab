/*
 * A plain data holder for one configured exception: its code, name, message, description and
 * action, plus three string constants for the possible action values.
 */
package com.hcl.atf.taf.exceptions;

public class ExceptionItem {

	public static final String EXCEPTION_ACTION_CONTINUE = "Continue";
	public static final String EXCEPTION_ACTION_SKIP_TC = "Skip Testcase";
	public static final String EXCEPTION_ACTION_ABORT_TESTRUN = "Abort Testrun";
	
	public String exceptionCode;
	public String exceptionName;
	public String message;
		
	public String description;
	
	public String action; 
}
