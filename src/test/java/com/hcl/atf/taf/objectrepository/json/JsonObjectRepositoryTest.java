/*
 * Writes JSON repository files into a temporary folder and reads them through
 * JsonObjectRepositoryManager, typed as CommonObjectRepositoryManager. item builds one element
 * with the common fields plus free key/value pairs, and locators adds per-browser locator keys.
 * manager writes a JSON object to a new file and opens it with CHROME as the browser. repo holds
 * five web, mobile and desktop items built before the tests; the last test also reads partial
 * files and reloads one manager from another file.
 */
package com.hcl.atf.taf.objectrepository.json;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import com.hcl.atf.taf.objectrepository.CommonObjectRepositoryManager;
import com.hcl.atf.taf.objectrepository.Element;
import com.hcl.atf.taf.objectrepository.Identity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

/** Job 5: the JSON object repository, read through CommonObjectRepositoryManager's lookups. */
public class JsonObjectRepositoryTest {

	/**
	 * Every file written by this class goes into this folder.
	 */
	private Path dir;
	private CommonObjectRepositoryManager repo;

	@BeforeClass
	public void writeRepository() throws Exception {
		dir = Files.createTempDirectory("or-json");
		// loginButton has an empty applicationType yet is later listed under "web", so an empty
		// type is expected to count as Web. Its web locator sits under the plain key "id".
		JSONArray items = new JSONArray()
				.put(item("loginButton", "", "Login", "Button", "auth", "/login", "webIdType", "id", "id", "btnLogin",
						"testCompleteIdType", ""))
				.put(locators(item("userName", "Web", "Login", "TextBox", "auth", "/login", "webIdType", "xpath",
						"testCompleteIdType", "name", "testCompleteValue", "Aliases.user"), "webXpath", "//input[@c]", "//input[@f]"))
				.put(locators(item("searchBox", "Web", "Search", "TextBox", "", "/search", "webIdType", "css",
						"testCompleteIdType", ""), "webCss", "#q-chrome", "#q-firefox"))
				.put(item("appLogin", "mobile", "Home", "Button", "", "", "mobileSeeTestId", "text=Login",
						"mobileSeeTestZoneIndex", "NATIVE", "mobileSeeTestIndex", 2, "webIdType", "accessibilityId",
						"mobileAppiumValue", "loginBtn"))
				.put(item("okButton", "Desktop", "Main", "Button", "", "", "codedUIIdType", "name", "codedUIValue", "OK",
						"testCompleteIdType", "name", "testCompleteValue", "Aliases.ok"));
		// The repository document is a productName plus its items under "uiItems".
		repo = manager(new JSONObject().put("productName", "Shop").put("uiItems", items));
	}

	/**
	 * Each item's description is its name plus " desc". keyValues alternate between key and value,
	 * and each key is cast to String.
	 */
	private static JSONObject item(String name, String appType, String page, String type, String group, String url,
			Object... keyValues) {
		JSONObject item = new JSONObject().put("name", name).put("applicationType", appType)
				.put("description", name + " desc").put("pageName", page).put("elementType", type)
				.put("groupName", group).put("pageURL", url);
		for (int i = 0; i < keyValues.length; i += 2) {
			item.put((String) keyValues[i], keyValues[i + 1]);
		}
		return item;
	}

	/**
	 * Keys are built as prefix plus browser, e.g. "webXpath" + "Chrome" gives "webXpathChrome".
	 * The other four browsers get empty strings, and an empty EDGE entry is expected to give a
	 * null Identifier.
	 */
	private static JSONObject locators(JSONObject item, String prefix, String chrome, String firefox) {
		item.put(prefix + "Chrome", chrome).put(prefix + "FireFox", firefox);
		for (String browser : new String[] { "FireFoxGecko", "IE", "Safari", "Edge" }) {
			item.put(prefix + browser, "");
		}
		return item;
	}

	/**
	 * createTempFile gives each call its own file, so repositories do not overwrite one another.
	 */
	private CommonObjectRepositoryManager manager(JSONObject content) throws Exception {
		Path file = Files.createTempFile(dir, "repo", ".json");
		Files.writeString(file, content.toString());
		return new JsonObjectRepositoryManager(file.toString(), "CHROME");
	}

	@Test
	public void managerFindsElementsOfTheFile() {
		Element login = repo.getElement("loginButton");
		assertEquals(login.description, "loginButton desc");
		Identity id = repo.getWebElementId("loginButton", "CHROME");
		assertEquals(id.IdentifierType, "id");
		assertEquals(id.Identifier, "btnLogin");
		assertEquals(repo.getElementNames(), Set.of("loginButton", "userName", "searchBox", "appLogin", "okButton"));
	}

