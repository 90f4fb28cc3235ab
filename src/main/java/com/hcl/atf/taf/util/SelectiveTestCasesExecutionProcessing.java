/*
 * Builds the ordered list of test classes for a run from a control file named after the run list
 * id. Each line is split on semicolons into a package and a script file name, turned into a
 * qualified class name and loaded by name. A returned array starts with SetUp and ends with
 * TearDown. An unreadable file gives an empty list, and test classes that cannot be found are
 * skipped with a printed message.
 */
package com.hcl.atf.taf.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectiveTestCasesExecutionProcessing {
	
	public static Class<?>[] getTestCasesListToExecute(String SelectiveTestCasesFolderPath,String runListId)
	{	
		System.out.println("inside getTestCasesListToExecute(String, String) method");
		String SelectiveTestCasesFileFullPath = getSelectiveTestCasesCompletePath(SelectiveTestCasesFolderPath,runListId);
		List<String> TestCasesList = getTestCasesListFromControlFile(SelectiveTestCasesFileFullPath);
		Class[] classesTobeInvoked = getTestCasesListToExecute(SelectiveTestCasesFileFullPath,TestCasesList);
		System.out.println("classesTobeInvoked" + classesTobeInvoked);
		return classesTobeInvoked;
	}
	
	public static List<String> getTestCasesListFromControlFile(String SelectiveTestCasesFileFullPath) {
		
		System.out.println("inside ReadSelectiveTestCasesListFile.getTestCasesList method");
		BufferedReader br = null;
		String line = "",TestCaseScriptQualifiedName=null;
		String FieldSplitBy = ";";
		List<String> TestCasesList = new ArrayList<String>();
		String[] Data = null;
		try 
		{
			br = new BufferedReader(new FileReader(SelectiveTestCasesFileFullPath));
			while ((line = br.readLine()) != null) 
			{
			     // use semicolon as separator
			     Data = line.split(FieldSplitBy);
			     // Lines with no second field, or whose file name is blank or the text null, are
			     // ignored, so a line that holds only a package is skipped.
			     if(Data.length > 1 && Data[1] != null && !Data[1].equals("null") && !Data[1].trim().equals("") )
			     {
			    	 String TestCaseScriptFileName = Data[1];
				     // A blank or null package falls back to com.hcl.atf.taf.testcase, so
				     // ";Login.java" splits into an empty package and Login.java and becomes
				     // com.hcl.atf.taf.testcase.Login.
				     if(Data[0] != null && !Data[0].equals("null") && !Data[0].trim().equals("") )
				    	 TestCaseScriptQualifiedName=Data[0];
				     else
				    	 TestCaseScriptQualifiedName= "com.hcl.atf.taf.testcase";
				     
				     // com.x;Login.java gives com.x.Login; replace removes every occurrence of
				     // .java, not only a trailing one.
				     TestCasesList.add(TestCaseScriptQualifiedName+"."+TestCaseScriptFileName.replace(".java", ""));
			     }
			}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
		}
		finally
		{
			if (br != null) 
			{
				try 
				{
					br.close();
				} 
				catch (IOException e) 
				{
					e.printStackTrace();
				}
			}
		}
		System.out.println("TestCasesList=" + TestCasesList);
		return TestCasesList;
	}
	
	public static String getSelectiveTestCasesCompletePath(String SelectiveTestCasesFolderPath,String runListId)
	{	
		
		// Folder /runs with run id 12 gives /runs/12.txt.
		String SelectiveTestCasesFileFullPath=SelectiveTestCasesFolderPath
						+ File.separator + runListId + ".txt";
				
		return SelectiveTestCasesFileFullPath;
	
	}

	public static Class<?>[] getTestCasesListToExecute(String SelectiveTestCasesFileFullPath, List<String> TestCasesList) {
		System.out.println("inside getTestCasesListToExecute(String, List) method");
		List<Class<?>> classesExecutable=new ArrayList<Class<?>>();
		try
	    {	
			// If SetUp or TearDown cannot be loaded, the outer catch prints the error and the
			// method returns null instead of an array.
			Class<?> c = Class.forName("com.hcl.atf.taf.testcase.SetUp");
			classesExecutable.add(c);
			
			for(String TestCaseName : TestCasesList)
			{
				System.out.println("TestCase="+TestCaseName);
				if(TestCaseName!=null)
					TestCaseName=TestCaseName.trim();

				if (!TestCaseName.equals("")) {
					try
					{
						c = Class.forName(TestCaseName);
						classesExecutable.add(c);
					}	catch(ClassNotFoundException e)
					{
							// A missing test class is only reported, and the run goes on without
							// it.
							System.out.println("Exception occured - skipping " + TestCaseName + " This testcase won't be executed, Exception Info="+ e);
					}
				}	
			}
			c = Class.forName("com.hcl.atf.taf.testcase.TearDown");
			classesExecutable.add(c);
			
			// Copies the list into an array in order: SetUp, then the loaded tests in file order,
			// then TearDown.
			Class[] classesTobeInvoked = new Class[classesExecutable.size()];
			
			int PositionCounter=0;
			for(Class<?> ExecutableClass : classesExecutable)
			{
				classesTobeInvoked[PositionCounter] = ExecutableClass;
				PositionCounter++;
			}
			
			return classesTobeInvoked;
		}
	  	catch(Exception ex)
	  	{
	  		System.out.println("Exception Occured in getTestCasesListToExecute method"+ex);
	  		
	  	}
		return null;
	}

}
