/*
 * Builds an .xlsx workbook with three sheets in a temporary folder, then reads it back through
 * ObjectRepositoryManagerFactory under several property sets. titled gives each sheet three title
 * rows, so element rows begin at row index 3. row places each value by column index, and those
 * indexes fix the column layout the manager is expected to read. repo is the manager for the
 * default sheet, built once in writeWorkbook; the tests query it for web, mobile and desktop
 * identifiers, list filters and null results.
 */
package com.hcl.atf.taf.objectrepository.excel;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.Identity;
import com.hcl.atf.taf.objectrepository.ObjectRepositoryManagerFactory;
import com.hcl.atf.taf.objectrepository.TAFObjectRepositoryManager;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 4: the Excel object repository, read through ObjectRepositoryManagerFactory. */
public class ExcelObjectRepositoryTest {

	/**
	 * Path of the workbook, shared by every manager the tests build.
	 */
	private String file;
	/**
	 * Cast from the factory result, so setup fails with ClassCastException unless an "Excel"
	 * source yields ExcelObjectRepositoryManager.
	 */
	private ExcelObjectRepositoryManager repo;

	@BeforeClass
	public void writeWorkbook() throws Exception {
		file = Files.createTempDirectory("or-excel").resolve("repo.xlsx").toString();
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			// "Extra" and "Gapped" are created before "Object-Repository". The tests expect a
			// manager with no WorkSheetName to still read "Object-Repository" although it is the
			// third sheet.
			Sheet extra = titled(wb.createSheet("Extra"));
			row(extra, 3, 0, "extraLink", 2, "linkText", 3, "More");
			Sheet gapped = titled(wb.createSheet("Gapped"));
			row(gapped, 3, 0, "first", 2, "id", 3, "f");
			// Row 4 is left out, so "afterEmptyRow" at row 5 checks that reading goes on past a
			// missing row.
			row(gapped, 5, 0, "afterEmptyRow", 2, "id", 3, "a");
			Sheet s = titled(wb.createSheet("Object-Repository"));
			// Columns used: 0 name, 1 description, 2 identifier type, 3 identifier, 20 page, 21
			// element type, 22 group and 23 page URL.
			row(s, 3, 0, "loginButton", 1, "Login button", 2, "id", 3, "btnLogin",
					20, "Login", 21, "Button", 22, "auth", 23, "/login");
			// For xpath, column 4 is expected for CHROME and column 5 for FIREFOX. The css row
			// below uses column 10 for CHROME and 15 for EDGE.
			row(s, 4, 0, "userName", 2, "xpath", 4, "//input[@c]", 5, "//input[@f]",
					20, "Login", 21, "TextBox", 22, "auth", 23, "/login");
			row(s, 5, 0, "searchBox", 2, "css", 10, "#q-chrome", 15, "#q-edge",
					20, "Search", 21, "TextBox", 23, "/search");
			// Columns used: 16 SeeTest id, 17 zone, 18 index as a numeric cell (2.0 read back as
			// 2), 19 Appium value and 24 application type. Rows without column 24 are expected to
			// count as Web.
			row(s, 6, 0, "appLogin", 2, "accessibilityId", 16, "text=Login", 17, "NATIVE", 18, 2.0,
					19, "loginBtn", 20, "Home", 24, "Mobile");
			// Columns 25, 26 and 27 hold the CodedUI, TestComplete and Winium identifiers, and
			// column 2 supplies the CodedUI identifier type.
			row(s, 7, 0, "okButton", 2, "name", 21, "Button", 24, "Desktop",
					25, "OK", 26, "Aliases.ok", 27, "okBtn");
			wb.write(out);
		}
		// Built after try-with-resources has closed the stream, so the manager reads the complete
		// file.
		repo = (ExcelObjectRepositoryManager) manager(null);
	}

	/**
	 * Rows 0 to 2 hold titles. A later test expects "Title 2" not to be read as an element.
	 */
	private static Sheet titled(Sheet sheet) {
		for (int r = 0; r <= 2; r++) {
			row(sheet, r, 0, "Title " + r, 2, "id");
		}
		return sheet;
	}

	/**
	 * Takes column/value pairs. A Double becomes a numeric cell and any other value is cast to
	 * String, so other types throw ClassCastException.
	 */
	private static void row(Sheet sheet, int r, Object... colValues) {
		Row row = sheet.createRow(r);
		for (int i = 0; i < colValues.length; i += 2) {
			Object v = colValues[i + 1];
			if (v instanceof Double) {
				row.createCell((Integer) colValues[i]).setCellValue((Double) v);
			} else {
				row.createCell((Integer) colValues[i]).setCellValue((String) v);
			}
		}
	}

	/**
	 * FileName is always set and Browser is CHROME. WorkSheetName is set only when given, and null
	 * leaves the manager on its default sheet.
	 */
	private TAFObjectRepositoryManager manager(String workSheet) {
		Map<String, String> props = new HashMap<String, String>();
		props.put("FileName", file);
		props.put("Browser", "CHROME");
		if (workSheet != null) {
			props.put("WorkSheetName", workSheet);
		}
		return ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel", props);
	}

	@Test
	public void factoryManagerFindsElementsOfTheRepositorySheet() throws Exception {
		TAFObjectRepositoryManager manager = manager(null);
		Element login = manager.getElement("loginButton");
		assertEquals(login.description, "Login button");
		assertEquals(login.applicationType, "Web");
		Identity id = manager.getWebElementId("loginButton", "CHROME");
		assertEquals(id.IdentifierType, "id");
		assertEquals(id.Identifier, "btnLogin");
		assertEquals(manager.getElementNames(),
				Set.of("loginButton", "userName", "searchBox", "appLogin", "okButton"));

		// Copies the workbook to an upper-case .XLSX name; the factory is expected to accept that
		// extension regardless of case.
		Path upperCase = Files.copy(Path.of(file), Path.of(file).resolveSibling("REPO.XLSX"));
		assertEquals(ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel",
				Map.of("FileName", upperCase.toString(), "Browser", "CHROME")).getElement("loginButton").description, "Login button");
	}

	@Test
	public void xpathAndCssLocatorsArePerBrowser() {
		assertEquals(repo.getWebElementId("userName", "CHROME").Identifier, "//input[@c]");
		assertEquals(repo.getWebElementId("userName", "FIREFOX").Identifier, "//input[@f]");
		assertEquals(repo.getWebElementId("userName", "FIREFOX").IdentifierType, "xpath");
		// No IE column is filled for this row, so an identity still comes back but with a null
		// Identifier.
		assertNull(repo.getWebElementId("userName", "IE").Identifier);
		assertEquals(repo.getWebElementId("searchBox", "CHROME").Identifier, "#q-chrome");
		assertEquals(repo.getWebElementId("searchBox", "EDGE").Identifier, "#q-edge");
	}

	@Test
	public void mobileAndDesktopRowsGiveToolIds() {
		Identity seetest = repo.getSeetestElementId("appLogin", "Android");
		assertEquals(seetest.Identifier, "text=Login");
		assertEquals(seetest.IdentifierZone, "NATIVE");
		assertEquals(seetest.IdentifierIndex, 2);
		Identity appium = repo.getAppiumNativeElementId("appLogin");
		assertEquals(appium.IdentifierType, "accessibilityId");
		assertEquals(appium.Identifier, "loginBtn");

		assertEquals(repo.getCodedUIElementId("okButton").Identifier, "OK");
		assertEquals(repo.getCodedUIElementId("okButton").IdentifierType, "name");
		assertEquals(repo.getTestCompleteElementId("okButton").Identifier, "Aliases.ok");
		assertEquals(repo.getWiniumElementId("okButton").Identifier, "okBtn");
	}

	@Test
	public void listsFilterByPageGroupUrlTypeAndApplicationType() {
		assertEquals(names(repo.listElementsForPage("Login")), Set.of("loginButton", "userName"));
		assertEquals(names(repo.listElementsForGroup("auth")), Set.of("loginButton", "userName"));
		assertEquals(names(repo.listElementsForPageURL("/search")), Set.of("searchBox"));
		assertEquals(names(repo.listElementsOfType("Button")), Set.of("loginButton", "okButton"));
		// Lower-case "web" is expected to match, including rows with no column 24.
		assertEquals(names(repo.listElementsForApplicationType("web")), Set.of("loginButton", "userName", "searchBox"));
		assertEquals(names(repo.listElementsForApplicationType("Mobile")), Set.of("appLogin"));
		assertEquals(names(repo.listElementsForApplicationType("Desktop")), Set.of("okButton"));
		// A page with no elements gives null rather than an empty list.
		assertNull(repo.listElementsForPage("Checkout"));
	}

	@Test
	public void unknownElementGivesNullAndTheChosenSheetIsReadToItsLastRow() {
		assertNull(repo.getElement("Title 2"));
		assertNull(repo.getElement("nope"));
		assertNull(repo.getWebElementId("nope", "CHROME"));
		assertNull(repo.getCodedUIElementId("nope"));

		// With WorkSheetName "Extra", only that sheet is read, so loginButton from the default
		// sheet is not found.
		TAFObjectRepositoryManager extra = manager("Extra");
		assertEquals(extra.getWebElementId("extraLink", "CHROME").Identifier, "More");
		assertNull(extra.getElement("loginButton"));
		assertEquals(manager("Gapped").getWebElementId("afterEmptyRow", "CHROME").Identifier, "a");
	}

	@Test
	public void factoryGivesNullWithoutPropertiesOrFileNameOrForAnUnsupportedSource() {
		// Each of these cases yields null: null properties, empty properties, no FileName, a null
		// source type, and the unsupported "Database" source.
		assertNull(ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel", null));
		assertNull(ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel", new HashMap<String, String>()));
		assertNull(ObjectRepositoryManagerFactory.getObjectRepositoryManager("Excel", Map.of("Browser", "CHROME")));
		assertNull(ObjectRepositoryManagerFactory.getObjectRepositoryManager(null, Map.of("Browser", "CHROME")));
		assertNull(ObjectRepositoryManagerFactory.getObjectRepositoryManager("Database", Map.of("FileName", file)));
	}

	/**
	 * Collects the names into a set so the asserts ignore list order.
	 */
	private static Set<String> names(List<Element> elements) {
		Set<String> names = new HashSet<String>();
		for (Element e : elements) {
			names.add(e.name);
		}
		return names;
	}
}
