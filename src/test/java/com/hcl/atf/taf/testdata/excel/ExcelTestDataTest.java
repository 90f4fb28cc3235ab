/*
 * Writes a three-sheet workbook once to a temporary file and reads it through managers built by
 * the factory. The tests check typed reads by name plus index or by a 'name[index]' handle, the
 * errors for reads of the wrong type, the item and test-plan listings, and how the factory picks a
 * sheet or returns null. Each sheet has a 'where' item naming itself, so a test can tell which
 * sheet was read. Every test builds its own manager over the shared file.
 */
package com.hcl.atf.taf.testdata.excel;

import static org.testng.Assert.*;

import com.hcl.atf.taf.testdata.TAFTestDataManager;
import com.hcl.atf.taf.testdata.TestDataItem;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 2: Excel test data read through TestDataManagerFactory and ExcelTestDataManager. */
public class ExcelTestDataTest {

	/**
	 * GregorianCalendar counts months from 0. These values are written as date cells and compared
	 * with what the reader returns.
	 */
	private static final Date XMAS = new GregorianCalendar(2020, 11, 25).getTime();
	private static final Date NEW_YEAR = new GregorianCalendar(2021, 0, 1).getTime();
	private static final Date START = new GregorianCalendar(2021, 2, 4).getTime();

	private String file;

	@BeforeClass
	public void writeWorkbook() throws Exception {
		file = Files.createTempDirectory("excel-td").resolve("td.xlsx").toString();
		try (Workbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			fill(wb.createSheet("Other"), "other");
			// Test-Data is the sheet read when no worksheet is named, as the factory test shows,
			// even though it is neither the first sheet nor the last.
			Sheet data = fill(wb.createSheet("Test-Data"), "default");
			// The columns are name, type, remarks and test plan, followed by one value per column;
			// a value's position among them is its index.
			row(data, 2, "userName", "Text", "r", "login", "jdoe", "john", "doe");
			row(data, 3, "age", "Number", "r", "login", 42d, 43.5);
			// A Text item whose second value is a numeric cell, so int reads can be shown to
			// handle both kinds.
			row(data, 4, "code", "Text", "r", "login", "12", 7d);
			row(data, 5, "dob", "Date", "r", "profile", XMAS, NEW_YEAR);
			// Row 6 is skipped, so reading has to continue past an empty row. A name ending in
			// '-2' is found as 'start' with index 2.
			row(data, 7, "start-2", "Date", "r", "profile", START);
			fill(wb.createSheet("Custom"), "custom");
			wb.write(out);
		}
	}

	private static Sheet fill(Sheet sheet, String where) {
		row(sheet, 0, "Name", "Type", "Remarks", "Test Plan", "Value");
		row(sheet, 1, "where", "Text", "r", "sheets", where);
		return sheet;
	}

	/**
	 * Cell i is column i. Dates and Doubles become date and numeric cells; anything else is cast
	 * to String, so any other type would throw ClassCastException.
	 */
	private static void row(Sheet sheet, int n, Object... cells) {
		Row row = sheet.createRow(n);
		for (int i = 0; i < cells.length; i++) {
			Object c = cells[i];
			if (c instanceof Date)
				row.createCell(i).setCellValue((Date) c);
			else if (c instanceof Double)
				row.createCell(i).setCellValue((Double) c);
			else
				row.createCell(i).setCellValue((String) c);
		}
	}

	private TAFTestDataManager manager(String source, String sheet) {
		Map<String, String> props = new HashMap<>();
		props.put(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY, file);
		if (sheet != null)
			props.put(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY, sheet);
		return TestDataManagerFactory.getTestDataManager(source, props);
	}

	private static Set<String> names(Iterable<TestDataItem> items) {
		Set<String> names = new HashSet<>();
		items.forEach(i -> names.add(i.testData));
		return names;
	}