	@Test
	public void xpathAndCssLocatorsArePerBrowser() {
		assertEquals(repo.getWebElementId("userName", "CHROME").Identifier, "//input[@c]");
		assertEquals(repo.getWebElementId("userName", "FIREFOX").Identifier, "//input[@f]");
		assertNull(repo.getWebElementId("userName", "EDGE").Identifier);
		assertEquals(repo.getWebElementId("searchBox", "CHROME").Identifier, "#q-chrome");
		assertEquals(repo.getWebElementId("searchBox", "FIREFOX").Identifier, "#q-firefox");
		// userName's web type is xpath, but its TestComplete identifier still comes from
		// testCompleteValue.
		assertEquals(repo.getTestCompleteElementId("userName").Identifier, "Aliases.user");
	}

	@Test
	public void mobileAndDesktopItemsGiveToolIds() {
		Identity seetest = repo.getSeetestElementId("appLogin", "Android");
		assertEquals(seetest.Identifier, "text=Login");
		assertEquals(seetest.IdentifierZone, "NATIVE");
		// mobileSeeTestIndex is stored as the number 2 and read back as int 2.
		assertEquals(seetest.IdentifierIndex, 2);
		// For this mobile item, the Appium type comes from webIdType and the value from
		// mobileAppiumValue.
		assertEquals(repo.getAppiumNativeElementId("appLogin").IdentifierType, "accessibilityId");
		assertEquals(repo.getAppiumNativeElementId("appLogin").Identifier, "loginBtn");
		assertEquals(repo.getCodedUIElementId("okButton").IdentifierType, "name");
		assertEquals(repo.getCodedUIElementId("okButton").Identifier, "OK");
		assertEquals(repo.getTestCompleteElementId("okButton").Identifier, "Aliases.ok");
	}

	@Test
	public void listsFilterByPageGroupUrlTypeAndApplicationType() {
		assertEquals(names(repo.listElementsForPage("Login")), Set.of("loginButton", "userName"));
		assertEquals(names(repo.listElementsForGroup("auth")), Set.of("loginButton", "userName"));
		assertEquals(names(repo.listElementsForPageURL("/search")), Set.of("searchBox"));
		// appLogin has elementType Button here, so three names match.
		assertEquals(names(repo.listElementsOfType("Button")), Set.of("loginButton", "appLogin", "okButton"));
		assertEquals(names(repo.listElementsForApplicationType("web")), Set.of("loginButton", "userName", "searchBox"));
		assertEquals(names(repo.listElementsForApplicationType("Mobile")), Set.of("appLogin"));
		// A group with no elements gives null, not an empty list.
		assertNull(repo.listElementsForGroup("checkout"));
	}

	@Test
	public void itemsMayOmitOptionalFieldsAndUnknownNamesGiveNull() throws Exception {
		JSONObject missingEdge = locators(item("noEdge", "Web", "Login", "TextBox", "auth", "/login", "webIdType", "xpath"),
				"webXpath", "//a", "//b");
		// Removing webXpathEdge, groupName and pageURL checks that missing keys are tolerated. The
		// Chrome locator still resolves, and groupName comes back null.
		missingEdge.remove("webXpathEdge");
		missingEdge.remove("groupName");
		missingEdge.remove("pageURL");
		// This mobile item has no mobileSeeTestIndex, so its index is expected to default to 0.
		JSONObject mobileWithoutIndex = item("noIndex", "Mobile", "Home", "Button", "", "", "mobileSeeTestId", "x",
				"mobileSeeTestZoneIndex", "NATIVE", "webIdType", "id", "mobileAppiumValue", "y");
		CommonObjectRepositoryManager partial = manager(new JSONObject().put("productName", "Shop")
				.put("uiItems", new JSONArray().put(missingEdge).put(mobileWithoutIndex)));
		assertEquals(partial.getWebElementId("noEdge", "CHROME").Identifier, "//a");
		assertNull(partial.getElement("noEdge").groupName);
		assertEquals(partial.getSeetestElementId("noIndex", "Android").IdentifierIndex, 0);

		// loadData reads the file it is given.
		Path other = Files.writeString(dir.resolve("other.json"), new JSONObject().put("productName", "Shop")
				.put("uiItems", new JSONArray().put(item("otherButton", "Web", "Other", "Button", "", "", "webIdType", "id", "id", "o"))).toString());
		// After loadData, the same manager answers for otherButton from the other file.
		partial.loadData(other.toString());
		assertEquals(partial.getWebElementId("otherButton", "CHROME").Identifier, "o");

		assertNull(repo.getElement("nope"));
		assertNull(repo.getWebElementId("nope", "CHROME"));
		// A file with no uiItems still loads, and lookups in it give null.
		assertNull(manager(new JSONObject().put("productName", "Shop")).getElement("loginButton"));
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
