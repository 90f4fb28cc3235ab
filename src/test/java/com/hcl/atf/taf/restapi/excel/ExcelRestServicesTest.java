/*
 * Builds a workbook of REST service rows in a temporary file, then checks that the
 * spreadsheet-backed REST data manager turns those rows into APIService objects, by name and by
 * group. It also checks that a service read this way runs against the local service and passes its
 * own check. The workbook is written once before any test and shared through the file field. The
 * local service is started first because its port goes into every row, and it is closed after the
 * class.
 */
package com.hcl.atf.taf.restapi.excel;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import com.hcl.atf.taf.restapi.APIExecutionResult;
import com.hcl.atf.taf.restapi.APIService;
import com.hcl.atf.taf.restapi.IRestAPITestDataManager;
import com.hcl.atf.taf.restapi.LocalRestService;
import com.hcl.atf.taf.restapi.RestAPIExecutionManager;
import com.hcl.atf.taf.restapi.response.RestResponseValidateManager;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellReference;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 6: REST service definitions read from a spreadsheet by RestAPITestDataManager. */
public class ExcelRestServicesTest {
	private static final String[] COLUMNS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "O", "P", "Q", "R" };
	private LocalRestService live;
	private String file;

	@BeforeClass
	public void writeWorkbook() throws IOException {
		live = new LocalRestService();
		// The port is stored as a numeric cell, yet the first test expects getPort() to equal
		// live.port(), so reading it back has to give the plain digits.
		double port = Double.parseDouble(live.port());
		try (Workbook wb = new XSSFWorkbook()) {
			Sheet notes = wb.createSheet("Notes");
			// The first sheet holds a row with a real service name but other values. Lookups
			// without a sheet name give the 'checks' group, and the 'decoy' group comes back
			// empty, so this sheet is expected to be passed over.
			row(notes, 1, "countAbove", "decoy", "http://decoy", 1.0, "/decoy", "z=9", "PUT", "XML", "TEXT", "x", "y", "EQUALS");
			Sheet services = wb.createSheet("Services");
			// The header row is at index 0 and its cells are the column letters themselves;
			// service rows start at index 1.
			row(services, 0, (Object[]) COLUMNS);
			row(services, 1, "countAbove", "checks", "http://127.0.0.1", port, "/echo", "a=1;b=2", "GET", "JSON", "JSON_PATH", "count", 3.0, ">");
			// On a POST row, JSON text in the params column is expected back as the body with null
			// params, and 'x' stays a String expectation.
			row(services, 2, "rawPost", "live", "http://127.0.0.1", port, "/echo", "{\"x\":1}", "POST", "JSON", "JSON_PATH", "body", "x", "CONTAINS");
			// Row 3 is left out, so the reader has to go past an empty row to reach this row and
			// the ones after it. The capitalised group still matches a lookup for 'live'.
			row(services, 4, "flag", "LIVE", "http://127.0.0.1", port, "/echo", "a=1", "GET", "JSON", "JSON_PATH", "ok", true, "EQUALS", "my.Handler");
			// With only ten values, the expected-value and operator cells are absent. Its parse
			// result is expected to be null, and the next row must still be read.
			row(services, 5, "noCheck", "plain", "http://127.0.0.1", port, "/echo", "", "GET", "JSON", "JSON_PATH", "count");
			row(services, 6, "afterNoCheck", "plain", "http://127.0.0.1", port, "/echo", "", "GET", "JSON", "JSON_PATH", "count", 5.0, "==");
			Sheet extra = wb.createSheet("Extra");
			// This row uses the same layout on a third sheet, which is reached only by naming that
			// sheet as WorkSheetName.
			row(extra, 1, "extraOne", "live", "http://127.0.0.1", port, "/xml", "a=1", "GET", "XML", "XML_PATH", "reply.ok", true, "==");
			Path path = Files.createTempDirectory("rest-excel").resolve("services.xlsx");
			try (OutputStream out = Files.newOutputStream(path)) {
				wb.write(out);
			}
			file = path.toString();
		}
	}

	@AfterClass
	public void stop() {
		live.close();
	}

	/**
	 * Writes the values in order into the columns from COLUMNS, so a row holds at most thirteen
	 * values. Double and Boolean values become numeric and boolean cells; anything else is cast to
	 * String, so an Integer here would throw ClassCastException.
	 */
	private static void row(Sheet sheet, int index, Object... values) {
		Row row = sheet.createRow(index);
		for (int i = 0; i < values.length; i++) {
			Cell cell = row.createCell(CellReference.convertColStringToIndex(COLUMNS[i]));
			if (values[i] instanceof Double) {
				cell.setCellValue((Double) values[i]);
			} else if (values[i] instanceof Boolean) {
				cell.setCellValue((Boolean) values[i]);
			} else {
				cell.setCellValue((String) values[i]);
			}
		}
	}

	private IRestAPITestDataManager manager(String source, String sheet) {
		// Map.of rejects null values, so the worksheet key is added only when a sheet is named. A
		// null source is passed to the factory as it is, and the first test shows that this yields
		// the spreadsheet manager.
		Map<String, String> props = sheet == null ? Map.of("FileName", file) : Map.of("FileName", file, "WorkSheetName", sheet);
		return TestDataManagerFactory.getRestServiceTestDataManager(source, props);
	}

	private static List<String> names(List<APIService> services) {
		List<String> names = new ArrayList<String>();
		services.forEach(s -> names.add(s.getName()));
		return names;
	}

	@Test
	public void serviceByNameRunsAndPassesItsNumericCheckOnTheLiveService() {
		IRestAPITestDataManager manager = manager(null, null);
		assertTrue(manager instanceof RestAPITestDataManager);
		APIService service = manager.getRestService("countAbove");
		assertEquals(service.getGroupName(), "checks");
		assertEquals(service.getBaseUri(), "http://127.0.0.1");
		assertEquals(service.getPort(), live.port());
		assertEquals(service.getBasePath(), "/echo");
		assertEquals(service.getParams(), Map.of("a", "1", "b", "2"));
		assertEquals(service.getHttpMethod(), "GET");
		assertEquals(service.getContentType(), "JSON");
		assertEquals(service.getValidationMode(), "JSON_PATH");
		assertEquals(service.getResponseParsePath(), "count");
		// The numeric cell 3.0 comes back as Integer 3, not as a Double.
		assertEquals(service.getParseResult(), Integer.valueOf(3));
		assertEquals(service.getRelationalOperator(), ">");

		APIExecutionResult result = new RestAPIExecutionManager().executeRestAPIService(service);
		assertEquals(new RestResponseValidateManager().validateResponse(service, result).getResult(), "PASSED");
	}

	@Test
	public void nameLookupKeepsBodyAndExpectationTypes() {
		IRestAPITestDataManager manager = manager("Excel", null);
		// Name lookup ignores case: 'RAWPOST' finds the row named rawPost.
		APIService raw = manager.getRestService("RAWPOST");
		assertNull(raw.getParams());
		assertEquals(raw.getBody(), "{\"x\":1}");
		assertEquals(raw.getParseResult(), "x");
		APIService flag = manager.getRestService("flag");
		assertEquals(flag.getParseResult(), Boolean.TRUE);
		assertEquals(flag.getCustomHandlerName(), "my.Handler");
		assertNull(manager.getRestService("missing"));
		// This row is found past the row that has no expectation, and its 5.0 is read as Integer
		// 5.
		assertEquals(manager.getRestService("afterNoCheck").getParseResult(), Integer.valueOf(5));
		assertEquals(manager("Excel", "Extra").getRestService("extraOne").getBasePath(), "/xml");
	}

	@Test
	public void groupLookupReadsOnlyThatGroupOfTheChosenSheet() {
		List<APIService> group = manager("Excel", null).getMultipleRestServices("live");
		assertEquals(names(group), List.of("rawPost", "flag"));
		assertEquals(group.get(0).getBody(), "{\"x\":1}");
		assertEquals(group.get(0).getParseResult(), "x");
		assertEquals(group.get(1).getParseResult(), Boolean.TRUE);
		assertEquals(group.get(1).getPort(), live.port());
		// Rows on the Notes sheet are not read, so this group gives an empty list rather than
		// null.
		assertTrue(manager(null, null).getMultipleRestServices("decoy").isEmpty());
		assertEquals(manager("Excel", null).getMultipleRestServices("checks").get(0).getParseResult(), Integer.valueOf(3));

		List<APIService> extra = manager("Excel", "Extra").getMultipleRestServices("LIVE");
		assertEquals(names(extra), List.of("extraOne"));
		assertEquals(extra.get(0).getBasePath(), "/xml");

		List<APIService> plain = manager("Excel", null).getMultipleRestServices("plain");
		assertEquals(names(plain), List.of("noCheck", "afterNoCheck"));
		assertNull(plain.get(0).getParseResult());
		// A file that cannot be opened gives null from the group lookup, not an empty list or an
		// exception.
		assertNull(TestDataManagerFactory.getRestServiceTestDataManager("Excel", Map.of("FileName", file + ".missing.xlsx"))
				.getMultipleRestServices("live"));
	}
}