	@Test
	public void readsTypedValuesByNameAndHandle() throws Exception {
		TAFTestDataManager td = manager("Excel", null);

		assertEquals(td.getStringData("userName", 0), "jdoe");
		assertEquals(td.getStringData("userName", 2), "doe");
		assertEquals(td.getTextData("userName[1]"), "john");
		assertEquals(td.getIntData("age", 0), 42);
		// Reading 43.5 as an int gives 43, with the fraction dropped.
		assertEquals(td.getIntData("age[1]"), Integer.valueOf(43));
		assertEquals(td.getDoubleData("age", 1), 43.5);
		assertEquals(td.getDoubleData("age"), 42.0);
		assertEquals(td.getDateData("dob"), XMAS);
		assertEquals(td.getDateData("dob[1]"), NEW_YEAR);
		assertEquals(td.getDateData("start", 2), START);
		// A missing name gives -1 from int reads but null from double and date reads.
		assertEquals(td.getIntData("nope", 0), -1);
		assertNull(td.getDoubleData("nope", 0));
		assertNull(td.getDateData("nope", 1));
	}

	@Test
	public void readOfWrongTypeThrows() throws Exception {
		TAFTestDataManager td = manager("Excel", null);

		// The messages are compared word for word, including their differing capitals.
		assertEquals(expectThrows(Exception.class, () -> td.getStringData("age", 0)).getMessage(), "The data requested is not a text data");
		assertEquals(expectThrows(Exception.class, () -> td.getTextData("dob")).getMessage(), "The data requested is not a text data");
		assertEquals(expectThrows(Exception.class, () -> td.getDoubleData("userName[1]")).getMessage(), "The data requested is not a Numeric data");
		assertEquals(expectThrows(Exception.class, () -> td.getIntData("dob[1]")).getMessage(), "The data requested is not a numeric data");
		assertEquals(expectThrows(Exception.class, () -> td.getDateData("age")).getMessage(), "The data requested is not a date");
		assertEquals(td.getIntData("code", 0), 12, "int reads also accept Text items");
		assertEquals(td.getIntData("code[1]"), Integer.valueOf(7));
		assertEquals(td.getIntData("code", 1), 7);
	}

	@Test
	public void listsItemNamesAndTestPlans() {
		TAFTestDataManager td = manager("Excel", null);

		// Names with more than one value carry their highest index in brackets, while
		// single-valued names stay bare.
		assertEquals(td.getDataItemNames(), Set.of("where", "userName[2]", "age[1]", "code[1]", "dob[1]", "start-2"));
		assertEquals(names(td.getTestDataItemsForTestPlan("login")), Set.of("userName", "age", "code"));
		// An unknown plan gives null, not an empty collection.
		assertNull(td.getTestDataItemsForTestPlan("nope"));
		assertEquals(td.getDataItemInTestPlan("dob", "profile").value, XMAS);
		assertNull(td.getDataItemInTestPlan("dob", "login"));
		// listTestDataItems keeps the rows' order, so the result is compared as a List.
		assertEquals(td.listTestDataItems().stream().map(i -> i.testData).collect(Collectors.toList()),
				List.of("where", "userName", "age", "code", "dob", "start-2"));
	}

	@Test
	public void factoryChoosesSheetOrReturnsNull() throws Exception {
		assertEquals(manager("Excel", "Custom").getStringData("where", 0), "custom");
		assertEquals(manager(null, "Custom").getStringData("where", 0), "custom");
		assertEquals(manager(null, null).getStringData("where", 0), "default");
		// A sheet name that does not exist falls back to the first sheet, Other.
		assertEquals(manager("Excel", "Missing").getStringData("where", 0), "other");
		// A copy with an upper-case extension is still read as a workbook.
		String upperCase = Files.copy(Path.of(file), Path.of(file).resolveSibling("TD.XLSX")).toString();
		assertEquals(TestDataManagerFactory.getTestDataManager("Excel", Map.of(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY, upperCase))
				.getStringData("where", 0), "default");

		Map<String, String> noFile = Map.of(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY, "Custom");
		// No properties, an empty map or a missing file name each give null.
		assertNull(TestDataManagerFactory.getTestDataManager("Excel", null));
		assertNull(TestDataManagerFactory.getTestDataManager("Excel", new HashMap<>()));
		assertNull(TestDataManagerFactory.getTestDataManager("Excel", noFile));
		assertNull(TestDataManagerFactory.getTestDataManager(null, noFile));
		// A source other than Excel gives null for this file.
		assertNull(manager("xml", null));
	}
}
