/*
 * Writes JSON test data files to a temporary folder once and reads them through the factory's Json
 * manager. The tests check typed reads by name and index or by a 'name[index]' handle, wrong-type
 * errors, item and plan listings, and which file of a list is loaded. They also check that a file
 * with the wrong extension, or an item without remarks, yields nothing. The last test reaches
 * getFile through an anonymous subclass to copy a file by its URL.
 */
package com.hcl.atf.taf.testdata.json;

import static org.testng.Assert.*;

import com.hcl.atf.taf.testdata.TAFTestDataManager;
import com.hcl.atf.taf.testdata.TestDataItem;
import com.hcl.atf.taf.testdata.TestDataManagerFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 3: JSON test data read through TestDataManagerFactory and JsonTestDataManager. */
public class JsonTestDataTest {

	private static final Date XMAS = new GregorianCalendar(2020, 11, 25).getTime();
	private static final Date NEW_YEAR = new GregorianCalendar(2021, 0, 1).getTime();
	private static final Date START = new GregorianCalendar(2021, 2, 4).getTime();

	private Path dir;

	@BeforeClass
	public void writeData() throws Exception {
		dir = Files.createTempDirectory("json-td");
		// Dates are month/day/year strings and numbers are plain JSON numbers; the same items fill
		// two files, so only the extension differs between them.
		String items = item("userName", "Text", "login", "\"jdoe\"", "\"john\"") + ","
				+ item("age", "Number", "login", "42", "43.5") + ","
				+ item("dob", "Date", "profile", "\"12/25/2020\"", "\"1/1/2021\"") + ","
				+ item("start-2", "Date", "profile", "\"3/4/2021\"");
		Files.writeString(dir.resolve("td.json"), data(items));
		// The same JSON under an .xml name, which the tests show gives no data.
		Files.writeString(dir.resolve("td.xml"), data(items));
		Files.writeString(dir.resolve("partial.txt"), data(item("userName", "Text", "login", "\"fromTxt\"") + ","
				+ "{\"testDataItem\":\"noRemarks\",\"type\":\"Text\",\"testDataPlan\":\"login\",\"values\":[{\"value\":\"x\",\"index\":0}]}"));
	}

	private static String data(String items) {
		return "{\"productName\":\"P\",\"testDataItems\":[" + items + "]}";
	}

	/**
	 * Each value is given its position as its index, so the order of the arguments sets the
	 * indexes.
	 */
	private static String item(String name, String type, String plan, String... values) {
		StringBuilder sb = new StringBuilder("{\"testDataItem\":\"" + name + "\",\"type\":\"" + type
				+ "\",\"remarks\":\"r\",\"testDataPlan\":\"" + plan + "\",\"values\":[");
		for (int i = 0; i < values.length; i++)
			sb.append(i > 0 ? "," : "").append("{\"value\":").append(values[i]).append(",\"index\":").append(i).append("}");
		return sb.append("]}").toString();
	}

	/**
	 * Takes one path, or a comma-separated list of paths, as the file name property.
	 */
	private TAFTestDataManager manager(String fileNames) {
		return TestDataManagerFactory.getTestDataManager("Json", Map.of(TestDataManagerFactory.DATA_PROPERTIES_FILENAME_KEY, fileNames));
	}

	private static Set<String> names(List<TestDataItem> items) {
		Set<String> names = new HashSet<>();
		items.forEach(i -> names.add(i.testData));
		return names;
	}

	@Test
	public void readsTypedValuesByNameAndHandle() throws Exception {
		TAFTestDataManager td = manager(dir.resolve("td.json").toString());

		assertEquals(td.getStringData("userName", 0), "jdoe");
		assertEquals(td.getStringData("userName", 1), "john");
		assertEquals(td.getTextData("userName[1]"), "john");
		assertEquals(td.getIntData("age", 0), 42);
		assertEquals(td.getIntData("age[1]"), Integer.valueOf(43));
		assertEquals(td.getDoubleData("age", 1), 43.5);
		assertEquals(td.getDoubleData("age"), 42.0);
		assertEquals(td.getDateData("dob"), XMAS);
		assertEquals(td.getDateData("dob[1]"), NEW_YEAR);
		assertEquals(td.getDateData("start", 2), START);
		assertEquals(td.getIntData("nope", 0), -1);
		assertNull(td.getDoubleData("nope", 0));
		assertNull(td.getDateData("nope", 1));
	}

	@Test
	public void readOfWrongTypeThrows() {
		TAFTestDataManager td = manager(dir.resolve("td.json").toString());

		assertEquals(expectThrows(Exception.class, () -> td.getStringData("age", 0)).getMessage(), "The data requested is not a text data");
		assertEquals(expectThrows(Exception.class, () -> td.getTextData("dob")).getMessage(), "The data requested is not a text data");
		// An int read of this Text item throws, and its message is the text-data one rather than
		// the numeric one.
		assertEquals(expectThrows(Exception.class, () -> td.getIntData("userName")).getMessage(), "The data requested is not a text data");
		assertEquals(expectThrows(Exception.class, () -> td.getDoubleData("userName[1]")).getMessage(), "The data requested is not a Numeric data");
		assertEquals(expectThrows(Exception.class, () -> td.getDateData("age")).getMessage(), "The data requested is not a date");
	}

	@Test
	public void listsItemNamesAndTestPlans() {
		TAFTestDataManager td = manager(dir.resolve("td.json").toString());

		// Names with several values carry their highest index; start-2 has a single value and
		// stays bare.
		assertEquals(td.getDataItemNames(), Set.of("userName[1]", "age[1]", "dob[1]", "start-2"));
		assertEquals(names(td.getTestDataItemsForTestPlan("login")), Set.of("userName", "age"));
		assertNull(td.getTestDataItemsForTestPlan("nope"));
		assertEquals(td.getDataItemInTestPlan("dob", "profile").value, XMAS);
		assertNull(td.getDataItemInTestPlan("dob", "login"));
		assertEquals(names(td.listTestDataItems()), Set.of("userName", "age", "dob", "start-2"));
	}

	@Test
	public void loadsFirstFileOnlyAndSkipsUnreadableInput() throws Exception {
		TAFTestDataManager td = manager(dir.resolve("partial.txt") + "," + dir.resolve("td.json"));
		assertEquals(td.getStringData("userName", 0), "fromTxt");
		// With two files listed, only the first is loaded, so 'age', which exists only in the
		// second, is absent.
		assertNull(td.getTestDataItem("age"), "only the first file is loaded");
		assertNull(td.getTestDataItem("noRemarks"), "an item without remarks is not loaded");

		TAFTestDataManager wrongExtension = manager(dir.resolve("td.xml").toString());
		assertNull(wrongExtension.getStringData("userName", 0));
		// The wrong extension gives null for reads and for the listing, not an exception.
		assertNull(wrongExtension.listTestDataItems());

		// Without a file name, the factory gives null.
		assertNull(TestDataManagerFactory.getTestDataManager("Json", Map.of(TestDataManagerFactory.DATA_PROPERTIES_WORKSHEET_KEY, "x")));
	}

	@Test
	public void getFileSavesTheContentOfAUrl() throws Exception {
		Path source = dir.resolve("td.json");
		// The subclass only adds fetch, which calls getFile with the source's file URL; the saved
		// copy must read the same as the source.
		File copy = new JsonTestDataManager(source.toString()) {
			File fetch(String url) {
				return getFile(url);
			}
		}.fetch(source.toUri().toString());
		assertEquals(Files.readString(copy.toPath()), Files.readString(source));
	}
}
